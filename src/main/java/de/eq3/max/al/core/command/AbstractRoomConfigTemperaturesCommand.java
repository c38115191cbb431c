/*
 * Builds ConfigTemperatures radiograms for the heating thermostats and wall-mounted thermostats of
 * one room, addressing one radiogram to each device. Validation first runs the superclass checks
 * for room and temperature, then requires at least one heating thermostat in the room.
 * createConfigurationRadiograms reads the room through getRoom and each device's own temperature
 * offset, so it needs the room to be resolvable from the command's room id.
 */
package de.eq3.max.al.core.command;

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

public abstract class AbstractRoomConfigTemperaturesCommand extends AbstractRoomWithTemperatureClientCommand {

    public AbstractRoomConfigTemperaturesCommand() {

    }

    public AbstractRoomConfigTemperaturesCommand(int roomId, double temperature) {
        super(roomId, temperature);
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();
        // Runs only after the superclass checks pass, so a missing heating thermostat is reported
        // only for an otherwise valid command.
        ensureExistenceOfHeatingThermostat();
    }

    public List<IDeviceRadiogram> createConfigurationRadiograms(double comfort, double eco, double windowOpen,
            double maximum) {
        IRoom room = getRoom();
        // The same window-open duration from the room goes into every device's radiogram.
        int openTime = room.getWindowOpenDuration();
        List<IDeviceRadiogram> result = new ArrayList<IDeviceRadiogram>();
        // Heating thermostats come first in the result and wall-mounted thermostats follow. Each
        // device gets its own radiogram because it carries that device's temperature offset. A
        // room with neither kind yields an empty list.
        for (IDevice device : devicesInRoomFiltered(DeviceType.HeatingThermostat)) {
            double deviceOffset = device.getState(IHeatingThermostatDeviceState.class).getTemperatureOffset();
            RadiogramSpecification header = header(FrameType.ConfigTemperatures.getCode(), device.getRadioAddress());
            // Temperature.OFF is passed in the slot after eco for every device, whatever values
            // the caller gives.
            result.add(radiogram(configTemperature(header, comfort, eco, Temperature.OFF, maximum, deviceOffset,
                    windowOpen, openTime)));
        }
        for (IDevice device : devicesInRoomFiltered(DeviceType.WallMountedThermostat)) {
            double deviceOffset = device.getState(IWallMountedThermostatDeviceState.class).getTemperatureOffset();
            RadiogramSpecification header = header(FrameType.ConfigTemperatures.getCode(), device.getRadioAddress());
            result.add(radiogram(configTemperature(header, comfort, eco, Temperature.OFF, maximum, deviceOffset,
                    windowOpen, openTime)));
        }
        return result;
    }

}
