// Stand-in for the Bukkit 1.8.8 API (stubs/): only the members that the plug-in calls.
package org.bukkit.configuration;

import java.util.List;

public interface Configuration {
    String getString(String path);

    int getInt(String path);

    /** The list at path with each item as a string; an empty list where there is none. */
    List<String> getStringList(String path);

    void set(String path, Object value);
}
