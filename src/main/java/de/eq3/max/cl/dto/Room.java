/*
 * Holds the state of one room as a mutable bean: its identity and display order, its device list,
 * several temperature values, its control and temperature modes, its week profile, boost and
 * decalcification settings, device-count limits and the radio address of its master device. Every
 * getter and setter passes the field straight through, with no checks and no copies. Fields start
 * at Java defaults (0, 0.0, false or null). The one exception is devices, which starts as an empty
 * list.
 */
package de.eq3.max.cl.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DTO for a room: its devices, its temperatures and configuration, its control mode and
 * its week temperature profile. Temperatures in degrees Celsius.
 */
public class Room {
	
	/**
	 * The room commands in this package validate their roomId to the range 0 to 20, but this bean
	 * accepts any int.
	 */
	private int id;
	private String name;
	private int order;
	/**
	 * Starts as an empty ArrayList, so a new room can take devices through getDevices().add
	 * without a null check. setDevices(null) removes that guarantee.
	 */
	private List<Device> devices = new ArrayList<Device>();
	private double setPointTemperature;
	/**
	 * Kept as a separate flag because a primitive double cannot be null. setPointTemperature reads
	 * 0.0 whether it was never set or was set to zero.
	 */
	private boolean setPointTemperatureValid;
	private double currentAutoTemperature;
	private double actualTemperature;
	private double ecoTemperature;
	private double comfortTemperature;
	private double maximumTemperature;
	private double windowOpenTemperature;
	private int windowOpenDuration;
	private RoomControlMode controlMode;
	private RoomTemperatureMode temperatureMode;
	private WeekTemperatureProfile weekTemperatureProfile;
	/**
	 * Null until set. The Date is stored by reference, so changing it outside this object also
	 * changes the room's stop date.
	 */
	private Date temporaryModeStopDate;
	/**
	 * The boost command in this package limits duration to 0 to 60 and valve angle to 0 to 100.
	 * These fields take any int.
	 */
	private int boostDuration;
	private int boostValveAngle;
	private DayOfWeek decalcificationDay;
	/**
	 * The decalcification command validates its hour to 0 to 23. Here any int is kept unchanged.
	 */
	private int decalcificationHour;
	private int maximumNoOfHeatingThermostats;
	private int maximumNoOfWallMountedThermostats;
	private int maximumNoOfShutterContacts;
	/**
	 * Defaults to 0 when no master device has been set. Nothing here checks that the address
	 * belongs to an entry in devices.
	 */
	private int masterDeviceRadioAddress;
	private boolean temperatureControllable;
	
