/*
 * Holds the state and configuration of a heating thermostat, starting from room defaults, a
 * default week profile and a Saturday decalcification time. Setters carry either
 * @DeviceStateParameter (byte, bit and bit span) or @DeviceConfigurationParameterInfo (a data type
 * that selects one of the configuration deserializers, plus a byte position). Battery, transmit
 * error, set point and room control mode setters go through change(), which raises the inherited
 * stateChanged flag only when the new value differs from the old. Every other setter assigns
 * directly and leaves the flag alone.
 */
package de.eq3.max.al.core.cubestate.devices;

import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.ITemperature;
import de.eq3.max.al.core.cubestate.IWeekTemperatureProfile;
import de.eq3.max.al.core.cubestate.RoomControlMode;
import de.eq3.max.al.core.cubestate.Temperature;
import de.eq3.max.al.core.cubestate.convert.DeviceStateParameter;
import de.eq3.max.al.core.cubestate.convert.WeekTemperatureProfileBuilder;
import de.eq3.max.al.core.cubestate.convert.configuration.DeviceConfigurationParameterDataType;
import de.eq3.max.al.core.cubestate.convert.configuration.DeviceConfigurationParameterInfo;

import java.util.Calendar;

/**
 * implementation of {@link IHeatingThermostatDeviceState}
 */
public class HeatingThermostatDeviceState extends AbstractDeviceState implements IHeatingThermostatDeviceState {
	private boolean daylightSaving = true;
	private boolean isBatteryLow = false;
	private boolean transmitError = false;
	private ITemperature comfortTemperature = new Temperature(IRoom.DEFAULT_COMFORT_TEMPERATURE);
	private ITemperature ecoTemperature = new Temperature(IRoom.DEFAULT_ECO_TEMPERATURE);
	private ITemperature windowOpenTemperature = new Temperature(IRoom.DEFAULT_WINDOW_OPEN_TEMPERATURE);
	private RoomControlMode roomControlMode = IRoom.DEFAULT_ROOM_CONTROL_MODE;
	private int windowOpenDuration = DEFAULT_WINDOW_OPEN_DURATION;
	private int boostDuration = IRoom.DEFAULT_BOOST_DURATION;
	private int boostValve = IRoom.DEFAULT_BOOST_VALVE_ANGLE;
	private int maxValve = DEFAULT_MAXIMUM_VALVE;
	private int valveOffset = DEFAULT_VALVE_OFFSET;
	/**
	 * Min and max set points start at the T_OFF and T_ON constants until configuration bytes 3 and
	 * 2 are applied.
	 */
	private ITemperature minSetPointTemperature = Temperature.T_OFF;
	private ITemperature maxSetPointTemperature = Temperature.T_ON;
	private double temperatureOffset = DEFAULT_TEMPERATURE_OFFSET;
	private IWeekTemperatureProfile weekTemperatureProfile = WeekTemperatureProfileBuilder.defaultProfile();
	private ITemperature setPointTemperature = WeekTemperatureProfileBuilder.actualSetPointTemperature();
	/**
	 * Decalcification time is computed when the object is constructed, so it falls in the week
	 * current at that moment.
	 */
	private Calendar decalcificationDate = saturday12();
	/**
	 * The vacation fields have no initializer and start at 0.
	 */
	private int vacationEndDay;
	private int vacationEndMonth;
	private int vacationEndMonthLSB;
	private int vacationEndYear;
	private int vacationEndTime;

	@Override
	public boolean isBatteryLow() {
		return isBatteryLow;
	}

	@Override
	@DeviceStateParameter(bytePos = 1, bitPos = 7, bitSpan = 1)
	public void setBatteryLow(boolean batteryLow) {
		// change() must run before the assignment; assigning first would compare the new value
		// with itself and never raise the flag.
		change(isBatteryLow, batteryLow);
		isBatteryLow = batteryLow;
	}

	@Override
	public boolean isTransmitError() {
		return transmitError;
	}

