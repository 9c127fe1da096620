// Stand-in for the Bukkit 1.8.8 API (stubs/): only the members that the plug-in calls.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
