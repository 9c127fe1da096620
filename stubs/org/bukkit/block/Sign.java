// Stand-in for the Bukkit 1.8.8 API (stubs/): only the members that the plug-in calls.
package org.bukkit.block;

public interface Sign extends BlockState {
    void setLine(int index, String line) throws IndexOutOfBoundsException;
}
