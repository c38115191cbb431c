/*
 * Base for commands that act on one room of the cube state. The room is resolved on demand from
 * roomId through cubeState, and validate rejects an id with no room. The helpers below dereference
 * that room without a null check, so they rely on validation having passed. Radiograms are
 * addressed to one device: the override device if set, else the room's master thermostat, else the
 * first HeatingThermostat. With no override the header is marked as a group command carrying the
 * room id. Subclasses build their radiogram lists from the device filters, configTemperature and
 * the group-address helpers.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.specification.RadiogramSpecification;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.validator.constraints.Range;

public abstract class AbstractRoomClientCommand extends ClientCommand {

    /**
     * Declared range 0 to 20 for bean validation. The value is also cast to a single byte when
     * written into radiograms.
     */
    @Range(min = 0, max = 20)
    protected int roomId;

    /**
     * When non-null, commandHeader addresses this device alone and leaves out the group flags and
     * room byte.
     */
    protected IDevice overrideDeviceToTalk;

    public AbstractRoomClientCommand() {

    }

    public AbstractRoomClientCommand(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();
        IRoom room = getRoom();
        if (room == null) {
            throw new ValidationException("No Room with given id: " + this.roomId);
        }
    }

    /**
     * Group variant: the header is addressed to deviceToTalk, sets the flag at (1, 2), clears the
     * one at (1, 1) and writes the room id at offset 9. For example, roomId 3 with no override
     * puts byte 3 at offset 9.
     */
    protected RadiogramSpecification commandHeader(int command) {
        if (isGroupCommand()) {
            return header(command, deviceToTalk().getRadioAddress())
                    .addBoolean(1, 2, true)
                    .addBoolean(1, 1, false)
                    .addByte(9, 0, (byte) this.roomId);
        } else {
            return header(command, deviceToTalk().getRadioAddress());
        }
    }

    /**
     * Scans the room's device list in order and returns the first match, or null if the room has
     * none of that type.
     */
    protected IDevice firstDeviceOfType(DeviceType deviceType) {
        IRoom room = getRoom();
        for (IDevice device : room.getDevices()) {
            if (device.getDeviceType().equals(deviceType)) {
                return device;
            }
        }
        return null;
    }

    protected IRoom getRoom() {
        return this.cubeState.getRoom(this.roomId);
    }

    /**
     * The override wins even when the room has a master thermostat. Returns null if the room has
     * no master and no HeatingThermostat.
     */
    private IDevice deviceToTalk() {
        IRoom room = getRoom();
        if (this.overrideDeviceToTalk != null) {
            return this.overrideDeviceToTalk;
        }
        if (room.hasMasterThermostat()) {
            return room.getMasterThermostat();
        }
        return firstDeviceOfType(DeviceType.HeatingThermostat);
    }

    /**
     * Same scan as firstDeviceOfType, but skips the device at the given radio address. This lets a
     * caller find another device of a type while excluding, for example, one being added.
     */
    protected IDevice firstDeviceOfTypeInRoomButNot(DeviceType deviceType, int radioAddress) {
        IRoom room = getRoom();
        for (IDevice device : room.getDevices()) {
            if (device.getDeviceType().equals(deviceType) && device.getRadioAddress() != radioAddress) {
                return device;
            }
        }
        return null;
    }

    /**
     * Keeps the room's order and returns a new list, empty when nothing matches, so callers may
     * modify it.
     */
    protected List<IDevice> devicesInRoomFiltered(DeviceType type) {
        List<IDevice> result = new ArrayList<IDevice>();
        for (IDevice d : devicesInRoom()) {
            if (d.getDeviceType().equals(type)) {
                result.add(d);
            }
        }
        return result;
    }

    protected List<IDevice> devicesInRoomFilteredButNot(DeviceType type, int radioAddress) {
        List<IDevice> result = new ArrayList<IDevice>();
        for (IDevice d : devicesInRoom()) {
            if (d.getDeviceType().equals(type) && d.getRadioAddress() != radioAddress) {
                result.add(d);
            }
        }
        return result;
    }

    protected List<IDevice> devicesInRoom() {
        return getRoom().getDevices();
    }

    /**
     * Passes if the room holds at least one of the three thermostat types, and throws
     * ValidationException otherwise.
     */
    protected void ensureExistenceOfHeatingThermostat() {
        if (firstDeviceOfType(DeviceType.HeatingThermostat) == null
                && firstDeviceOfType(DeviceType.HeatingThermostatPlus) == null
                && firstDeviceOfType(DeviceType.WallMountedThermostat) == null) {
            throw new ValidationException("Room does not have any thermostat to control");
        }
    }

    /**
     * Only offset and window-open time are range-checked here, both bounds inclusive. An offset of
     * 3.5 passes and 3.6 fails; a time of 61 fails. The other temperatures go unchecked. Max is
     * written at offset 12, before min at 13, which is not the parameter order.
     */
    protected final RadiogramSpecification configTemperature(RadiogramSpecification header, double comfort,
            double eco, double min, double max, double offset, double windowOpen, int windowOpenTimeInMinutes) {
        ensure(offset >= -3.5 && offset <= 3.5, "Offset not in Boundaries: " + offset);
        ensure(windowOpenTimeInMinutes >= 0 && windowOpenTimeInMinutes <= 60, "Window Open time not in Boundaries");
        return header
                .addTemperature(10, 0, comfort)
                .addTemperature(11, 0, eco)
                .addTemperature(12, 0, max)
                .addTemperature(13, 0, min)
                .addOffsetTemperature(14, 0, offset)
                .addTemperature(15, 0, windowOpen)
                .addWindowOpenTime(16, 0, windowOpenTimeInMinutes);
    }

    /**
     * Appends one SetGroupAddress radiogram sent to deviceId, with the room id at offset 10, so
     * the device joins the room's group.
     */
    protected void setGroupAddress(List<IDeviceRadiogram> result, int deviceId) {
        result.add(radiogram(header(FrameType.SetGroupAddress.getCode(), deviceId)
                .addByte(10, 0, (byte) this.roomId)));
    }

    /**
     * Mirror of setGroupAddress that uses the RemoveGroupAddress frame.
     */
    protected void unsetGroupAddress(List<IDeviceRadiogram> result, int deviceId) {
        result.add(radiogram(header(FrameType.RemoveGroupAddress.getCode(), deviceId)
                .addByte(10, 0, (byte) this.roomId)));
    }

    public IDevice getOverrideDeviceToTalk() {
        return this.overrideDeviceToTalk;
    }

    public void setOverrideDeviceToTalk(IDevice overrideDeviceToTalk) {
        this.overrideDeviceToTalk = overrideDeviceToTalk;
    }

    /**
     * Any command without an override device is sent as a group command.
     */
    private boolean isGroupCommand() {
        return this.overrideDeviceToTalk == null;
    }
}
