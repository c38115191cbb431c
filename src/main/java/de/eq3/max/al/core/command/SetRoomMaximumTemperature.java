/*
 * Changes a room's maximum temperature. validate checks that the room has a heating thermostat and
 * that the value lies between Temperature.OFF and Temperature.ON. updateState stores the value on
 * the room and on every heating and wall-mounted thermostat in it. createRadiograms builds
 * configuration radiograms from the new maximum plus the room's current comfort, eco and
 * window-open temperatures.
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
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.util.List;

@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomMaximumTemperature extends AbstractRoomConfigTemperaturesCommand {

    public SetRoomMaximumTemperature() {
        super();
    }

    public SetRoomMaximumTemperature(int roomId, double temperature) {
        super(roomId, temperature);
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();

        ensureExistenceOfHeatingThermostat();
        // The heating-thermostat check runs before the range check, so a room without one fails on
        // that first.
        ensureBoundary("maximum temperature", temperature, Temperature.OFF, Temperature.ON);
    }

    @Override
    public void updateState() {
        final IRoom room = getRoom();

        room.setMaximumTemperature(temperature);

        // Only the two thermostat types keep a maximum set point; any other device in the room is
        // skipped.
        for (final IDevice device : room.getDevices()) {
            if (device.getDeviceType().equals(DeviceType.HeatingThermostat)) {
                final IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
                state.setMaxSetPointTemperature(new Temperature(temperature));
            }
            else if (device.getDeviceType().equals(DeviceType.WallMountedThermostat)) {
                final IWallMountedThermostatDeviceState state = device.getState(IWallMountedThermostatDeviceState.class);
                state.setMaxSetPointTemperature(new Temperature(temperature));
            }
        }
    }

    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        final IRoom room = getRoom();

        // The maximum comes from the command's own field rather than the room, so this gives the
        // same result whether or not updateState has already run.
        return createConfigurationRadiograms(room.getComfortTemperature(), room.getEcoTemperature(), room.getWindowOpenTemperature(), temperature);
    }
}
