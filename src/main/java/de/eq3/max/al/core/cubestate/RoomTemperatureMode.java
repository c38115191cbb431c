/*
 * Enumerates four room temperature modes, including a NotAvailable value.
 */
package de.eq3.max.al.core.cubestate;

public enum RoomTemperatureMode {

    Eco,
    Comfort,
    Normal,
    NotAvailable,
}
