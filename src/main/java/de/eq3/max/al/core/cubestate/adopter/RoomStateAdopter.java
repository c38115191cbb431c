/*
 * Hands command creation to the adopter registered for the device's type, using a map that the
 * constructor fills with three adopters. A device whose type has no adopter gets an empty list.
 */
package de.eq3.max.al.core.cubestate.adopter;

import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomStateAdopter {
	private final Map<DeviceType, IDeviceStateAdopter> deviceAdopters = new HashMap<>();
	public RoomStateAdopter() {
		add(new HeatingThermostatDeviceRoomStateAdopter());
		add(new HeatingThermostatPlusDeviceRoomStateAdopter());
		add(new WallMountedThermostatDeviceRoomStateAdopter());
	}
	
	public List<ClientCommand> createClientCommands(IRoom room, IDevice device) {
		if(deviceAdopters.containsKey(device.getDeviceType())) {
			IDeviceStateAdopter adopter = deviceAdopters.get(device.getDeviceType());
			return adopter.createClientCommands(room, device);
		}
		// Collections.emptyList is immutable, so callers must not add to this result.
		return Collections.emptyList();
	}

	/**
	 * The key comes from the adopter itself, so an adopter reporting a type that is already
	 * registered replaces the earlier one.
	 */
	private void add(IDeviceStateAdopter adopter) {
		deviceAdopters.put(adopter.getDeviceType(), adopter);
	}
}
