/*
 * Toggles whether a wall-mounted thermostat shows its actual temperature instead of the set point.
 * The constructor hands roomId, device address and flag to the shared display-configuration
 * parent, whose fields the accessors here read and write. updateState mirrors the flag into the
 * cached device state, and createRadiograms delegates frame building to the parent using the same
 * flag.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.devices.IWallMountedThermostatDeviceState;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.util.List;

/**
 * Set the option to display actual temperature of a Wall thermostat
 */
@ClientCommandInfo(scope = ClientCommandScope.DeviceConfiguration)
public class SetDeviceDisplaySetPointActual extends WallMountedThermostatDisplayConfigCommand {

    public SetDeviceDisplaySetPointActual() {
    }

    /**
     * The parent constructor takes the address before the flag, so the argument order differs from
     * this constructor's own order.
     */
    public SetDeviceDisplaySetPointActual(int roomId, boolean displayActual, int deviceRadioAddress) {
        super(roomId, deviceRadioAddress, displayActual);
    }

    public int getDeviceRadioAddress() {
        return deviceRadioAddress;
    }

    public void setDeviceRadioAddress(int deviceRadioAddress) {
        this.deviceRadioAddress = deviceRadioAddress;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public boolean isDisplayActual() {
        return displayActual;
    }

    public void setDisplayActual(boolean displayActual) {
        this.displayActual = displayActual;
    }

    /**
     * Writes the flag to the device returned by firstDeviceOfType for wall-mounted thermostats;
     * deviceRadioAddress plays no part in choosing that device here.
     */
    @Override
    public void updateState() throws CanNotUpdateStateException {
        IDevice wallMountedThermostat = firstDeviceOfType(DeviceType.WallMountedThermostat);
        wallMountedThermostat.getState(IWallMountedThermostatDeviceState.class)
                .setDisplayActualTemperature(displayActual);
    }

    /**
     * Only displayActual is passed, so the parent decides the target and the rest of the frame.
     */
    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        return createConfigurationRadiograms(displayActual);
    }

}
