package com.lorvelio.ccsigns.Configurations;

import com.lorvelio.ccsigns.Main;

/**
 * Writes the default configuration files from the jar into the plugin's data folder.
 */
public class ConfigCreator {

    private static final ConfigCreator instance = new ConfigCreator();

    public static ConfigCreator get() {
        return instance;
    }

    /**
     * Writes "<name>.yml" from the jar only when the data folder does not have it yet, so an
     * edited file is kept.
     */
    public void setup(Main plugin, String name) {
        // Bukkit's saveResource throws IllegalArgumentException when the jar has no such resource,
        // e.g. a misspelled name.
        plugin.saveResource(name + ".yml", false);
    }
}
