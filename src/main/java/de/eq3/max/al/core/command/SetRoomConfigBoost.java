/*
 * Sets boost duration and boost valve angle for a room. updateState stores both on the room and
 * copies them into the state of every heating and wall-mounted thermostat in it. Boost and
 * decalcification travel in one configuration frame, so createRadiograms combines the new boost
 * values with the room's current decalcification day and hour. The validation ranges on the fields
 * bound the accepted values.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.devices.IHeatingThermostatDeviceState;
import de.eq3.max.al.core.cubestate.devices.IWallMountedThermostatDeviceState;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.RadiogramCreationFailedException;

import java.util.List;

import org.hibernate.validator.constraints.Range;

/**
 * Sets the boost for every device found in the room that is a {@link DeviceType#HeatingThermostat} or a
 * {@link DeviceType#WallMountedThermostat}.
 */
@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomConfigBoost extends AbstractRoomConfigValveCommand {

	/**
	 * Boost length, bounded to 0 to 60; the constructor takes it as minutes.
	 */
	@Range(min = 0, max = 60)
	private int duration;

	/**
	 * Valve opening during boost, bounded to 0 to 100.
	 */
	@Range(min = 0, max = 100)
	private int valveAngle;

	public SetRoomConfigBoost() {
	}

	public SetRoomConfigBoost(int roomId, int timeInMinutes, int valveAngle) {
		super(roomId);
		this.duration = timeInMinutes;
		this.valveAngle = valveAngle;
	}

	/**
	 * Room first, then each thermostat; devices of other types are left unchanged.
	 */
	@Override
	public void updateState() throws CanNotUpdateStateException {
		getRoom().setBoostDuration(duration);
		getRoom().setBoostValveAngle(valveAngle);
		for (IDevice device : getRoom().getDevices()) {
			if (device.getDeviceType().equals(DeviceType.HeatingThermostat)) {
				IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
				state.setBoostDuration(duration);
				state.setBoostValve(valveAngle);
			} else if (device.getDeviceType().equals(DeviceType.WallMountedThermostat)) {
				IWallMountedThermostatDeviceState state = device.getState(IWallMountedThermostatDeviceState.class);
				state.setBoostDuration(duration);
				state.setBoostValve(valveAngle);
			}
		}

	}

	/**
	 * Reads the decalcification settings from the room so that sending the shared frame leaves
	 * them as they were.
	 */
	@Override
	public List<IDeviceRadiogram> createRadiograms() throws RadiogramCreationFailedException {
		DayOfWeek day = getRoom().getDecalcificationDay();
		int hour = getRoom().getDecalcificationHour();

		return createConfigurationRadiograms(duration, valveAngle, day, hour);
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Stores the value without range checking; the annotations only take effect when validation
	 * runs.
	 */
	public void setDuration(int boostTimeInMinutes) {
		this.duration = boostTimeInMinutes;
	}

	public int getValveAngle() {
		return valveAngle;
	}

	public void setValveAngle(int boostValveAngle) {
		this.valveAngle = boostValveAngle;
	}
}
