/*
 * Builds ConfigValveFunctions radiograms that set boost duration and angle, decalcification day
 * and hour, maximum valve opening and valve offset for a room's heating thermostats. Before
 * building, it checks whether all heating thermostats share one max valve value and one offset. If
 * they do, one room-wide radiogram is sent. Otherwise each thermostat gets its own radiogram with
 * its own values. createValveConfiguration range-checks every input and packs the fields into the
 * given header, scaling the percentages into narrower ranges.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.devices.IHeatingThermostatDeviceState;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.specification.RadiogramSpecification;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRoomConfigValveCommand extends AbstractRoomClientCommand {

    public AbstractRoomConfigValveCommand() {

    }

    public AbstractRoomConfigValveCommand(int roomId) {
        super(roomId);
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();
        ensureExistenceOfHeatingThermostat();
    }

    public List<IDeviceRadiogram> createConfigurationRadiograms(int duration, int valveAngle, DayOfWeek day,
            int hour) {

        // Both helpers return Integer.MAX_VALUE to mean "not uniform". They also return it when
        // the room has no heating thermostat, which sends control to the per-device branch, where
        // the loop yields an empty list.
        int valveOffset = roomValveOffset();
        int valveMax = roomValveMax();

        // All thermostats share the same valve settings: one group radiogram suffices
        if (valveMax != Integer.MAX_VALUE && valveOffset != Integer.MAX_VALUE) {
            // One radiogram built on commandHeader carries the shared max valve and offset for the
            // whole room.
            RadiogramSpecification header = commandHeader(FrameType.ConfigValveFunctions.getCode());
            return radiograms(createValveConfiguration(header, duration, valveAngle, day, hour, valveMax,
                    valveOffset));
        } else {
            List<IDeviceRadiogram> result = new ArrayList<IDeviceRadiogram>();
            // Fallback: each heating thermostat gets its own addressed radiogram built from its
            // own max valve and offset.
            for (IDevice device : devicesInRoomFiltered(DeviceType.HeatingThermostat)) {
                IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);
                RadiogramSpecification header = header(FrameType.ConfigValveFunctions.getCode(),
                        device.getRadioAddress());
                result.add(radiogram(createValveConfiguration(header, duration, valveAngle, day, hour,
                        state.getMaxValve(), state.getValveOffset())));
            }
            return result;
        }
    }

    /**
     * Returns the max valve value common to all heating thermostats, or Integer.MAX_VALUE if the
     * values differ. Example: for 80, 80 and 90, the first sets result to 80, the second matches,
     * and the third returns MAX_VALUE.
     */
    private int roomValveMax() {
        int result = Integer.MAX_VALUE;
        for (IDevice device : devicesInRoomFiltered(DeviceType.HeatingThermostat)) {
            int valveMax = device.getState(IHeatingThermostatDeviceState.class)
                    .getMaxValve();
            if (result == Integer.MAX_VALUE) {
                result = valveMax;
            }
            if (result != valveMax) {
                return Integer.MAX_VALUE;
            }
        }
        return result;
    }

    /**
     * Same scan as roomValveMax, applied to the valve offsets.
     */
    private int roomValveOffset() {
        int result = Integer.MAX_VALUE;
        for (IDevice device : devicesInRoomFiltered(DeviceType.HeatingThermostat)) {
            int valveOffset = device.getState(IHeatingThermostatDeviceState.class)
                    .getValveOffset();
            if (result == Integer.MAX_VALUE) {
                result = valveOffset;
            }
            if (result != valveOffset) {
                return Integer.MAX_VALUE;
            }
        }
        return result;
    }

    public RadiogramSpecification createValveConfiguration(RadiogramSpecification header,
            int boostDurationInMinutes, int boostValveAngle, DayOfWeek decalcificationDay,
            int decalcificationHour, int valveMax, int valveOffset) {
        // All range checks run before any field is written, so out-of-range input throws
        // ValidationException and leaves the header untouched.
        ensureBoundary("boost duration", boostDurationInMinutes, 0, 60);
        ensureBoundary("boost valve", boostValveAngle, 0, 100);
        ensureBoundary("decalcification hour", decalcificationHour, 0, 23);
        ensureBoundary("boost valve angle", boostValveAngle, 0.0, 100.0);
        ensureBoundary("valve max value", valveMax, 0, 100);
        ensureBoundary("valve offset", valveOffset, 0, 100);
        // Boost time and the boost angle scaled to 0..20 share position 10. Decalcification
        // weekday and hour share position 11. Valve max and offset, each scaled to 0..255, fill
        // positions 12 and 13.
        return header
                .addBoostTime(10, 5, boostDurationInMinutes)
                .addInt(10, 0, 5, factor100(boostValveAngle, 20))

                .addWeekDay(11, 5, decalcificationDay)
                .addInt(11, 0, 5, decalcificationHour)

                .addInt(12, 0, 8, factor100(valveMax, 255))
                .addInt(13, 0, 8, factor100(valveOffset, 255));
    }

    /**
     * Rescales a 0..100 percentage to 0..factor with rounding. Example: 50 with factor 255 gives
     * 127.5, which rounds to 128, and 100 with factor 20 gives 20. Dividing by 100.0 keeps the
     * fraction, so Math.round rounds rather than truncates.
     */
    private int factor100(int value, int factor) {
        return (int) Math.round(value * factor / 100.0);
    }
}
