/*
 * Describes the state a wall-mounted thermostat exposes, with largely the same temperature, boost,
 * decalcification, weekly profile and vacation-end accessors as the heating thermostat state. It
 * adds a flag for displaying the actual temperature and a read-only actual temperature. It leaves
 * out window-open duration, the valve limit and valve offset, and the default constants. Room
 * control mode is written as an int and read as a RoomControlMode, and the decalcification
 * schedule is written as one Calendar and read as a date, a day and an hour.
 */
package de.eq3.max.al.core.cubestate.devices;

import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.ITemperature;
import de.eq3.max.al.core.cubestate.IWeekTemperatureProfile;
import de.eq3.max.al.core.cubestate.RoomControlMode;

import java.util.Calendar;

public interface IWallMountedThermostatDeviceState extends IDeviceState {
    boolean isBatteryLow();

    void setBatteryLow(boolean batteryLow);

    boolean isTransmitError();

    void setTransmitError(boolean transmitError);

    void setDaylightSaving(boolean daylightSaving);

    boolean isDaylightSaving();

    void setDisplayActualTemperature(boolean displayActual);

    boolean isDisplayActualTemperature();

    ITemperature getSetPointTemperature();

    void setSetPointTemperature(ITemperature value);

    /**
     * Read-only here: unlike the set-point temperature above, the interface offers no setter for
     * the actual temperature.
     */
    double getActualTemperature();

    RoomControlMode getRoomControlMode();

    void setRoomControlMode(int value);

    ITemperature getComfortTemperature();

    void setComfortTemperature(ITemperature value);

    ITemperature getEcoTemperature();

    void setEcoTemperature(ITemperature value);

    ITemperature getMaxSetPointTemperature();

    void setMaxSetPointTemperature(ITemperature value);

    ITemperature getMinSetPointTemperature();

    void setMinSetPointTemperature(ITemperature value);

    double getTemperatureOffset();

    void setTemperatureOffset(double value);

    ITemperature getWindowOpenTemperature();

    void setWindowOpenTemperature(ITemperature value);

    int getBoostDuration();

    void setBoostDuration(int value);

    int getBoostValve();

    void setBoostValve(int value);

    Calendar getDecalcificationDate();

    DayOfWeek getDecalcificationDay();

    int getDecalcificationHour();

    void setDecalcificationDate(Calendar value);

    IWeekTemperatureProfile getWeekTemperatureProfile();

    void setWeekTemperatureProfile(IWeekTemperatureProfile value);

    int getVacationEndDay();

    void setVacationEndDay(int day);

    int getVacationEndMonth();

    void setVacationEndMonth(int value);

    int getVacationEndMonthLSB();

    void setVacationEndMonthLSB(int value);

    int getVacationEndYear();

    void setVacationEndYear(int value);
}
