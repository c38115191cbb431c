/*
 * Sets the weekly decalcification day and hour for a room. updateState records both on the room
 * and gives each heating and wall-mounted thermostat a Calendar built from the day with the hour
 * applied. createRadiograms sends the shared valve configuration frame, taking the boost values
 * from the room so they stay unchanged. The field constraints require a day and an hour from 0 to
 * 23.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.devices.IHeatingThermostatDeviceState;
import de.eq3.max.al.core.cubestate.devices.IWallMountedThermostatDeviceState;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.RadiogramCreationFailedException;

import java.util.Calendar;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Range;

/**
 * Sets for every device found in the room that is a {@link DeviceType#HeatingThermostat} or a
 * {@link DeviceType#WallMountedThermostat} a decalcification day and a decalcification time.
 */
@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomConfigDecalcification extends AbstractRoomConfigValveCommand {

	/**
	 * Required, because updateState calls day.getCalendar() with no null check.
	 */
	@NotNull
	private DayOfWeek day;

	/**
	 * Hour of day in 24-hour form, 0 to 23.
	 */
	@Range(min = 00, max = 23)
	private int hour;

	public SetRoomConfigDecalcification() {
	}

	public SetRoomConfigDecalcification(int roomId, DayOfWeek day, int hour) {
		super(roomId);
		this.day = day;
		this.hour = hour;
	}

	/**
	 * One Calendar is built from the day, set to the given hour, and then handed to every
	 * thermostat state.
	 */
	@Override
	public void updateState() throws CanNotUpdateStateException {
		getRoom().setDecalcificationDay(day);
		getRoom().setDecalcificationHour(hour);
		Calendar c = day.getCalendar();
		// Only HOUR_OF_DAY is set here, so the other Calendar fields keep whatever getCalendar
		// returned.
		c.set(Calendar.HOUR_OF_DAY, hour);

		for (IDevice device : getRoom().getDevices()) {
			if (device.getDeviceType().equals(DeviceType.HeatingThermostat)) {
				IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
				state.setDecalcificationDate(c);
			} else if (device.getDeviceType().equals(DeviceType.WallMountedThermostat)) {
				IWallMountedThermostatDeviceState state = device.getState(IWallMountedThermostatDeviceState.class);
				state.setDecalcificationDate(c);
			}
		}

	}

	/**
	 * Counterpart of the boost command: here the boost values come from the room and the
	 * decalcification values from this command.
	 */
	@Override
	public List<IDeviceRadiogram> createRadiograms() throws RadiogramCreationFailedException {
		IRoom room = getRoom();
		return createConfigurationRadiograms(room.getBoostDuration(), room.getBoostValveAngle(), day, hour);
	}

	public DayOfWeek getDay() {
		return day;
	}

	public void setDay(DayOfWeek day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

}
