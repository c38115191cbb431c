/*
 * Replaces a room's weekly temperature profile. updateState stores the new profile on the room and
 * on the state of each heating thermostat and wall-mounted thermostat in it. createRadiograms
 * compares the new profile day by day with the one the room currently holds and sends one or two
 * configuration radiograms per selected day. Because the comparison reads the room's stored
 * profile, which updateState replaces, the days it finds depend on whether updateState has already
 * run.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDayTemperatureProfile;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.ITemperatureProfileSwitchPoint;
import de.eq3.max.al.core.cubestate.IWeekTemperatureProfile;
import de.eq3.max.al.core.cubestate.devices.IHeatingThermostatDeviceState;
import de.eq3.max.al.core.cubestate.devices.IWallMountedThermostatDeviceState;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.specification.RadiogramSpecification;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

@ClientCommandInfo(scope = ClientCommandScope.RoomConfiguration)
public class SetRoomWeekTemperatureProfile extends AbstractRoomClientCommand {

    @Valid
    private IWeekTemperatureProfile weekTemperatureProfile;
    /**
     * When true, every day is sent whether or not it differs from the stored profile; by default
     * only changed days are sent.
     */
    private boolean                 overwrite = false;


    public SetRoomWeekTemperatureProfile() {
    }

    public SetRoomWeekTemperatureProfile(int roomId, IWeekTemperatureProfile weekTemperatureProfile, boolean overwrite) {
        super(roomId);

        this.weekTemperatureProfile = weekTemperatureProfile;
        this.overwrite = overwrite;
    }


    public boolean getOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean value) {
        overwrite = value;
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();

        ensureExistenceOfHeatingThermostat();
    }

    public IWeekTemperatureProfile getWeekTemperatureProfile() {
        return weekTemperatureProfile;
    }

    public void setWeekTemperatureProfile(IWeekTemperatureProfile weekTemperatureProfile) {
        this.weekTemperatureProfile = weekTemperatureProfile;
    }

    @Override
    public void updateState() throws CanNotUpdateStateException {
        final IRoom room = getRoom();

        room.setWeekTemperatureProfile(weekTemperatureProfile);

        for (final IDevice device : room.getDevices()) {
            if (device.getDeviceType().equals(DeviceType.HeatingThermostat)) {
                final IHeatingThermostatDeviceState state = device.getState(IHeatingThermostatDeviceState.class);

                state.setWeekTemperatureProfile(weekTemperatureProfile);
            }
            else if (device.getDeviceType().equals(DeviceType.WallMountedThermostat)) {
                final IWallMountedThermostatDeviceState state = device.getState(IWallMountedThermostatDeviceState.class);

                state.setWeekTemperatureProfile(weekTemperatureProfile);
            }
        }
    }

    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        final List<IDeviceRadiogram> result = new ArrayList<>();

        for (final IDayTemperatureProfile day : programChangedDays()) {
            result.add(radiogram(createDayPartSpec(day, 0, 7)));
            // A radiogram holds at most 7 switch points, so a day with 8 or more gets a second
            // radiogram for points 7 to 12. Points past index 12 are never encoded.
            if (day.getSwitchPointsNormalized().size() > 7) {
                result.add(radiogram(createDayPartSpec(day, 1, 6)));
            }
        }

        return result;
    }

    private RadiogramSpecification createDayPartSpec(IDayTemperatureProfile day, int telegram, int max) {
        // The boolean at 10/4 marks the second part (telegram 1), so a receiver can tell the two
        // halves of a day apart.
        final RadiogramSpecification spec = commandHeader(FrameType.ConfigWeekTemperatureProfile.getCode()).addWeekDay(10, 0, day.getDayOfWeek()).addBoolean(10, 4, telegram == 1);

        // Telegram 0 reads points from index 0 and telegram 1 reads from index 7.
        final int offset = 7 * telegram;

        final List<ITemperatureProfileSwitchPoint> switchPoints = day.getSwitchPointsNormalized();
        ITemperatureProfileSwitchPoint lastSwitchPoint = null;

        for (int count = 0; count < max; count++) {
            // Empty slots repeat the last real point. With 9 points, telegram 1 fills slots 0 and
            // 1 with points 7 and 8, then slots 2 to 5 with point 8 again. Slot 0 needs a point to
            // exist, so the list must not be empty.
            final ITemperatureProfileSwitchPoint switchPoint = lastSwitchPoint = switchPoints.size() > offset + count ? switchPoints.get(offset + count) : lastSwitchPoint;

            // Each slot takes two positions starting at 11: the temperature at 11+2·count and the
            // stop time, at 5-minute resolution, at 12+2·count.
            spec.addTime5MinResolution(12 + 2 * count, 0, switchPoint.getStop().getTime()) //
                            .addTemperature(11 + 2 * count, 1, switchPoint.getTemperature());
        }

        return spec;
    }

    private List<IDayTemperatureProfile> programChangedDays() {
        final List<IDayTemperatureProfile> result = new ArrayList<>();

        final IWeekTemperatureProfile is = getRoom().getWeekTemperatureProfile();
        final IWeekTemperatureProfile to = weekTemperatureProfile;

        for (final DayOfWeek dayOfWeek : DayOfWeek.values()) {
            final IDayTemperatureProfile isDay = is.getDayTemperatureProfile(dayOfWeek);
            final IDayTemperatureProfile toDay = to.getDayTemperatureProfile(dayOfWeek);

            // Days are matched by DayOfWeek, and toDay is added only if it differs from isDay
            // according to equals, unless overwrite is set.
            if (overwrite || !isDay.equals(toDay)) {
                result.add(toDay);
            }
        }

        return result;
    }
}
