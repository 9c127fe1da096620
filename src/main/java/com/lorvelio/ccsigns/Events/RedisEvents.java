/*
 * Handles Redis pub/sub messages for the sign channels, and acts in one of two ways depending on
 * whether SignsAPI.game is set on this server. When it is set, the server answers "updating_games"
 * and "updating_menu" requests by sending its own game as an ALL or MENU packet, and it stores
 * other servers' packets without drawing anything. When it is not set, packets create, update or
 * remove Game entries in the channel's maps and schedule sign redraws on the main server thread. A
 * packet is a " : "-separated string of server, packet type, players, state and map.
 */
package com.lorvelio.ccsigns.Events;

import com.lorvelio.ccsigns.Channels.Channel;
import com.lorvelio.ccsigns.Enums.GameStates;
import com.lorvelio.ccsigns.Enums.PacketType;
import com.lorvelio.ccsigns.Main;
import com.lorvelio.ccsigns.Servers.Game;
import com.lorvelio.ccsigns.utils.SignsAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;

import redis.clients.jedis.JedisPubSub;

public class RedisEvents extends JedisPubSub implements Listener {
    private Main plugin;
    public RedisEvents(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public void onMessage(String channel, String message) {
        plugin.getConfigUtils().getConfig(plugin, "Settings");

        // Only a game that is WAITING or STARTING answers; in any other state nothing is sent. The
        // return keeps the request from being parsed as a packet.
        if (message.contains("updating_games") && SignsAPI.game != null) {
            System.out.println(channel + " | " + message);
            Game game = SignsAPI.game;
            if (game.getStatus().equals(GameStates.WAITING.toString()) || game.getStatus().equals(GameStates.STARTING.toString())) {
                // The players field is split on ';' and its first two parts are passed separately,
                // so it needs at least one ';'.
                SignsAPI.sendPacket(PacketType.ALL, game.getServer(), game.getPlayers().split(";")[0], game.getPlayers().split(";")[1], GameStates.valueOf(game.getStatus()), game.getMapName());
            }
            return;
        }

        // Same as the request above, but the game replies with a MENU packet.
        if (message.contains("updating_menu") && SignsAPI.game != null) {
            System.out.println(channel + " | " + message);
            Game game = SignsAPI.game;
            if (game.getStatus().equals(GameStates.WAITING.toString()) || game.getStatus().equals(GameStates.STARTING.toString())) {
                SignsAPI.sendPacket(PacketType.MENU, game.getServer(), game.getPlayers().split(";")[0], game.getPlayers().split(";")[1], GameStates.valueOf(game.getStatus()), game.getMapName());
            }
            return;
        }

        // For example, "srv1 : STATE : 2;8 : WAITING : m1" splits into server "srv1", packet
        // "STATE", players "2;8", state "WAITING" and map "m1".
        String[] messages = message.split(" : ");

        // Messages on Redis channels that are not registered sign channels are ignored.
        if (!plugin.getChannelsManager().getChannels().containsKey(channel)) return;
        Channel signChannel = plugin.getChannelsManager().getChannel(channel);
        String server = messages[0];

        // Here the packet type is not read at all, and the message needs all five fields.
        if (SignsAPI.game != null) {
            String players = messages[2];
            String state = messages[3];
            String map = messages[4];
            Game game;
            if (!signChannel.getGamesMap().containsKey(server)){
                game = new Game(server, state, map, players);
                signChannel.getGamesMap().put(server, game);
            } else {
                game = signChannel.getGamesMap().get(server);
            }
            // Whether the game was just created or already known, all three fields are
            // overwritten, so a known entry is refreshed too.
            game.setPlayers(players);
            game.setStatus(state);
            game.setMapName(map);
            return;
        }

        System.out.println(channel + " | " + message);
        String packet = "";
        // With no second field the packet stays empty, none of the branches below match, and only
        // the superclass handler runs.
        try {packet = messages[1];}catch (Exception ex){}
        // CREATE adds the game only if its server is unknown, so an existing entry keeps its old
        // values. Every sign is then redrawn on the main thread, because block changes go through
        // the Bukkit scheduler.
        if (packet.equals(PacketType.CREATE.toString())) {
            String players = messages[2];
            String state = messages[3];
            String map = messages[4];
            if (!signChannel.getGamesMap().containsKey(server)){
                Game game = new Game(server, state, map, players);
                signChannel.getGamesMap().put(server, game);
            }
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> signChannel.updateAllSigns());
        } else if (packet.equals(PacketType.ALL.toString())) {
            String players = messages[2];
            String state = messages[3];
            String map = messages[4];
            if (!signChannel.getGamesMap().containsKey(server)){
                Game game = new Game(server, state, map, players);
                signChannel.getGamesMap().put(server, game);
            }
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> signChannel.updateAllSigns());
        } else if (packet.equals(PacketType.PLAYERS.toString())) {
            String players = messages[2];
            final Game game = signChannel.getGamesMap().get(server);
            if (game == null){
                return;
            }
            game.setPlayers(players);
            // packet is reassigned inside the try above, so the lambda needs this final copy.
            final String finalPacket = packet;
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> signChannel.updateSign(PacketType.valueOf(finalPacket), game));
        } else if (packet.equals(PacketType.STATE.toString())) {
            String state = messages[3];
            final Game game = signChannel.getGamesMap().get(server);
            if (game == null){
                return;
            }
            game.setStatus(state);
            final String finalPacket = packet;
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> signChannel.updateSign(PacketType.valueOf(finalPacket), game));
        } else if (packet.equals(PacketType.MAP.toString())) {
            String map = messages[4];
            final Game game = signChannel.getGamesMap().get(server);
            if (game == null){
                return;
            }
            game.setMapName(map);
            final String finalPacket = packet;
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> signChannel.updateSign(PacketType.valueOf(finalPacket), game));
        } else if (packet.equals(PacketType.DELETE.toString())) {
            final Game game = signChannel.getGamesMap().get(server);
            if (game == null){
                return;
            }
            signChannel.getGamesMap().remove(server);
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> signChannel.removeSign(game));
        } else if (packet.equals(PacketType.REMOVE.toString())) {
            final Game game = signChannel.getGamesMap().get(server);
            if (game == null){
                return;
            }
            signChannel.getGamesMap().remove(server);
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> signChannel.removeSign(game));
        }else if (packet.equals(PacketType.MENU.toString())) {
            String players = messages[2];
            String state = messages[3];
            String map = messages[4];
            if (!signChannel.getGameMenus().containsKey(server)){
                Game game = new Game(server, state, map, players);
                signChannel.getGameMenus().put(server, game);
            } else {
                Game game = new Game(server, state, map, players);
                signChannel.getGameMenus().replace(server, game);
            }
        }
        // Only packets that reach the end of the chain get here; the early returns above skip it.
        super.onMessage(channel, message);
    }

    private String c(String c){return ChatColor.translateAlternateColorCodes('&', c);}
}
