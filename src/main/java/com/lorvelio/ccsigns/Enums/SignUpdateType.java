package com.lorvelio.ccsigns.Enums;

/**
 * Kinds of sign redraw, carried by SignUpdateEvent.
 */
public enum SignUpdateType {

    SEARCH, STATE, PLAYERS, LOADING, MAP, ALL;

}
