/*
 * Each test starts a server process in a temporary folder, types console commands that op players
 * and place, click or break signs, publishes game packets straight into Redis, and checks the
 * console's sign lines and messages or the saved Signs.games list. The helper puts game1 on one of
 * two signs and gives its x, so the other sign is at 3 - x.
 */
package com.lorvelio.ccsigns;

import static com.lorvelio.ccsigns.StandInProcess.publish;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The lobby's jobs, each from the start of a stand-in server with the plug-in, on a real Redis. */
class LobbySignsTest {
    /**
     * A sign with no game as the console prints it, its four lines joined by " | ": an empty first
     * line, two searching lines and an empty fourth.
     */
    private static final String SEARCHING = " | §8Searching | §8for a game | ";

    @TempDir
    Path folder;

    /** A lobby with game signs at x = 1 and 2 and game1 published; answers the x of game1's sign. */
    private int twoSignsAndGame1(StandInProcess lobby) throws Exception {
        lobby.await("games | updating_games");
        lobby.send("op alice", "sign alice 1 64 1 wall [GAME] games", "sign alice 2 64 1 wall [GAME] games");
        lobby.await("[sign 1,64,1] " + SEARCHING);
        lobby.await("[sign 2,64,1] " + SEARCHING);
        // Either free sign may take game1, so its x is read from the console rather than assumed.
        publish("games", "game1 : ALL : 3;12 : WAITING : Castle");
        String read = lobby.await("§1[Join] | §0Castle | §aWaiting | §03/12");
        // The digit after the last "[sign " up to the Join line, e.g. "[sign 2,64,1] §1[Join]"
        // gives '2' - '0' = 2; this holds for one-digit x only.
        return read.charAt(read.lastIndexOf("[sign ") + "[sign ".length()) - '0';
    }

    @Test
    void startAsksForGamesAndShowsSearchingOnSavedSignsAfterARestart() throws Exception {
        try (StandInProcess lobby = new StandInProcess(folder)) {
            twoSignsAndGame1(lobby);
            // The stop must exit with 0 and log no exception before the folder is started again.
            assertEquals(0, lobby.stop());
            assertFalse(lobby.unread().contains("Exception"), lobby.unread());
        }
        assertTrue(folder.resolve("plugins/CCSigns/Settings.yml").toFile().isFile());
        // The second start must log the channel, show searching on the saved signs and only then
        // be seen sending its request.
        try (StandInProcess lobby = new StandInProcess(folder)) {
            lobby.await("[INFO] games");
            lobby.await(SEARCHING);
            lobby.await("games | updating_games");
        }
    }

    @Test
    void onlyAnOpsWallSignOnAChannelFromSettingsIsSaved() throws Exception {
        try (StandInProcess lobby = new StandInProcess(folder)) {
            lobby.await("games | updating_games");
            // bob is no op, channel other is not in Settings and a post sign is not a wall sign,
            // so only the sign at x = 4 is accepted.
            lobby.send("sign bob 1 64 1 wall [GAME] games", "op alice", "sign alice 2 64 1 wall [GAME] other",
                    "sign alice 3 64 1 post [GAME] games", "sign alice 4 64 1 wall [GAME] games");
            lobby.await("[to alice] §aAdded game sign");
            lobby.await("games | updating_games");
            lobby.await("[sign 4,64,1] " + SEARCHING);
            assertEquals(Collections.singletonList("world,4,64,1"), lobby.savedSigns());
        }
    }

    @Test
    void gameUpdatesFillRedrawAndFreeTheSigns() throws Exception {
        try (StandInProcess lobby = new StandInProcess(folder)) {
            int x = twoSignsAndGame1(lobby);
            // game0 is INGAME and must never reach a sign, which the Cave check at the end proves;
            // game2 takes the free sign at 3 - x.
            publish("games", "game0 : ALL : 1;8 : INGAME : Cave");
            publish("games", "game2 : CREATE : 0;8 : STARTING : Forest");
            lobby.await("[sign " + (3 - x) + ",64,1] §1[Join] | §0Forest | §6Starting | §00/8");
            // PLAYERS, STATE and MAP each redraw game1's sign with only that field changed.
            publish("games", "game1 : PLAYERS : 4;12 : WAITING : Castle");
            lobby.await("[sign " + x + ",64,1] §1[Join] | §0Castle | §aWaiting | §04/12");
            publish("games", "game1 : STATE : 4;12 : STARTING : Castle");
            lobby.await("§0Castle | §6Starting | §04/12");
            publish("games", "game1 : MAP : 4;12 : STARTING : Desert");
            lobby.await("§0Desert | §6Starting | §04/12");
            // DELETE frees the sign, which turns to searching and is followed by a new request;
            // REMOVE does the same for game2 below.
            publish("games", "game1 : DELETE : 4;12 : STARTING : Desert");
            lobby.await("[sign " + x + ",64,1] " + SEARCHING);
            lobby.await("games | updating_games");
            publish("games", "game2 : REMOVE : 0;8 : STARTING : Forest");
            lobby.await("[sign " + (3 - x) + ",64,1] " + SEARCHING);
            lobby.await("games | updating_games");
            assertFalse(lobby.unread().contains("Cave"));
        }
    }

    @Test
    void rightClickSendsThePlayerToTheGameOfTheSignOnly() throws Exception {
        try (StandInProcess lobby = new StandInProcess(folder)) {
            int x = twoSignsAndGame1(lobby);
            // Only the click on game1's sign sends bob's BungeeCord Connect; the searching sign
            // sends nothing.
            lobby.send("click bob " + (3 - x) + " 64 1", "click bob " + x + " 64 1");
            lobby.await("[BungeeCord from bob] Connect game1");
            // The unknown command's reply marks the end of the output to read, which must hold no
            // Connect.
            lobby.send("click bob " + (3 - x) + " 64 1", "cmd bob none");
            assertFalse(lobby.await("Unknown command: none").contains("Connect"));
        }
    }

    @Test
    void breakingAGameSignRemovesItAndFreesItsGame() throws Exception {
        try (StandInProcess lobby = new StandInProcess(folder)) {
            int x = twoSignsAndGame1(lobby);
            lobby.send("break alice " + x + " 64 1", "cmd alice signs", "cmd alice none");
            String read = lobby.await("Unknown command: none");
            assertTrue(read.contains("[to alice] §aRemoved game sign"), read);
            assertTrue(read.contains("[to alice] §e- world," + (3 - x) + ",64,1 §7searching"), read);
            assertFalse(read.contains("world," + x + ",64,1 "), read);
            assertEquals(Collections.singletonList("world," + (3 - x) + ",64,1"), lobby.savedSigns());
            // The break freed game1, so a new ALL puts it on the remaining sign.
            publish("games", "game1 : ALL : 3;12 : WAITING : Castle");
            lobby.await("[sign " + (3 - x) + ",64,1] §1[Join] | §0Castle");
        }
    }

    @Test
    void signsCommandListsTheSignsForAnOpOnly() throws Exception {
        try (StandInProcess lobby = new StandInProcess(folder)) {
            int x = twoSignsAndGame1(lobby);
            // bob is no op and gets no reply; the unknown command marks where the output read
            // ends.
            lobby.send("cmd alice signs", "cmd bob signs", "cmd bob none");
            String read = lobby.await("Unknown command: none");
            assertTrue(read.contains("[to alice] §e- world," + x + ",64,1 §agame1"), read);
            assertTrue(read.contains("[to alice] §e- world," + (3 - x) + ",64,1 §7searching"), read);
            assertFalse(read.contains("[to bob]"), read);
        }
    }
}
