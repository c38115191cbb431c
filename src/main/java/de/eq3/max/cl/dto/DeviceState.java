/*
 * Empty abstract base shared by the per-device state classes.
 */
package de.eq3.max.cl.dto;

public abstract class DeviceState {
}
