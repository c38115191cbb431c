/*
 * Describes the state a heating thermostat exposes: battery-low and transmit-error flags,
 * set-point, comfort, eco, limit and window-open temperatures, a temperature offset, window-open
 * and boost settings, a decalcification schedule, valve limits, a weekly temperature profile, a
 * vacation end date and a daylight-saving flag. Most values come as getter and setter pairs, but a
 * few differ in shape: room control mode is written as an int and read back as a RoomControlMode,
 * and the decalcification schedule is written as one Calendar but read as a date, a day of week
 * and an hour.
 */
package de.eq3.max.al.core.cubestate.devices;

import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.ITemperature;
import de.eq3.max.al.core.cubestate.IWeekTemperatureProfile;
import de.eq3.max.al.core.cubestate.RoomControlMode;

import java.util.Calendar;

public interface IHeatingThermostatDeviceState extends IDeviceState {
    /**
     * Default values for implementations to use for window-open duration, maximum valve, valve
     * offset and temperature offset; the interface itself states no units for them.
     */
    int DEFAULT_WINDOW_OPEN_DURATION = 15;
    int DEFAULT_MAXIMUM_VALVE = 100;
    int DEFAULT_VALVE_OFFSET = 0;
    double DEFAULT_TEMPERATURE_OFFSET = 0.0;

    boolean isBatteryLow();

    void setBatteryLow(boolean batteryLow);

    boolean isTransmitError();

    void setTransmitError(boolean transmitError);

    ITemperature getSetPointTemperature();

    void setSetPointTemperature(ITemperature setPointTemperature);

    RoomControlMode getRoomControlMode();

    /**
     * Takes a raw int although the getter returns a RoomControlMode, so the implementation owns
     * the mapping between the two.
     */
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

    int getWindowOpenDuration();

    void setWindowOpenDuration(int value);

    int getBoostDuration();

    void setBoostDuration(int value);

    int getBoostValve();

    void setBoostValve(int value);

    Calendar getDecalcificationDate();

    DayOfWeek getDecalcificationDay();

    int getDecalcificationHour();

    void setDecalcificationDate(Calendar value);

    int getMaxValve();

    void setMaxValve(int value);

    int getValveOffset();

    void setValveOffset(int value);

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

    void setDaylightSaving(boolean daylightSaving);

    boolean isDaylightSaving();
}
