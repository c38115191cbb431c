package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.specification.RadiogramSpecification;

import java.util.List;

/** Base class for different commands changing the configuration of the display
 * of a wall mounted thermostat. */
public abstract class WallMountedThermostatDisplayConfigCommand extends ClientCommand {

    protected int     roomId;
    protected int     deviceRadioAddress;
    protected boolean displayActual;

    public WallMountedThermostatDisplayConfigCommand() {
    }

    public WallMountedThermostatDisplayConfigCommand(int roomId, int deviceRadioAddress, boolean displayActual) {
        this.roomId = roomId;
        this.deviceRadioAddress = deviceRadioAddress;
        this.displayActual = displayActual;
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();

        ensureExistenceOfWallMountedThermostat();
    }

    protected void ensureExistenceOfWallMountedThermostat() {
        if (firstDeviceOfType(DeviceType.WallMountedThermostat) == null) {
            throw new ValidationException("Room does not have a wall mounted thermostat");
        }
    }

    /** Searches for a device of a certain type within the selected room.
     * 
     * @param deviceType
     *            The device type to search for.
     * 
     * @return The searched device or null, if no such device resides within the
     *         room. */
    protected IDevice firstDeviceOfType(DeviceType deviceType) {
        final IRoom room = getRoom();

        for (final IDevice device : room.getDevices()) {
            if (device.getDeviceType().equals(deviceType)) {
                return device;
            }
        }

        return null;
    }

    /** Creates the radiogram switching the display between set point and actual temperature. */
    public List<IDeviceRadiogram> createConfigurationRadiograms(boolean displayActual) {
        final RadiogramSpecification header = commandHeader(FrameType.SwitchDisplaySetPointActual.getCode());
        header.addByte(10, 0, displayActual ? (byte) 0x04 : (byte) 0x00);

        return radiograms(header);
    }

    protected IRoom getRoom() {
        return cubeState.getRoom(roomId);
    }

    protected RadiogramSpecification commandHeader(int command) {
        return header(command, deviceRadioAddress);
    }
}
