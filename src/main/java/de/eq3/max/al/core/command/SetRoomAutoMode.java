/*
 * Switches a room's heating control back to automatic (schedule) mode. validate runs the room
 * checks of the parent and then requires a heating thermostat, updateState flags the cached room
 * state as dirty, and createRadiograms emits one control-mode frame addressed through the room
 * command header.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.RoomControlMode;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.util.List;

/**
 * Sets the room to auto mode
 */
@ClientCommandInfo(scope = ClientCommandScope.RoomControl)
public class SetRoomAutoMode extends AbstractRoomClientCommand {

    public SetRoomAutoMode() {
    }

    public SetRoomAutoMode(int roomId) {
        super(roomId);
    }

    /**
     * The parent's checks run first, so a missing room is reported before the thermostat check
     * looks inside it.
     */
    @Override
    public void validate() throws ValidationException {
        super.validate();
        if (firstDeviceOfType(DeviceType.HeatingThermostat) == null) {
            throw new ValidationException("Room does not have any thermostat to control");
        }
    }

    /**
     * Whether the room was already in auto mode or not, this method always ends with the room
     * flagged dirty.
     */
    @Override
    public void updateState() throws CanNotUpdateStateException {
        IRoom room = getRoom();
        if (!RoomControlMode.Auto.equals(room.getControlMode())) {
            room.setStateDirty();
        }
        room.setStateDirty();
    }

    /**
     * The mode is written with the arguments 10 and 0x06 as the builder defines them; no
     * temperature is sent.
     */
    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        return radiograms(
            commandHeader(FrameType.ControlMode.getCode()).addControlMode(10, 0x06, RoomControlMode.Auto));
    }

}
