/*
 * Declares only a getter that reports which device type an implementation handles.
 */
package de.eq3.max.al.core.cubestate.adopter;

import de.eq3.max.al.core.cubestate.DeviceType;

public interface IDeviceRoomStateAdopter {
	public DeviceType getDeviceType();
}
