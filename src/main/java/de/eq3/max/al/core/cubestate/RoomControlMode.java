/*
 * Enumerates four room control modes, including a NotAvailable value.
 */
package de.eq3.max.al.core.cubestate;

public enum RoomControlMode {

    Auto,
    Permanently,
    Temporary,
    NotAvailable,
};
