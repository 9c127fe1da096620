package com.lorvelio.ccsigns.utils;

import com.lorvelio.ccsigns.Main;

import org.bukkit.Bukkit;

/**
 * Checks that the libraries the plugin needs at run time, shaded into its jar, can be loaded.
 */
public class DependManager {

    private Main plugin;

    public DependManager(Main plugin) {
        this.plugin = plugin;
    }

    public void loadDepends() {
        for (String name : new String[]{"redis.clients.jedis.Jedis", "redis.clients.jedis.JedisPool"}) {
            try {
                // True runs static initializers, so a class that is found but cannot link fails
                // here with a LinkageError.
                Class.forName(name, true, plugin.getClass().getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                // Only logged; startup goes on.
                Bukkit.getLogger().severe("Missing library " + name + ": " + e);
            }
        }
    }
}
