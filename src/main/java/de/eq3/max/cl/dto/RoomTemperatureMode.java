/*
 * Room temperature levels: Eco, Comfort, Normal, or NotAvailable.
 */
package de.eq3.max.cl.dto;

public enum RoomTemperatureMode {
	Eco,
	Comfort,
	Normal,
	NotAvailable
}
