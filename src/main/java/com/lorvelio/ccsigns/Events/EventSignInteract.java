/*
 * Sends a player to a game server when they right-click a sign that a channel has bound to a game.
 * The clicked block's location string is checked against the used signs of every channel.
 */
package com.lorvelio.ccsigns.Events;

import com.lorvelio.ccsigns.Channels.Channel;
import com.lorvelio.ccsigns.Main;
import com.lorvelio.ccsigns.Signs.SignBlock;
import com.lorvelio.ccsigns.utils.LocationUtil;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class EventSignInteract implements Listener {
    private Main plugin;
    public EventSignInteract(Main plugin){
        this.plugin = plugin;
    }
    @EventHandler
    public void onSignClick(PlayerInteractEvent e) {
        // A click in the air carries no block, so it stops at the hasBlock check below.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) return;
        if (!e.hasBlock()) return;
        if (!(e.getClickedBlock().getState() instanceof Sign)) return;
        for (Channel channel : plugin.getChannelsManager().getChannels().values()) {
            // Only signs in the used list are checked, and a sign must also have a game to match.
            for (SignBlock signBlock : channel.getUsedSigns()) {
                if (signBlock.getGame() != null && signBlock.getLocation().equalsIgnoreCase(LocationUtil.getString(e.getClickedBlock().getLocation(), false))) {
                    plugin.connect(e.getPlayer(), signBlock.getGame().getServer());
                    // This break leaves only the inner loop, so the signs of later channels are
                    // still checked.
                    break;
                }
            }
        }
    }

    private String c(String c){return ChatColor.translateAlternateColorCodes('&', c);}
}
