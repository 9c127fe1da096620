/*
 * Keeps game signs in step with the Settings file and the in-memory channels as admins place and
 * break them. Placing a "[GAME]" sign on a wall adds its location string under "Signs.<channel>",
 * saves the file, and registers a SignBlock with the channel. After that it asks the channel to
 * find a game for the sign and publishes "updating_games" so game servers announce themselves.
 * Breaking a registered wall sign removes it from both places and frees any game bound to it.
 */
package com.lorvelio.ccsigns.Events;

import com.lorvelio.ccsigns.Channels.Channel;
import com.lorvelio.ccsigns.Main;
import com.lorvelio.ccsigns.Signs.SignBlock;
import com.lorvelio.ccsigns.utils.LocationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;

public class EventSignAddRemove implements Listener {
    private Main plugin;
    public EventSignAddRemove(Main plugin){
        this.plugin = plugin;
    }
    @EventHandler
    public void onPlace(SignChangeEvent e) throws IOException {
        Block block = e.getBlock();
        FileConfiguration config = plugin.getConfigUtils().getConfig(plugin, "Settings");

        // All three must hold: the player has "sign.admin", the first line is "[GAME]" in any
        // letter case, and the second line names the channel.
        if (e.getPlayer().hasPermission("sign.admin") && e.getLine(0).equalsIgnoreCase("[GAME]") && e.getLine(1) != null) {
            // The channel must be known to the channels manager and also listed under "Channels"
            // in Settings, or nothing is added.
            if (plugin.getChannelsManager().getChannels().containsKey(e.getLine(1))) {
                String channel = e.getLine(1);
                if (!config.getStringList("Channels").contains(channel)) {
                    e.getPlayer().sendMessage("§cError, el existe no canal");
                    return;
                }
                if (block.getType() == Material.WALL_SIGN) {
                    List<String> list;
                    if (config.getStringList("Signs." + channel) == null) {
                        list = new ArrayList<>();
                    } else {
                        list = config.getStringList("Signs." + channel);
                    }
                    list.add(LocationUtil.getString(block.getLocation(), false));
                    config.set("Signs." + channel, list);
                    // Saving here writes the new location to disk, so the sign is reloaded with
                    // the rest of Settings.
                    config.save(plugin.getConfigUtils().getFile(plugin, "Settings"));
                    e.getPlayer().sendMessage("§aAdded game sign");
                    Channel signChannel = plugin.getChannelsManager().getChannel(channel);
                    SignBlock signBlock = new SignBlock(LocationUtil.getString(block.getLocation(), false), channel);
                    signChannel.addSign(LocationUtil.getString(block.getLocation(), false), signBlock);
                    // The search runs on the main server thread five ticks later, after the sign
                    // has been registered with its channel.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                        signChannel.searchingGames(signBlock);
                    }, 5L);
                    // Game servers handle this message in RedisEvents by re-sending an ALL packet
                    // for their current game, which fills this channel's games map.
                    plugin.getRedis().sendMessage(signBlock.getChannel(), "updating_games");
                } else {
                    e.getPlayer().sendMessage("§cThis sign must be placed on a wall");
                }
            }
        }
    }

    @EventHandler
    public void onSignBreak(BlockBreakEvent e) throws IOException {
        // Only wall signs are handled; any other broken block returns before the permission check.
        if (e.getBlock().getType() != Material.WALL_SIGN) return;
        if (e.getPlayer().hasPermission("sign.admin")) {
            FileConfiguration config = plugin.getConfigUtils().getConfig(plugin, "Settings");
            String loc = LocationUtil.getString(e.getBlock().getLocation(), false);
            // Channels are taken from the Settings list, not from the manager, so a channel
            // missing from Settings is never searched.
            for (String channel : config.getStringList("Channels")) {
                Channel signChannel = plugin.getChannelsManager().getChannel(channel);
                // The Settings list decides whether the sign belongs to a channel; the in-memory
                // entry is removed only if it is also there, and its game is freed for other signs.
                if (config.getStringList("Signs." + channel).contains(loc)) {
                    if (signChannel.getSigns().containsKey(loc)) {
                        SignBlock signBlock = signChannel.getSigns().remove(loc);
                        // Marking the game unused lets another sign be bound to it.
                        if (signBlock.getGame() != null) signBlock.getGame().setUsed(false);
                    }
                    List<String> list = config.getStringList("Signs." + channel);
                    list.remove(loc);
                    config.set("Signs." + channel, list);
                    config.save(plugin.getConfigUtils().getFile(plugin, "Settings"));
                    e.getPlayer().sendMessage(c("&aRemoved game sign"));
                    // The loop stops at the first channel that lists this location, so only that
                    // channel's entry is removed.
                    break;
                }
            }
        }
    }

    private String c(String c){return ChatColor.translateAlternateColorCodes('&', c);}
}
