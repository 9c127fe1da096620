package com.lorvelio.ccsigns.Servers;

import com.lorvelio.ccsigns.Main;

import org.bukkit.ChatColor;

/**
 * One game server's state as it publishes it. Players are "online;max", e.g. "3;12". A used game
 * is shown on a sign.
 */
public class Game {

    private String server;
    private String status;
    private String mapName;
    /**
     * Kept as the text "online;max", e.g. "5;12", and never parsed here.
     */
    private String players;
    /**
     * False from construction until setUsed changes it.
     */
    private boolean used;

    public Game(String server, String status, String mapName, String players) {
        this.server = server;
        this.status = status;
        this.mapName = mapName;
        this.players = players;
    }

    public String getServer() {
        return server;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The "States.<status>" text from Settings, or the status itself where Settings has none.
     */
    public String getStatusMsg() {
        Main plugin = Main.getInstance();
        // Loads Settings.yml from disk on every call, so an edited States text shows on the next
        // redraw.
        String msg = plugin.getConfigUtils().getConfig(plugin, "Settings").getString("States." + status);
        // A status with no States entry is shown as it is, without colour translation.
        return msg == null ? status : c(msg);
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getPlayers() {
        return players;
    }

    public void setPlayers(String players) {
        this.players = players;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    private String c(String c) {
        return ChatColor.translateAlternateColorCodes('&', c);
    }
}
