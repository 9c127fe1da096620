package com.lorvelio.ccsigns.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Location strings "world,x,y,z" in block coordinates, the keys of the game signs.
 */
public class LocationUtil {

    /**
     * With full, ",yaw,pitch" is appended.
     */
    public static String getString(Location location, boolean full) {
        // Coordinates are floored to blocks, e.g. x = -0.5 gives -1.
        String s = location.getWorld().getName() + "," + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
        return full ? s + "," + location.getYaw() + "," + location.getPitch() : s;
    }

    public static Location getLocation(String s) {
        String[] parts = s.split(",");
        // Parts after the fourth, such as yaw and pitch, are ignored. A world that is not loaded
        // gives a null world.
        return new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }
}
