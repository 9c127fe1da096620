/*
 * Tracks the signs and games of one named channel and keeps each sign's text in step with the game
 * it shows. Signs are keyed by the location string from the Settings config. A sign counts as
 * searching while its game is null and as used once a game is bound; the game's own used flag is
 * set and cleared alongside each binding. Waiting or starting games are bound to randomly chosen
 * free signs. Bound signs are drawn from the "Format" template and free ones from the "Searching"
 * template. Whenever a sign is left without a game, an "updating_games" message is published on
 * the sign's channel after a short delay.
 */
package com.lorvelio.ccsigns.Channels;

import com.lorvelio.ccsigns.Enums.GameStates;
import com.lorvelio.ccsigns.Enums.PacketType;
import com.lorvelio.ccsigns.Main;
import com.lorvelio.ccsigns.Servers.Game;
import com.lorvelio.ccsigns.Signs.SignBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.configuration.Configuration;

public class Channel {

    private Main plugin;
    private String channel;
    /**
     * Games keyed by string; this class only reads it through getGamesMap, so whatever fills that
     * live map is what getGames filters.
     */
    private Map<String, Game> stringGameMap;
    /**
     * A sign's searching or used state is not stored here but derived each time from whether its
     * game is null.
     */
    private Map<String, SignBlock> stringSignMap;
    /**
     * Only handed out by getGameMenus; nothing in this class reads or writes it.
     */
    private Map<String, Game> gameMenus;

