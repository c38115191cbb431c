/*
 * Puts a room into auto mode and sends a set point along with it. Validation adds a
 * heating-thermostat check to the parent's checks, updateState marks the room dirty only when
 * something actually changes, and createRadiograms builds the control-mode frame with the
 * temperature appended.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.RoomControlMode;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.util.List;

/**
 * Sets the room to auto mode with the given temperature.
 */
@ClientCommandInfo(scope = ClientCommandScope.RoomControl)
public class SetRoomAutoModeWithTemperature extends AbstractRoomWithTemperatureClientCommand {

	public SetRoomAutoModeWithTemperature() {
	}

	public SetRoomAutoModeWithTemperature(int roomId, double temperature) {
		super(roomId, temperature);
	}

	@Override
	public void validate() throws ValidationException {
		super.validate();
		ensureExistenceOfHeatingThermostat();
	}

	/**
	 * Dirty when the mode is not auto or the set point differs by more than 0.1; for example, a
	 * set point of 21.0 with temperature 21.05 differs by 0.05 and leaves the room untouched,
	 * while 21.5 differs by 0.5 and flags it.
	 */
	@Override
	public void updateState() throws CanNotUpdateStateException {
		IRoom room = getRoom();

		if (!RoomControlMode.Auto.equals(room.getControlMode())
				|| Math.abs(room.getSetPointTemperature() - temperature) > 0.1) {
			room.setStateDirty();
		}
	}

	/**
	 * Same mode bytes as the plain auto-mode command, followed by the temperature.
	 */
	@Override
	public List<IDeviceRadiogram> createRadiograms() {
		return radiograms(commandHeader(FrameType.ControlMode.getCode())
				.addControlMode(10, 0x06, RoomControlMode.Auto).addTemperature(10, 0, temperature));
	}

}
