// Stand-in for the Bukkit 1.8.8 API (stubs/): only the members that the plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Block getBlockAt(Location location);
}
