/*
 * Runs a game server and a lobby as separate processes on the games channel of a Redis at
 * localhost and follows the game's packets through the lobby's console; each await reads on from
 * the last match, so the awaits also fix the order of events.
 */
package com.lorvelio.ccsigns;

import static com.lorvelio.ccsigns.StandInProcess.publish;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A game server and a lobby, two stand-in servers with the plug-in on one channel of a real Redis. */
class GameServerTest {
    @TempDir
    Path folder;

    @Test
    void aGameServersPacketsPutItsGameOnALobbySign() throws Exception {
        try (StandInProcess game = new StandInProcess(folder.resolve("game"));
             StandInProcess lobby = new StandInProcess(folder.resolve("lobby"))) {
            // Both must show the updating_games request on the games channel before the game is
            // created, so each is already receiving that channel.
            lobby.await("games | updating_games");
            game.await("games | updating_games");
            lobby.send("op alice", "sign alice 1 64 1 wall [GAME] games");
            lobby.await("[sign 1,64,1]  | §8Searching");
            game.send("game game1 CREATE 0 12 WAITING Castle");
            lobby.await("[sign 1,64,1] §1[Join] | §0Castle | §aWaiting | §00/12");
            // PLAYERS redraws the same sign with only the count changed.
            game.send("game game1 PLAYERS 5 12 WAITING Castle");
            lobby.await("[sign 1,64,1] §1[Join] | §0Castle | §aWaiting | §05/12");
        }
    }

    @Test
    void aGameServerAnswersTheLobbysRequestsWhileItsGameIsJoinable() throws Exception {
        try (StandInProcess game = new StandInProcess(folder.resolve("game"))) {
            game.await("games | updating_games");
            game.send("game game1 CREATE 0 12 INGAME Castle");
            try (StandInProcess lobby = new StandInProcess(folder.resolve("lobby"))) {
                lobby.await("games | updating_games");
                lobby.send("op alice", "sign alice 1 64 1 wall [GAME] games");
                // This request follows the new sign; the INGAME game must let a second pass
                // without an ALL answer.
                lobby.await("games | updating_games");
                Thread.sleep(1000);
                assertFalse(lobby.unread().contains(" : ALL : "), lobby.unread());
                // WAITING makes the game answer; its STATE packet is awaited so the next request
                // comes after it.
                game.send("game game1 STATE 0 12 WAITING Castle");
                lobby.await("game1 : STATE");
                lobby.send("sign alice 2 64 1 wall [GAME] games");
                lobby.await("games | game1 : ALL : 0;12 : WAITING : Castle");
                lobby.await("§0Castle | §aWaiting | §00/12");
                // A request published straight to Redis on updating_menu is answered with a MENU
                // packet.
                publish("games", "updating_menu");
                lobby.await("games | game1 : MENU : 0;12 : WAITING : Castle");
            }
        }
    }
}
