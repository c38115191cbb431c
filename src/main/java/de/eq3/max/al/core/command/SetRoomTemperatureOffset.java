/*
 * Sets a temperature offset on chosen thermostats in a room. deviceRadioAddresses names those
 * devices. validate checks the offset range and that each address is a heating or wall-mounted
 * thermostat in the room. updateState and createRadiograms look devices up again without null or
 * type checks, so both depend on validate having passed first. createRadiograms sends one full
 * temperature configuration per address, so the room's other configured temperatures go out again
 * alongside the offset.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.Temperature;
import de.eq3.max.al.core.cubestate.devices.IHeatingThermostatDeviceState;
import de.eq3.max.al.core.cubestate.devices.IWallMountedThermostatDeviceState;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.specification.RadiogramSpecification;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomTemperatureOffset extends AbstractRoomClientCommand {

    private double offset;

    /**
     * These constraints ask for a non-null list with at least one address. The loops below iterate
     * it directly, so a null list fails there.
     */
    @NotNull
    @Size(min = 1)
    private List<Integer> deviceRadioAddresses;


    public SetRoomTemperatureOffset() {
    }


    public SetRoomTemperatureOffset(int roomId, double offset, List<Integer> deviceRadioAddresses) {
        this.roomId = roomId;
        this.offset = offset;
        this.deviceRadioAddresses = deviceRadioAddresses;
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();

        // Offsets outside about ±3.5 are rejected before any device lookup is done.
        ensureBoundary("temperature offset", offset, -3.5, 3.5);

        ensureExistenceOfHeatingThermostat();

        final IRoom room = getRoom();

        // Each address must name a device in this room, and that device must be a thermostat. The
        // first address that fails stops validation with its own message.
        for (final int address : deviceRadioAddresses) {
            final IDevice device = room.getDevice(address);

            ensure(device != null, "Room does not have a device with radio address: " + address);

            boolean deviceOffsetCanBeConfigured = device.getDeviceType().equals(DeviceType.HeatingThermostat) || device.getDeviceType().equals(
                            DeviceType.WallMountedThermostat);

            ensure(deviceOffsetCanBeConfigured, "Device " + address + " has no temperature offset");
        }
    }

    @Override
    public void updateState() {
        final IRoom room = getRoom();

        // A repeated address just sets the same offset twice.
        for (final int address : deviceRadioAddresses) {
            final IDevice device = room.getDevice(address);

            if (device.getDeviceType().equals(DeviceType.HeatingThermostat)) {
                final IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);

                state.setTemperatureOffset(offset);
            }
            else if (device.getDeviceType().equals(DeviceType.WallMountedThermostat)) {
                final IWallMountedThermostatDeviceState state = device.getState(IWallMountedThermostatDeviceState.class);

                state.setTemperatureOffset(offset);
            }
        }
    }

    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        final IRoom room = getRoom();

        final List<IDeviceRadiogram> result = new ArrayList<>();

        // One radiogram is built per address, in list order; for example, two addresses give two
        // radiograms, each sent to its own device.
        for (final int address : deviceRadioAddresses) {
            final IDevice device = room.getDevice(address);

            final RadiogramSpecification header = header(FrameType.ConfigTemperatures.getCode(), device.getRadioAddress());

            // The room's comfort, eco, maximum, window-open temperature and window-open duration
            // are sent unchanged, with the new offset among them. Temperature.OFF fills the fourth
            // slot.
            result.add(radiogram(configTemperature(header, room.getComfortTemperature(), room.getEcoTemperature(), Temperature.OFF, room.getMaximumTemperature(), offset,
                            room.getWindowOpenTemperature(), room.getWindowOpenDuration())));
        }

        return result;
    }


    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public List<Integer> getDeviceRadioAddresses() {
        return deviceRadioAddresses;
    }

    public void setDeviceRadioAddresses(List<Integer> deviceRadioAddresses) {
        this.deviceRadioAddresses = deviceRadioAddresses;
    }
}
