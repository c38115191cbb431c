/*
 * Sets a room's window-open temperature. updateState stores the plain value on the room and a
 * Temperature wrapper on the state of each heating thermostat and wall-mounted thermostat.
 * createRadiograms reuses the inherited configuration builder, which needs all four room
 * temperatures.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.Temperature;
import de.eq3.max.al.core.cubestate.devices.IHeatingThermostatDeviceState;
import de.eq3.max.al.core.cubestate.devices.IWallMountedThermostatDeviceState;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.util.List;

@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomWindowOpenTemperature extends AbstractRoomConfigTemperaturesCommand {

    public SetRoomWindowOpenTemperature() {
        super();
    }

    public SetRoomWindowOpenTemperature(int roomId, double temperature) {
        super(roomId, temperature);
    }

    @Override
    public void updateState() throws CanNotUpdateStateException {
        final IRoom room = getRoom();

        // Only the room and its two thermostat types are updated. Other device types in the room
        // are skipped.
        room.setWindowOpenTemperature(temperature);

        for (final IDevice device : room.getDevices()) {
            if (device.getDeviceType().equals(DeviceType.HeatingThermostat)) {
                final IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
                state.setWindowOpenTemperature(new Temperature(temperature));
            }
            else if (device.getDeviceType().equals(DeviceType.WallMountedThermostat)) {
                final IWallMountedThermostatDeviceState state = device.getState(IWallMountedThermostatDeviceState.class);
                state.setWindowOpenTemperature(new Temperature(temperature));
            }
        }
    }

    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        final IRoom room = getRoom();

        // The room's current comfort, eco and maximum temperatures are sent unchanged alongside
        // the new value, which takes the third argument slot between eco and maximum.
        return createConfigurationRadiograms(room.getComfortTemperature(), room.getEcoTemperature(), temperature, room.getMaximumTemperature());
    }
}
