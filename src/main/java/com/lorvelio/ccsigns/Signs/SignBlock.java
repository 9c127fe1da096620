package com.lorvelio.ccsigns.Signs;

import com.lorvelio.ccsigns.Servers.Game;
import com.lorvelio.ccsigns.utils.LocationUtil;

import org.bukkit.block.Sign;

/**
 * A game sign of one channel, at a location string from LocationUtil, showing a game or, with
 * none, searching.
 */
public class SignBlock {

    private String location;
    private String channel;
    private Game game;
    /**
     * Null until getSign runs, so updateBlock before any getSign throws NullPointerException.
     */
    private Sign sign;

    public SignBlock(String location, String channel) {
        this.location = location;
        this.channel = channel;
    }

    public String getLocation() {
        return location;
    }

    public String getChannel() {
        return channel;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    /**
     * Reads the sign's current state from the block and keeps it; lines set on it show once
     * updateBlock runs.
     */
    public Sign getSign() {
        // A block that is no longer a sign makes this cast throw ClassCastException.
        this.sign = (Sign) LocationUtil.getLocation(location).getBlock().getState();
        return sign;
    }

    public void setSignText(Sign sign, int line, String text) {
        sign.setLine(line, text);
    }

    public void updateBlock() {
        // Writes only the copy kept by the last getSign; a different Sign object passed to
        // setSignText is not written here.
        sign.update();
    }
}
