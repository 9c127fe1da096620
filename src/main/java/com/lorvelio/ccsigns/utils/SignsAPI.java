package com.lorvelio.ccsigns.utils;

import com.lorvelio.ccsigns.Enums.GameStates;
import com.lorvelio.ccsigns.Enums.PacketType;
import com.lorvelio.ccsigns.Main;
import com.lorvelio.ccsigns.Servers.Game;

/**
 * What a game server's minigame plugin calls. On a lobby it is left alone and game stays null.
 */
public class SignsAPI {

    /**
     * The game server's own game; while set, RedisEvents answers the lobbies' refresh requests.
     */
    public static Game game;

    /**
     * Publishes "server : TYPE : online;max : STATE : map" on the server's one channel.
     */
    public static void sendPacket(PacketType type, String server, String online, String max, GameStates state, String map) {
        // Needs the Redis pool set up first. Example line: "game1 : PLAYERS : 5;12 : WAITING :
        // Castle".
        Main.getInstance().getRedis().sendMessage(Main.getInstance().getGameChannel(),
                server + " : " + type + " : " + online + ";" + max + " : " + state + " : " + map);
    }
}
