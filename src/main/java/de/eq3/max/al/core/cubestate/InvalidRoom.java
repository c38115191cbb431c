/*
 * Implements IRoom as a fixed, inert room with id -1. Every getter returns a constant, null, zero
 * or false, and every setter and mutator ignores its argument. getInstance builds the one shared
 * object on its first call. That constructor also fills the two static fields that getDevices and
 * getWeekTemperatureProfile hand back.
 */
package de.eq3.max.al.core.cubestate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InvalidRoom implements IRoom {

	/**
	 * Created lazily by getInstance and stays null until the first call.
	 */
	private static InvalidRoom instance = null;
	/**
	 * Negative id returned by getId no matter what setId is given.
	 */
	private static final int ID = -1;
	private static final String NAME = "<INVALID_ROOM>";
	private static final double SETPOINT_TEMPERATURE = 21.5;
	private static final double ECO_TEMPERATURE = 16.5;
	private static final double COMFORT_TEMPERATURE = 21.5;
	private static final double MAXIMUM_TEMPERATURE = 30.5;
	private static final double WINDOW_OPEN_TEMPERATURE = 12.0;
	private static final RoomControlMode CONTROL_MODE = RoomControlMode.Auto;
	private static final RoomTemperatureMode TEMPERATURE_MODE = RoomTemperatureMode.Normal;
	
	/**
	 * Private, so getInstance is the only way to obtain an object. It assigns the static device
	 * list and week profile, so both stay null until getInstance first runs.
	 */
	private InvalidRoom() {
		weekTemperatureProfile = new WeekTemperatureProfile();
		devices = new LinkedList<IDevice>();
	}
	
	/**
	 * Synchronized so two threads calling at once can't both see null and each build an instance,
	 * which would also reassign the shared static fields.
	 */
	public static synchronized InvalidRoom getInstance() {
	   if(instance == null) {
			instance = new InvalidRoom();
		}
	    return instance;
	}
	
	@Override
	public int getId() {
		return ID;
	}

	@Override
	public void setId(int id) { }

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void setName(String name) { }

	/**
	 * Empty when created, and addDevice never adds to it. The same LinkedList object is returned
	 * by every getDevices call, so a change a caller makes to it shows up in later results.
	 */
	private static List<IDevice> devices;
	
	@Override
	public List<IDevice> getDevices() {
		return devices;
	}

	@Override
	public List<IDevice> getDevicesFiltered(int[] deviceRadioAddresses) {
		// Returns null rather than an empty list, whatever addresses are passed, so callers must
		// check before iterating.
		return null;
	}

	@Override
	public void addDevice(IDevice device) { }

	@Override
	public void setSetPointTemperature(double setPointTemperature) { }

	@Override
	public double getSetPointTemperature() {
		return SETPOINT_TEMPERATURE;
	}

	@Override
	public double getActualTemperature() {
		// Reports 0 as the measured temperature, independent of the 21.5 setpoint constant.
		return 0d;
	}

	@Override
	public void setEcoTemperature(double ecoTemperature) { }

	@Override
	public double getEcoTemperature() {
		return ECO_TEMPERATURE;
	}

	@Override
	public void setComfortTemperature(double comfortTemperature) { }

	@Override
	public double getComfortTemperature() {
		return COMFORT_TEMPERATURE;
	}

	@Override
	public void setMaximumTemperature(double maximumTemperature) { }

	@Override
	public double getMaximumTemperature() {
		return MAXIMUM_TEMPERATURE;
	}

	@Override
	public void setWindowOpenTemperature(double windowOpenTemperature) { }

	@Override
	public double getWindowOpenTemperature() {
		return WINDOW_OPEN_TEMPERATURE;
	}

	@Override
	public void setControlMode(RoomControlMode roomControlMode) { }

	@Override
	public RoomControlMode getControlMode() {
		return CONTROL_MODE;
	}

	/**
	 * A default profile built by the no-argument constructor. setWeekTemperatureProfile never
	 * replaces it.
	 */
	private static WeekTemperatureProfile weekTemperatureProfile;
	
	@Override
	public void setWeekTemperatureProfile(IWeekTemperatureProfile weekTemperatureProfile) { }

	@Override
	public IWeekTemperatureProfile getWeekTemperatureProfile() {
		return weekTemperatureProfile;
	}

	@Override
	public void setTemperatureMode(RoomTemperatureMode roomTemperatureMode) { }

	@Override
	public RoomTemperatureMode getTemperatureMode() {
		return TEMPERATURE_MODE;
	}

	@Override
	public Date getTemporaryModeStopDate() {
		// Always null, since setTemporaryModeStopDate stores nothing.
		return null;
	}

	@Override
	public void setTemporaryModeStopDate(Date date) { }

	@Override
	public void removeDevice(IDevice device) { }

	@Override
	public int getWindowOpenDuration() {
		// Returns -1 here, unlike the 0 returned by the boost and decalcification-hour getters.
		return -1;
	}

	@Override
	public void setWindowOpenDuration(int windowOpenTime) { }

	@Override
	public IDevice getDevice(int deviceRadioAddress) {
		return null;
	}

	@Override
	public int getBoostDuration() {
		return 0;
	}

	@Override
	public void setBoostDuration(int boostDuration) { }

	@Override
	public int getBoostValveAngle() {
		return 0;
	}

	@Override
	public void setBoostValveAngle(int boostValveAngle) { }

	@Override
	public DayOfWeek getDecalcificationDay() {
		// Returns null instead of any DayOfWeek value.
		return null;
	}

	@Override
	public void setDecalcificationDay(DayOfWeek decalcificationDay) { }

	@Override
	public int getDecalcificationHour() {
		return 0;
	}

	@Override
	public void setDecalcificationHour(int decalcificationHour) { }

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public void setOrder(int order) { }

	@Override
	public boolean hasMasterThermostat() {
		return false;
	}

	@Override
	public IDevice getMasterThermostat() {
		return null;
	}

	@Override
	public int getMasterDeviceRadioAddress() {
		// Returns the interface's unknown-master constant, matching hasMasterThermostat returning
		// false and getMasterThermostat returning null.
		return MasterDeviceUnknown;
	}

	@Override
	public void setMasterDeviceRadioAddress(int masterDeviceRadioAddress) { }

	@Override
	public void computeStateFlags() {}

	@Override
	public void resetChangedState() { }

	@Override
	public boolean isStateChanged() {
		// With this, isStateDirty and setStateDirty all inert, this room never reports pending
		// changes.
		return false;
	}

	@Override
	public boolean isStateDirty() {
		return false;
	}

	@Override
	public void setStateDirty() { }

	@Override
	public boolean isTemperatureControllable() {
		// Returns false here and in isSetPointTemperatureValid, so checks on these treat the room
		// as not controllable even though getSetPointTemperature yields 21.5.
		return false;
	}

	@Override
	public boolean isSetPointTemperatureValid() {
		return false;
	}

	@Override
	public void setSetPointTemperatureValid(boolean setPointTemperatureValid) {	}

	@Override
	public int getMaximumNoOfHeatingThermostats() {
		return 0;
	}

	@Override
	public void setMaximumNoOfHeatingThermostats(int count) { }

	@Override
	public int getMaximumNoOfWallMountedThermostats() {
		return 0;
	}

	@Override
	public void setMaximumNoOfWallMountedThermostats(int count) { }

	@Override
	public int getMaximumNoOfShutterContacts() {
		return 0;
	}

	@Override
	public void setMaximumNoOfShutterContacts(int count) { }

	@Override
	public void setCurrentAutoTemperature(double currentTemperature) { }

	@Override
	public double getCurrentAutoTemperature() {
		return 0;
	}
	
}
