/*
 * Builds a command that puts a room into temporary control mode at a given temperature until an
 * end date. It mirrors the permanent-mode command, with the date added to both the change check
 * and the radiogram.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.RoomControlMode;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.Future;
import javax.validation.constraints.NotNull;

@ClientCommandInfo(scope = ClientCommandScope.RoomControl)
public class SetRoomTemporaryMode extends AbstractRoomWithTemperatureClientCommand {

    /**
     * Bean Validation annotations mark the end date as required and lying in the future.
     */
    @Future
    @NotNull
    private Date date;

    public SetRoomTemporaryMode() {
        super();
    }

    public SetRoomTemporaryMode(int roomId, double temperature, Date until) {
        super(roomId, temperature);

        this.date = until;
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();

        ensureExistenceOfHeatingThermostat();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void updateState() throws CanNotUpdateStateException {
        final IRoom room = getRoom();

        // Any one difference flags the room. Date.equals compares exact milliseconds, so an end
        // date one minute off marks it dirty even when mode and temperature already match.
        if (!RoomControlMode.Temporary.equals(room.getControlMode()) || !date.equals(room.getTemporaryModeStopDate()) || Math.abs(room.getSetPointTemperature() - temperature) > .1) {
            room.setStateDirty();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public List<IDeviceRadiogram> createRadiograms() {
        // The date is spread over several positions: the month is written twice (11/4 and 12/7),
        // then the day at 11/0, the year at 12/0 and the time at 13/0. The time is held at
        // 30-minute resolution, so finer parts of the date are not carried in the radiogram.
        return radiograms(commandHeader(FrameType.ControlMode.getCode()).addControlMode(10, 6, RoomControlMode.Temporary).addTemperature(10, 0, temperature).addMonth(11, 4, date)
                        .addMonth(12, 7, date).addDay(11, 0, date).addYear(12, 0, date).addTime30MinResolution(13, 0, date));
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date until) {
        this.date = until;
    }
}