	@Override
	@DeviceStateParameter(bytePos = 1, bitPos = 6, bitSpan = 1)
	public void setTransmitError(boolean unreachable) {
		// The unreachable argument is stored as the transmit error flag.
		change(transmitError, unreachable);
		transmitError = unreachable;
	}

	@Override
	public boolean isDaylightSaving() {
		return daylightSaving;
	}

	@Override
	@DeviceStateParameter(bytePos = 1, bitPos = 3, bitSpan = 1)
	public void setDaylightSaving(boolean daylightSaving) {
		this.daylightSaving = daylightSaving;
	}

	@Override
	public ITemperature getSetPointTemperature() {
		return setPointTemperature;
	}

	@Override
	public void setSetPointTemperature(ITemperature setPointTemperature) {
		// change() calls equals on the current value, so the current set point must not be null
		// when this is called.
		change(this.setPointTemperature, setPointTemperature);
		this.setPointTemperature = setPointTemperature;
	}

	@DeviceStateParameter(bytePos = 3, bitPos = 0, bitSpan = 6, returnType = Integer.class)
	public void internal_setSetPointTemperature(int setPointTemperature) {
		this.setSetPointTemperature(Temperature.fromInt(setPointTemperature));
	}

	@Override
	public RoomControlMode getRoomControlMode() {
		return roomControlMode;
	}

	@Override
	@DeviceStateParameter(bytePos = 1, bitPos = 0, bitSpan = 2, returnType = Integer.class)
	public void setRoomControlMode(int mode) {
		// Raw values 0 to 2 index RoomControlMode.values() directly, so the order of the first
		// three enum constants must match the device encoding. The 2-bit field can also carry 3,
		// which maps to NotAvailable. For example, mode 1 gives values()[1].
		RoomControlMode roomControlMode = mode <= 2 ? RoomControlMode.values()[mode] : RoomControlMode.NotAvailable;
		change(this.roomControlMode, roomControlMode);
		this.roomControlMode = roomControlMode;
	}

	@Override
	public ITemperature getComfortTemperature() {
		return comfortTemperature;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.TEMPERATURE, bytePosition = 0)
	public void setComfortTemperature(ITemperature value) {
		this.comfortTemperature = value;
	}

	@Override
	public ITemperature getEcoTemperature() {
		return ecoTemperature;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.TEMPERATURE, bytePosition = 1)
	public void setEcoTemperature(ITemperature value) {
		this.ecoTemperature = value;
	}

	@Override
	public ITemperature getMaxSetPointTemperature() {
		return maxSetPointTemperature;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.TEMPERATURE, bytePosition = 2)
	public void setMaxSetPointTemperature(ITemperature value) {
		this.maxSetPointTemperature = value;
	}

	@Override
	public ITemperature getMinSetPointTemperature() {
		return minSetPointTemperature;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.TEMPERATURE, bytePosition = 3)
	public void setMinSetPointTemperature(ITemperature value) {
		this.minSetPointTemperature = value;
	}

	@Override
	public double getTemperatureOffset() {
		return temperatureOffset;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.TEMPERATURE_OFFSET, bytePosition = 4)
	public void setTemperatureOffset(double value) {
		this.temperatureOffset = value;
	}

	@Override
	public ITemperature getWindowOpenTemperature() {
		return windowOpenTemperature;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.TEMPERATURE, bytePosition = 5)
	public void setWindowOpenTemperature(ITemperature value) {
		this.windowOpenTemperature = value;
	}

	@Override
	public int getWindowOpenDuration() {
		return windowOpenDuration;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.WINDOW_OPEN_DURATION, bytePosition = 6, bitPosition = 0)
	public void setWindowOpenDuration(int value) {
		this.windowOpenDuration = value;
	}

	@Override
	public int getBoostDuration() {
		return boostDuration;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.WINDOW_OPEN_DURATION, bytePosition = 7, bitPosition = 5)
	public void setBoostDuration(int value) {
		this.boostDuration = value;
	}

	@Override
	public int getBoostValve() {
		return boostValve;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.UINT, bytePosition = 7, size = 5, factor = 5)
	public void setBoostValve(int value) {
		this.boostValve = value;
	}

