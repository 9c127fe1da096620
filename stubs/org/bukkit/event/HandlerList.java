// Stand-in for the Bukkit 1.8.8 API (stubs/): only the members that the plug-in calls.
package org.bukkit.event;

/** The stand-in server keeps the handlers itself, so this list holds none. */
public class HandlerList {
}
