/*
 * Walks the channels manager's channels and sends a header per channel, then a line per sign with
 * its location string and its game's server or a searching marker, with & colour codes translated.
 */
package com.lorvelio.ccsigns.utils;

import com.lorvelio.ccsigns.Channels.Channel;
import com.lorvelio.ccsigns.Main;
import com.lorvelio.ccsigns.Signs.SignBlock;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /signs: lists each channel's signs with the server of the game each shows, for sign.admin only.
 */
public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Without the permission nothing is sent, yet true is returned so Bukkit shows no usage
        // text.
        if (!sender.hasPermission("sign.admin")) {
            return true;
        }
        for (Channel channel : Main.getInstance().getChannelsManager().getChannels().values()) {
            sender.sendMessage(c("&6Channel " + channel.getChannel() + ":"));
            for (SignBlock signBlock : channel.getSigns().values()) {
                // With no game the line ends in "&7searching"; game1 on world,1,64,1 is sent as
                // "§e- world,1,64,1 §agame1".
                String game = signBlock.getGame() == null ? "&7searching" : "&a" + signBlock.getGame().getServer();
                sender.sendMessage(c("&e- " + signBlock.getLocation() + " " + game));
            }
        }
        return true;
    }

    private String c(String c) {
        return ChatColor.translateAlternateColorCodes('&', c);
    }
}
