/*
 * Lists the five modes a push-button key can be set to.
 */
package de.eq3.max.al.core.cubestate;

public enum PushButtonKeyMode {

    Auto,
    AutoWithTemperature,
    Eco,
    Comfort,
    Manual,
};
