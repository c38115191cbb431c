package de.eq3.max.cl.dto;

/**
 * DTO for the Device Types supported by the MAX! system within this library.
 * 
 *
 */
public enum DeviceType {
	GenericDevice,
	ShutterContact,
	HeatingThermostat,
	WallMountedThermostat,
	PushButton;
}
