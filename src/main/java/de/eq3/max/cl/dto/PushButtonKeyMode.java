/*
 * Five modes a push-button key can select.
 */
package de.eq3.max.cl.dto;

public enum PushButtonKeyMode {
	Auto,
	AutoWithTemperature,
	Eco,
	Comfort,
	Manual
}