    public Channel(Main plugin, String channel) {
        this.plugin = plugin;
        this.channel = channel;
        this.stringGameMap = new HashMap<>();
        this.stringSignMap = new HashMap<>();
        this.gameMenus = new HashMap<>();
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Builds a SignBlock for each entry under "Signs.<channel>", registers it by that key, and
     * draws the searching text if the sign has no game yet.
     */
    public void initSigns() {
        Configuration config = plugin.getConfigUtils().getConfig(plugin, "Settings");

        if (config.getStringList("Signs." + channel) == null) {
            return;
        }

        for (String key : config.getStringList("Signs." + channel)) {
            SignBlock signBlock = new SignBlock(key, channel);
            addSign(key, signBlock);
            searchingGames(signBlock);
            System.out.println("Added sign: " + key);
        }
    }


    /**
     * Chooses its work by packet type; REMOVE, DELETE and MENU fall through and do nothing here.
     * ALL ignores the game argument, while CREATE reads it, so CREATE needs a non-null game.
     */
    public void updateSign(PacketType packetType, Game game) {
        System.out.println("PacketType: " + packetType.toString());
        if (packetType.equals(PacketType.CREATE) || packetType.equals(PacketType.ALL)) {
            if (packetType.equals(PacketType.ALL)) {
                for (SignBlock signBlock : getUsedSigns()) {
                    if (signBlock.getGame() == null) {
                        continue;
                    }
                    if (signBlock.getGame().isUsed()) {
                        signGame(signBlock);
                    }
                }
            } else {
                if (getSearchingSigns().isEmpty()) {
                    return;
                }

                // The searching list is rebuilt on each call, so each call yields a fresh list.
                // With 3 free signs, nextInt(3) picks index 0, 1 or 2.
                SignBlock randomSign = getSearchingSigns().get(new Random().nextInt(getSearchingSigns().size()));

                // randomSign comes from the searching list, so which branch runs depends on
                // game.isUsed(): a free game is bound, and an already bound game leaves the sign
                // showing the searching text.
                if (randomSign.getGame() == null && !game.isUsed()) {
                    randomSign.setGame(game);
                    // Marking the game used stops a later CREATE or updateAllSigns from binding it
                    // to a second sign.
                    game.setUsed(true);
                    signGame(randomSign);
                } else if (randomSign.getGame() == null && game.isUsed()) {
                    searchingGames(randomSign);
                    // Runs off the main thread 5 ticks later and publishes "updating_games" on the
                    // sign's channel.
                    Bukkit.getScheduler().scheduleAsyncDelayedTask(this.plugin, new Runnable() {
                        @Override
                        public void run() {
                            plugin.getRedis().sendMessage(randomSign.getChannel(), "updating_games");
                        }
                    }, 5);
                }
            }
        } else if (packetType.equals(PacketType.PLAYERS) || packetType.equals(PacketType.MAP) || packetType.equals(PacketType.STATE)) {
            for (SignBlock signBlock : getUsedSigns()) {
                // This is an identity comparison, so the caller must pass the same Game instance
                // the sign holds. Only the first matching sign is redrawn, and only while the game
                // is flagged used.
                if (signBlock.getGame() == game) {
                    if (game.isUsed()) {
                        signGame(signBlock);
                        return;
                    }
                    return;
                }
            }

        }
    }

    /**
     * Two passes. First, each waiting or starting game that is not yet used takes a random free
     * sign. For example, 2 such games and 3 free signs leave 1 sign free, because the free list is
     * rebuilt after each binding. Second, every bound sign is redrawn.
     */
    public void updateAllSigns() {
        for (Game game : getGames()) {
            if (!getSearchingSigns().isEmpty()) {
                SignBlock randomSign = getSearchingSigns().get(new Random().nextInt(getSearchingSigns().size()));

                if (!game.isUsed() && randomSign.getGame() == null) {
                    randomSign.setGame(game);
                    signGame(randomSign);
                    game.setUsed(true);
                }
            }
        }

        for (SignBlock signBlock : getUsedSigns()) {
            if (signBlock.getGame() != null) {
                signGame(signBlock);
            } else {
                searchingGames(signBlock);
                Bukkit.getScheduler().scheduleAsyncDelayedTask(this.plugin, new Runnable() {
                    @Override
                    public void run() {
                        plugin.getRedis().sendMessage(signBlock.getChannel(), "updating_games");
                    }
                }, 5);
            }
        }
    }

    /**
     * Writes the filled "Format" lines to the sign, then queues updateBlock as a sync task, so the
     * block write runs on the server thread whichever thread called this. Does nothing for a sign
     * without a game.
     */
    public void signGame(SignBlock signBlock) {
        Sign sign = signBlock.getSign();

        if (signBlock.getGame() != null) {
            Configuration config = plugin.getConfigUtils().getConfig(plugin, "Settings");
            List<String> list = formatLines(config.getStringList("Format"), signBlock);

            for (int i = 0; i < list.size(); i++) {
                signBlock.setSignText(sign, i, list.get(i));
            }

            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                signBlock.updateBlock();
            });
        }
    }

    /**
     * Returns a new snapshot list on each call, so the callers above see bindings made since their
     * last call.
     */
    public List<SignBlock> getSearchingSigns() {
        List<SignBlock> signBlocks = new ArrayList<>();
        for (SignBlock signBlock : stringSignMap.values()) {
            if (signBlock.getGame() == null) {
                signBlocks.add(signBlock);
            }
        }

        return signBlocks;
    }

    public List<SignBlock> getUsedSigns() {
        List<SignBlock> signBlocks = new ArrayList<>();
        for (SignBlock signBlock : stringSignMap.values()) {
            if (signBlock.getGame() != null) {
                signBlocks.add(signBlock);
            }
        }

        return signBlocks;
    }

    /**
     * Compares status strings with the enum names, so only a status spelled exactly "WAITING" or
     * "STARTING" counts.
     */
    public List<Game> getGames() {
        List<Game> games = new ArrayList<>();

        for (Game game : getGamesMap().values()) {
            if (game.getStatus().equals(GameStates.WAITING.toString()) || game.getStatus().equals(GameStates.STARTING.toString())) {
                games.add(game);
            }
        }

        return games;
    }

    public Map<String, Game> getGameMenus() {
        return gameMenus;
    }

    /**
     * Draws the "Searching" template; formatLines only translates colour codes for a sign without
     * a game and leaves any placeholders as written.
     */
    public void searchingGames(SignBlock signBlock) {
        Sign sign = signBlock.getSign();

        if (signBlock.getGame() == null) {
            Configuration config = this.plugin.getConfigUtils().getConfig(this.plugin, "Settings");
            List<String> list = formatLines(config.getStringList("Searching"), signBlock);

            for (int i = 0; i < list.size(); i++) {
                signBlock.setSignText(sign, i, list.get(i));
            }

            Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, () -> {
                signBlock.updateBlock();
            });
        }
    }

    /**
     * The first sign stored for a location wins; a second sign with the same key is ignored, and
     * the method returns false either way.
     */
    public boolean addSign(String loc, SignBlock sign) {
        if (!stringSignMap.containsKey(loc)) {
            stringSignMap.put(loc, sign);
        }

        return false;
    }

    /**
     * Frees the first sign bound to this game: it clears the used flag, unbinds the game, redraws
     * the searching text and requests an update. If no sign holds the game, nothing changes.
     */
    public void removeSign(Game game) {
        for (SignBlock signBlock : stringSignMap.values()) {
            if (signBlock.getGame() == game) {
                game.setUsed(false);
                signBlock.setGame(null);
                searchingGames(signBlock);
                Bukkit.getScheduler().scheduleAsyncDelayedTask(this.plugin, new Runnable() {
                    @Override
                    public void run() {
                        plugin.getRedis().sendMessage(signBlock.getChannel(), "updating_games");
                    }
                }, 5);
                return;
            }
        }
    }


    /**
     * Colour codes are translated first, then the placeholders are filled. The players string is
     * split on ';', so "4;16" gives %online% 4 and %max% 16.
     */
    private List<String> formatLines(List<String> lines, SignBlock signBlock) {
        List<String> newLines = new ArrayList<>();

        for (String s : lines) {
            if (signBlock.getGame() == null) {
                newLines.add(c(s));
            } else {
                newLines.add(c(s)
                        .replaceAll("%status%", signBlock.getGame().getStatusMsg())
                        .replaceAll("%map%", signBlock.getGame().getMapName())
                        .replaceAll("%online%", signBlock.getGame().getPlayers().split(";")[0])
                        .replaceAll("%max%", signBlock.getGame().getPlayers().split(";")[1]));
            }

        }

        return newLines;
    }

    /**
     * Turns '&' colour codes into Minecraft's section-sign codes, so "&aOpen" shows "Open" in
     * green.
     */
    private String c(String c) {
        return ChatColor.translateAlternateColorCodes('&', c);
    }

    /**
     * Returns the map itself, so changes made by callers change this channel's signs.
     */
    public Map<String, SignBlock> getSigns() {
        return stringSignMap;
    }

    public Map<String, Game> getGamesMap() {
        return stringGameMap;
    }
}
