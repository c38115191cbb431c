/*
 * Radio status: Ok, Error, or which operation failed.
 */
package de.eq3.max.cl.dto;

public enum RadioState {
	Ok,
	Error,
	ControlFailed,
	ConfigFailed,
	AssignFailed,
	DeleteFailed
}
