package com.lorvelio.ccsigns.Configurations;

import com.lorvelio.ccsigns.Main;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads the plugin's YAML files. Each getConfig call loads the file again, so it sees what was
 * saved last.
 */
public class ConfigUtils {

    public File getFile(Main plugin, String name) {
        // A name such as "Settings" maps to Settings.yml in the data folder, the file
        // ConfigCreator.setup writes.
        return new File(plugin.getDataFolder(), name + ".yml");
    }

    public FileConfiguration getConfig(Main plugin, String name) {
        // A file that cannot be read or parsed gives an empty configuration and a logged error,
        // not an exception.
        return YamlConfiguration.loadConfiguration(getFile(plugin, name));
    }
}
