/*
 * Mutable key setting: mode starts as Auto and temperature as 0.0, and setters change both;
 * setMode stores null unchecked.
 */
package de.eq3.max.al.core.cubestate;

/** Belegung einer Taste des Eco-Tasters. */
public class PushButtonKeyConfiguration {

    private PushButtonKeyMode mode = PushButtonKeyMode.Auto;
    private double temperature;

    public PushButtonKeyConfiguration() {
    }

    public PushButtonKeyMode getMode() {
        return mode;
    }

    public void setMode(PushButtonKeyMode mode) {
        this.mode = mode;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
}
