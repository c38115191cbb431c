package de.eq3.max.al.core.cubestate.devices;

/**
 * Interface for all device that can be in a room
 */
public interface IDeviceState {
	/** checks if the values of the device are changed */
	boolean isStateChanged();

	/** resets the changed flag for the device */
	void resetChangedState();
}
