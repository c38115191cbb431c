/*
 * Changes a room's comfort temperature. updateState writes the value to the room and to every
 * heating and wall-mounted thermostat in it, and createRadiograms hands the parent a full set of
 * four temperatures. In that set only the comfort value is new, and the other three come from the
 * room's cached values.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.Temperature;
import de.eq3.max.al.core.cubestate.devices.IHeatingThermostatDeviceState;
import de.eq3.max.al.core.cubestate.devices.IWallMountedThermostatDeviceState;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.util.List;

/**
 * Sets the comfort temperature in a room
 */
@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomComfortTemperature extends AbstractRoomConfigTemperaturesCommand {

	public SetRoomComfortTemperature() {
	}

	public SetRoomComfortTemperature(int roomId, double temperature) {
		super(roomId, temperature);
	}

	/**
	 * Devices of any other type are skipped, and each thermostat receives its own new Temperature
	 * object.
	 */
	@Override
	public void updateState() {
		IRoom room = getRoom();
		room.setComfortTemperature(temperature);
		for (IDevice device : room.getDevices()) {
			if (device.getDeviceType().equals(DeviceType.HeatingThermostat)) {
				IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
				state.setComfortTemperature(new Temperature(temperature));
			} else if (device.getDeviceType().equals(DeviceType.WallMountedThermostat)) {
				IWallMountedThermostatDeviceState state = device.getState(IWallMountedThermostatDeviceState.class);
				state.setComfortTemperature(new Temperature(temperature));
			}
		}
	}

	/**
	 * The configuration frame carries comfort, eco, window-open and maximum in this order, so the
	 * three unchanged values are read from the room to avoid overwriting them.
	 */
	@Override
	public List<IDeviceRadiogram> createRadiograms() {
		IRoom room = getRoom();
		return createConfigurationRadiograms(temperature, room.getEcoTemperature(), room.getWindowOpenTemperature(),
				room.getMaximumTemperature());
	}
}
