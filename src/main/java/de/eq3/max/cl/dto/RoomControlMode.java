/*
 * How a room is controlled: Auto, Permanently, Temporary or NotAvailable.
 */
package de.eq3.max.cl.dto;

public enum RoomControlMode {
	Auto,
	Permanently,
	Temporary,
	NotAvailable
}
