/*
 * Lifecycle states of a game; Channel only lists WAITING and STARTING games.
 */
package com.lorvelio.ccsigns.Enums;

public enum GameStates {
    LOADING, WAITING, STARTING, INGAME, FULL, RESTARTING;

}
