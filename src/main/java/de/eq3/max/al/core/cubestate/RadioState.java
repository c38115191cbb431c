/*
 * Enumerates radio outcomes: one success and five failure kinds.
 */
package de.eq3.max.al.core.cubestate;

public enum RadioState {

    Ok,
    Error,
    ControlFailed,
    ConfigFailed,
    AssignFailed,
    DeleteFailed,
}
