/*
 * Builds one Channel for each name in the "Channels" list of the Settings config, loads that
 * channel's signs, and stores the channels by name. Calling initChannels again replaces a channel
 * of the same name with a fresh one. getChannel returns null for an unknown name.
 */
package com.lorvelio.ccsigns.Channels;

import com.lorvelio.ccsigns.Main;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.Configuration;

public class ChannelsManager {

    private Main plugin;
    private Map<String, Channel> channels;

    public ChannelsManager(Main plugin) {
        this.plugin = plugin;
        this.channels = new HashMap<>();
    }

    public void initChannels() {
        Configuration config = plugin.getConfigUtils().getConfig(plugin, "Settings");

        List<String> channels = config.getStringList("Channels");

        for (String channel : channels) {
            String path = "Signs." + channel;
            // getStringList gives an empty list for a missing path, so this null check never passes.
            if (config.getStringList(path) == null) {
                continue;
            }

            Channel newChannel = new Channel(plugin, channel);
            newChannel.initSigns();

            this.channels.put(channel, newChannel);
        }
    }

    public Map<String, Channel> getChannels() {
        return channels;
    }

    public Channel getChannel(String channel) {
        return channels.get(channel);
    }
}