	/**
	 * The public no-argument constructor lets a framework create the room first and then fill it
	 * through the setters.
	 */
	public Room() {
		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Returns the live list, not a copy. Adding or removing through it changes this room's devices
	 * directly.
	 */
	public List<Device> getDevices() {
		return devices;
	}

	/**
	 * Stores the caller's list itself, so the caller and the room share it afterwards.
	 */
	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	public double getSetPointTemperature() {
		return setPointTemperature;
	}

	public void setSetPointTemperature(double setPointTemperature) {
		this.setPointTemperature = setPointTemperature;
	}

	public boolean isSetPointTemperatureValid() {
		return setPointTemperatureValid;
	}

	public void setSetPointTemperatureValid(boolean setPointTemperatureValid) {
		this.setPointTemperatureValid = setPointTemperatureValid;
	}

	public double getCurrentAutoTemperature() {
		return currentAutoTemperature;
	}

	public void setCurrentAutoTemperature(double currentAutoTemperature) {
		this.currentAutoTemperature = currentAutoTemperature;
	}

	public double getActualTemperature() {
		return actualTemperature;
	}

	public void setActualTemperature(double actualTemperature) {
		this.actualTemperature = actualTemperature;
	}

	public double getEcoTemperature() {
		return ecoTemperature;
	}

	public void setEcoTemperature(double ecoTemperature) {
		this.ecoTemperature = ecoTemperature;
	}

	public double getComfortTemperature() {
		return comfortTemperature;
	}

	public void setComfortTemperature(double comfortTemperature) {
		this.comfortTemperature = comfortTemperature;
	}

	public double getMaximumTemperature() {
		return maximumTemperature;
	}

	public void setMaximumTemperature(double maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
	}

	public double getWindowOpenTemperature() {
		return windowOpenTemperature;
	}

	public void setWindowOpenTemperature(double windowOpenTemperature) {
		this.windowOpenTemperature = windowOpenTemperature;
	}

	public int getWindowOpenDuration() {
		return windowOpenDuration;
	}

	public void setWindowOpenDuration(int windowOpenDuration) {
		this.windowOpenDuration = windowOpenDuration;
	}

	public RoomControlMode getControlMode() {
		return controlMode;
	}

	public void setControlMode(RoomControlMode controlMode) {
		this.controlMode = controlMode;
	}

	public RoomTemperatureMode getTemperatureMode() {
		return temperatureMode;
	}

	public void setTemperatureMode(RoomTemperatureMode temperatureMode) {
		this.temperatureMode = temperatureMode;
	}

	public WeekTemperatureProfile getWeekTemperatureProfile() {
		return weekTemperatureProfile;
	}

	public void setWeekTemperatureProfile(WeekTemperatureProfile weekTemperatureProfile) {
		this.weekTemperatureProfile = weekTemperatureProfile;
	}

	public Date getTemporaryModeStopDate() {
		return temporaryModeStopDate;
	}

	/**
	 * Stores the given Date instance itself, not a copy.
	 */
	public void setTemporaryModeStopDate(Date temporaryModeStopDate) {
		this.temporaryModeStopDate = temporaryModeStopDate;
	}

	public int getBoostDuration() {
		return boostDuration;
	}

	public void setBoostDuration(int boostDuration) {
		this.boostDuration = boostDuration;
	}

	public int getBoostValveAngle() {
		return boostValveAngle;
	}

	public void setBoostValveAngle(int boostValveAngle) {
		this.boostValveAngle = boostValveAngle;
	}

	public DayOfWeek getDecalcificationDay() {
		return decalcificationDay;
	}

	public void setDecalcificationDay(DayOfWeek decalcificationDay) {
		this.decalcificationDay = decalcificationDay;
	}

	public int getDecalcificationHour() {
		return decalcificationHour;
	}

	public void setDecalcificationHour(int decalcificationHour) {
		this.decalcificationHour = decalcificationHour;
	}

	public int getMaximumNoOfHeatingThermostats() {
		return maximumNoOfHeatingThermostats;
	}

	public void setMaximumNoOfHeatingThermostats(int maximumNoOfHeatingThermostats) {
		this.maximumNoOfHeatingThermostats = maximumNoOfHeatingThermostats;
	}

	public int getMaximumNoOfWallMountedThermostats() {
		return maximumNoOfWallMountedThermostats;
	}

	public void setMaximumNoOfWallMountedThermostats(int maximumNoOfWallMountedThermostats) {
		this.maximumNoOfWallMountedThermostats = maximumNoOfWallMountedThermostats;
	}

	public int getMaximumNoOfShutterContacts() {
		return maximumNoOfShutterContacts;
	}

	public void setMaximumNoOfShutterContacts(int maximumNoOfShutterContacts) {
		this.maximumNoOfShutterContacts = maximumNoOfShutterContacts;
	}

	public int getMasterDeviceRadioAddress() {
		return masterDeviceRadioAddress;
	}

	public void setMasterDeviceRadioAddress(int masterDeviceRadioAddress) {
		this.masterDeviceRadioAddress = masterDeviceRadioAddress;
	}

	/**
	 * Only reports the stored flag. Nothing here derives it from the devices or the control mode.
	 */
	public boolean isTemperatureControllable() {
		return temperatureControllable;
	}

	public void setTemperatureControllable(boolean temperatureControllable) {
		this.temperatureControllable = temperatureControllable;
	}
}
