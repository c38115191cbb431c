/*
 * Changes a room's eco temperature. updateState stores the value on the room and on every heating
 * and wall-mounted thermostat in it, and createRadiograms gives the parent the full
 * four-temperature set. Only the eco value in that set is new, and comfort, window-open and
 * maximum are taken from the room so they stay unchanged.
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
 * Sets for every device found in the room that is a {@link DeviceType#HeatingThermostat} or a
 * {@link DeviceType#WallMountedThermostat} the eco temperature
 */
@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomEcoTemperature extends AbstractRoomConfigTemperaturesCommand {

	public SetRoomEcoTemperature() {
	}

	public SetRoomEcoTemperature(int roomId, double temperature) {
		super(roomId, temperature);
	}

	/**
	 * Only the two thermostat types are updated; each gets its own new Temperature object.
	 */
	@Override
	public void updateState() throws CanNotUpdateStateException {
		IRoom room = getRoom();
		room.setEcoTemperature(temperature);
		for (IDevice device : room.getDevices()) {
			if (device.getDeviceType().equals(DeviceType.HeatingThermostat)) {
				IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
				state.setEcoTemperature(new Temperature(temperature));
			} else if (device.getDeviceType().equals(DeviceType.WallMountedThermostat)) {
				IWallMountedThermostatDeviceState state = device.getState(IWallMountedThermostatDeviceState.class);
				state.setEcoTemperature(new Temperature(temperature));
			}
		}
	}

	/**
	 * Eco is the second of the four values, matching the order used by the comfort command.
	 */
	@Override
	public List<IDeviceRadiogram> createRadiograms() {
		IRoom room = getRoom();
		return createConfigurationRadiograms(room.getComfortTemperature(), temperature, room.getWindowOpenTemperature(),
				room.getMaximumTemperature());
	}

}
