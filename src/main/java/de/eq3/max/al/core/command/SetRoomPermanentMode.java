/*
 * Builds a command that puts a room into permanent control mode at a given temperature. validate
 * adds the heating-thermostat existence check to the inherited checks. updateState only flags the
 * room dirty, and createRadiograms emits one control-mode radiogram carrying the mode and the
 * temperature.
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

@ClientCommandInfo(scope = ClientCommandScope.RoomControl)
public class SetRoomPermanentMode extends AbstractRoomWithTemperatureClientCommand {

    public SetRoomPermanentMode() {
        super();
    }

    public SetRoomPermanentMode(int roomId, double temperature) {
        super(roomId, temperature);
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();

        ensureExistenceOfHeatingThermostat();
    }

    @Override
    public void updateState() throws CanNotUpdateStateException {
        final IRoom room = getRoom();

        // A set point within 0.1 of the request counts as unchanged, so stored 21.0 with requested
        // 21.05 leaves the room untouched when its mode is already Permanently, while 21.5 or any
        // other mode flags it; stored values are not rewritten here.
        if (Math.abs(room.getSetPointTemperature() - temperature) > .1 || !RoomControlMode.Permanently.equals(room.getControlMode())) {
            room.setStateDirty();
        }
    }

    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        // Mode and temperature share the first position argument 10 and differ only in the second
        // (6 versus 0), so both land in one spec built on the control-mode frame code.
        return radiograms(commandHeader(FrameType.ControlMode.getCode()).addControlMode(10, 6, RoomControlMode.Permanently).addTemperature(10, 0, temperature));
    }
}
