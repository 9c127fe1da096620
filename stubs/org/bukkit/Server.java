// Stand-in for the Bukkit 1.8.8 API (stubs/): only the members that the plug-in calls.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Logger getLogger();

    PluginManager getPluginManager();

    Messenger getMessenger();

    PluginCommand getPluginCommand(String name);

    BukkitScheduler getScheduler();

    World getWorld(String name);
}
