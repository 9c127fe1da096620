/*
 * Kinds of game update that Channel.updateSign chooses its work by.
 */
package com.lorvelio.ccsigns.Enums;

public enum PacketType {
    CREATE, REMOVE, DELETE, PLAYERS, MAP, STATE, ALL, MENU;
}