	@Override
	public Calendar getDecalcificationDate() {
		return decalcificationDate;
	}

	@Override
	public DayOfWeek getDecalcificationDay() {
		// Calendar numbers Sunday as 1 and Saturday as 7. Adding 6 modulo 7 shifts this so Monday
		// 2 becomes 1 and Saturday 7 becomes 6.
		int dayVal = (decalcificationDate.get(Calendar.DAY_OF_WEEK) + 6) % 7;
		// sunday yields 0 and is mapped to 7
		dayVal = dayVal == 0 ? 7 : dayVal;
		return DayOfWeek.fromValue(dayVal);
	}

	@Override
	public int getDecalcificationHour() {
		// HOUR_OF_DAY is the 24-hour value, 0 to 23.
		return decalcificationDate.get(Calendar.HOUR_OF_DAY);
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.DECALCIFICATION_DATE, bytePosition = 8)
	public void setDecalcificationDate(Calendar value) {
		this.decalcificationDate = value;
	}

	@Override
	public int getMaxValve() {
		return maxValve;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.UINT, bytePosition = 9, size = 8, factor = 100.0 / 255.0)
	public void setMaxValve(int value) {
		this.maxValve = value;
	}

	@Override
	public int getValveOffset() {
		return valveOffset;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.UINT, bytePosition = 10, size = 8, factor = 100.0 / 255.0)
	public void setValveOffset(int value) {
		this.valveOffset = value;
	}

	@Override
	public IWeekTemperatureProfile getWeekTemperatureProfile() {
		return weekTemperatureProfile;
	}

	@Override
	@DeviceConfigurationParameterInfo(dataType = DeviceConfigurationParameterDataType.TEMPERATURE_WEEK_PROFILE, bytePosition = 11)
	public void setWeekTemperatureProfile(IWeekTemperatureProfile value) {
		this.weekTemperatureProfile = value;
	}

	@Override
	public int getVacationEndDay() {
		return vacationEndDay;
	}

	@Override
	@DeviceStateParameter(bytePos = 4, bitPos = 0, bitSpan = 5, returnType = Integer.class)
	public void setVacationEndDay(int vacationEndDay) {
		this.vacationEndDay = vacationEndDay;
	}

	@Override
	public int getVacationEndMonth() {
		return vacationEndMonth;
	}

	@Override
	@DeviceStateParameter(bytePos = 4, bitPos = 5, bitSpan = 3, returnType = Integer.class)
	public void setVacationEndMonth(int vacationEndMonth) {
		this.vacationEndMonth = vacationEndMonth;
	}

	@Override
	public int getVacationEndMonthLSB() {
		return vacationEndMonthLSB;
	}

	@Override
	@DeviceStateParameter(bytePos = 5, bitPos = 7, bitSpan = 1, returnType = Integer.class)
	public void setVacationEndMonthLSB(int vacationEndMonthLSB) {
		this.vacationEndMonthLSB = vacationEndMonthLSB;
	}

	@Override
	public int getVacationEndYear() {
		return vacationEndYear;
	}

	@Override
	@DeviceStateParameter(bytePos = 5, bitPos = 0, bitSpan = 6, returnType = Integer.class)
	public void setVacationEndYear(int vacationEndYear) {
		this.vacationEndYear = vacationEndYear;
	}

	public int getVacationEndTime() {
		return vacationEndTime;
	}

	@DeviceStateParameter(bytePos = 6, bitPos = 0, bitSpan = 6, returnType = Integer.class)
	public void setVacationEndTime(int vacationEndTime) {
		this.vacationEndTime = vacationEndTime;
	}

	/**
	 * @return default decalcification date
	 */
	private static Calendar saturday12() {
		// Only the weekday and hour are set. The week, minute and second keep the values of the
		// current time.
		final Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		c.set(Calendar.HOUR_OF_DAY, IRoom.DEFAULT_DECALC_HOUR);
		return c;
	}
}
