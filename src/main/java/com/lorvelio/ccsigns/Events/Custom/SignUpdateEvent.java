/*
 * Carries an arena name and a sign update type as a custom event, and each instance builds its own
 * handler list, which getHandlers returns.
 */
package com.lorvelio.ccsigns.Events.Custom;

import com.lorvelio.ccsigns.Enums.SignUpdateType;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SignUpdateEvent extends Event {
    private String arena;
    private SignUpdateType signUpdateType;
    private HandlerList handlers;

    public SignUpdateEvent(String arena, SignUpdateType signUpdateType){
        this.arena = arena;
        this.signUpdateType = signUpdateType;
        handlers = new HandlerList();
    }

    public SignUpdateType getSignUpdateType() {
        return signUpdateType;
    }

    public String getArena() {
        return arena;
    }

    public HandlerList getHandlers() {
        return handlers;
    }
}
