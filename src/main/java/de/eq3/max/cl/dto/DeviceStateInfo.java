/*
 * Status of device state data: valid, never initialized, or stale.
 */
package de.eq3.max.cl.dto;

public enum DeviceStateInfo {
	Valid,
	NotInitialized,
	OutOfDate 
}
