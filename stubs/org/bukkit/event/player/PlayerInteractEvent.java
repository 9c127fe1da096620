// Stand-in for the Bukkit 1.8.8 API (stubs/): only the members that the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;

/**
 * Holds only the player, action and clicked block; Bukkit's event also carries item, block face
 * and cancellation.
 */
public class PlayerInteractEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Action action;
    private final Block blockClicked;

    public PlayerInteractEvent(Player who, Action action, Block clickedBlock) {
        this.player = who;
        this.action = action;
        this.blockClicked = clickedBlock;
    }

    public final Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public boolean hasBlock() {
        return blockClicked != null;
    }

    public Block getClickedBlock() {
        return blockClicked;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
