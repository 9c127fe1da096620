package com.lorvelio.ccsigns.Enums;

/**
 * Kinds of sign redraw. This enum is not used in these files.
 */
public enum SignUpdateType {

    SEARCH, STATE, PLAYERS, LOADING, MAP, ALL;

}
