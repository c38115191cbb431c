/*
 * Holds one room's heating settings and live state: its device list, temperature presets, boost
 * and decalcification settings, week schedule and change flags. Unqualified DEFAULT_* and
 * MasterDeviceUnknown constants reach this class through IRoom. Device lookups scan the list by
 * radio address, so the first match wins. getCurrentAutoTemperature and getActualTemperature
 * recompute and cache their fields on each call, from the schedule and from wall-mounted
 * thermostat state. computeStateFlags derives the change flags from device state, and
 * resetChangedState and setStateDirty clear them. Equality and hashing use id alone.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.Configuration;
import de.eq3.max.al.core.cubestate.convert.WeekTemperatureProfileBuilder;
import de.eq3.max.al.core.cubestate.devices.WallMountedThermostatDeviceState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Room implements IRoom {

    private int id;
    private String name;
    private int order;
    /**
     * removeDevice replaces this list rather than editing it, so a list taken earlier from
     * getDevices keeps the removed device.
     */
    private List<IDevice> devices = new ArrayList<>();
    private double ecoTemperature = DEFAULT_ECO_TEMPERATURE;
    private double comfortTemperature = DEFAULT_COMFORT_TEMPERATURE;
    private double maximumTemperature = DEFAULT_MAXIMUM_TEMPERATURE;
    private double windowOpenTemperature = DEFAULT_WINDOW_OPEN_TEMPERATURE;
    private int windowOpenDuration = DEFAULT_WINDOW_OPEN_DURATION;
    private RoomControlMode controlMode = DEFAULT_ROOM_CONTROL_MODE;
    private RoomTemperatureMode temperatureMode = DEFAULT_ROOM_TEMPERATURE_MODE;
    private int boostDuration = DEFAULT_BOOST_DURATION;
    private int boostValveAngle = DEFAULT_BOOST_VALVE_ANGLE;
    private DayOfWeek decalcificationDay = DEFAULT_DECALC_DAY;
    private int decalcificationHour = DEFAULT_DECALC_HOUR;
    private int maximumNoOfHeatingThermostats = DEFAULT_MAX_NO_HEATINGTHERMOSTATS;
    private int maximumNoOfWallMountedThermostats = DEFAULT_MAX_NO_WALLMOUNTEDTHERMOSTATS;
    private int maximumNoOfShutterContacts = DEFAULT_MAX_NO_SHUTTERCONTACTS;
    private Date temporaryModeStopDate;

    /**
     * getMasterThermostat looks this address up in the device list; until it is set to the address
     * of a device in the room, no master is found.
     */
    private int masterDeviceRadioAddress = MasterDeviceUnknown;

    private IWeekTemperatureProfile weekTemperatureProfile = WeekTemperatureProfileBuilder.defaultProfile();

    /**
     * Both this field and currentAutoTemperature start from the same builder value.
     */
    private double setPointTemperature = WeekTemperatureProfileBuilder.actualSetPointTemperature().getValue();

    private boolean setPointTemperatureValid = true;

    private double currentAutoTemperature = WeekTemperatureProfileBuilder.actualSetPointTemperature().getValue();
    private double actualTemperature;

    /**
     * Cleared by computeStateFlags once any device reports a change; set by setStateDirty.
     */
    private boolean stateDirty;

    private boolean stateChanged;

    public Room() {
    }

    /**
     * The configuration is not used; this builds the same room as the no-argument constructor.
     */
    public Room(Configuration configuration) {
        this();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List<IDevice> getDevices() {
        return devices;
    }

    @Override
    public List<IDevice> getDevicesFiltered(int[] radioAddresses) {
        // The result keeps the order of the device list, not of radioAddresses; duplicate
        // addresses in the array change nothing, and an empty array gives an empty list.
        List<IDevice> result = new ArrayList<>();
        // A set makes each membership check constant time instead of a scan of the array per
        // device.
        Set<Integer> addressSet = new HashSet<>();
        for (int address : radioAddresses) {
            addressSet.add(address);
        }

        for (IDevice device : this.devices) {
            if (addressSet.contains(device.getRadioAddress())) {
                result.add(device);
            }
        }
        return result;
    }

    @Override
    public IDevice getDevice(int radioAddress) {
        for (IDevice device : devices) {
            if (device.getRadioAddress() == radioAddress) {
                return device;
            }
        }
        // No device has this address.
        return null;
    }

    @Override
    public void addDevice(IDevice device) {
        devices.add(device);
    }

    @Override
    public void removeDevice(IDevice deviceToRemove) {
        // Drops every device whose radio address equals that of deviceToRemove, not only that same
        // object.
        List<IDevice> devices = new ArrayList<>();
        for (IDevice device : this.devices) {
            if (device.getRadioAddress() != deviceToRemove.getRadioAddress()) {
                devices.add(device);
            }
        }
        this.devices = devices;
    }

    @Override
    public void computeStateFlags() {
        for (IDevice device : devices) {
            if (device.getState().isStateChanged()) {
                this.stateChanged = true;
                this.stateDirty = false;
            }
        }
    }

    @Override
    public void resetChangedState() {
        for (IDevice device : devices) {
            device.getState().resetChangedState();
        }
        this.stateChanged = false;
    }

    @Override
    public void setStateDirty() {
        // Device changes are cleared first, so a later computeStateFlags clears the dirty mark
        // only after a device reports a new change.
        resetChangedState();
        stateDirty = true;
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj instanceof Room) {
            Room other = (Room) obj;
            return other.id == id;
        } else {
            return false;
        }
    }

    @Override
    public boolean isTemperatureControllable() {
        // True only with at least one HeatingThermostat; a room holding only wall-mounted
        // thermostats or other devices returns false.
        return firstDeviceOfType(DeviceType.HeatingThermostat) != null;
    }

    private IDevice firstDeviceOfType(DeviceType deviceType) {
        for (IDevice device : devices) {
            if (device.getDeviceType().equals(deviceType)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void setSetPointTemperature(double temperature) {
        this.setPointTemperature = temperature;
    }

    @Override
    public double getSetPointTemperature() {
        return setPointTemperature;
    }

    @Override
    public void setCurrentAutoTemperature(double temperature) {
        this.currentAutoTemperature = temperature;
    }

    @Override
    public double getCurrentAutoTemperature() {
        Calendar now = Calendar.getInstance();
        IDayTemperatureProfile day = weekTemperatureProfile.getDayTemperatureProfile(DayOfWeek.fromCalendar(now));
        currentAutoTemperature = day.switchPointAt(now.get(Calendar.HOUR_OF_DAY)).getTemperature().getValue();
        return currentAutoTemperature;
    }

    @Override
    public double getActualTemperature() {
        for (IDevice device : getDevices()) {
            if (device.getState() instanceof WallMountedThermostatDeviceState) {
                actualTemperature = ((WallMountedThermostatDeviceState) device.getState()).getActualTemperature();
            }
        }
        return actualTemperature;
    }

    @Override
    public void setControlMode(RoomControlMode controlMode) {
        this.controlMode = controlMode;
    }

    @Override
    public RoomControlMode getControlMode() {
        return controlMode;
    }

    @Override
    public IWeekTemperatureProfile getWeekTemperatureProfile() {
        return weekTemperatureProfile;
    }

    @Override
    public void setWeekTemperatureProfile(IWeekTemperatureProfile weekTemperatureProfile) {
        this.weekTemperatureProfile = weekTemperatureProfile;
    }

    @Override
    public void setTemperatureMode(RoomTemperatureMode temperatureMode) {
        this.temperatureMode = temperatureMode;
    }

    @Override
    public RoomTemperatureMode getTemperatureMode() {
        return this.temperatureMode;
    }

    @Override
    public void setEcoTemperature(double temperature) {
        this.ecoTemperature = temperature;
    }

    @Override
    public double getEcoTemperature() {
        return ecoTemperature;
    }

    @Override
    public void setComfortTemperature(double temperature) {
        this.comfortTemperature = temperature;
    }

    @Override
    public double getComfortTemperature() {
        return comfortTemperature;
    }

    @Override
    public void setMaximumTemperature(double temperature) {
        this.maximumTemperature = temperature;
    }

    @Override
    public double getMaximumTemperature() {
        return maximumTemperature;
    }

    @Override
    public void setWindowOpenTemperature(double temperature) {
        this.windowOpenTemperature = temperature;
    }

    @Override
    public double getWindowOpenTemperature() {
        return windowOpenTemperature;
    }

    @Override
    public Date getTemporaryModeStopDate() {
        return temporaryModeStopDate;
    }

    @Override
    public void setTemporaryModeStopDate(Date temporaryModeStopDate) {
        this.temporaryModeStopDate = temporaryModeStopDate;
    }

    @Override
    public int getWindowOpenDuration() {
        return windowOpenDuration;
    }

    @Override
    public void setWindowOpenDuration(int windowOpenTimeInMinutes) {
        this.windowOpenDuration = windowOpenTimeInMinutes;
    }

    @Override
    public int getBoostDuration() {
        return boostDuration;
    }

    @Override
    public void setBoostDuration(int boostTimeInMinutes) {
        this.boostDuration = boostTimeInMinutes;
    }

    @Override
    public int getBoostValveAngle() {
        return this.boostValveAngle;
    }

    @Override
    public void setBoostValveAngle(int boostValveAngle) {
        this.boostValveAngle = boostValveAngle;
    }

    @Override
    public DayOfWeek getDecalcificationDay() {
        return decalcificationDay;
    }

    @Override
    public void setDecalcificationDay(DayOfWeek decalcificationDay) {
        this.decalcificationDay = decalcificationDay;
    }

    @Override
    public int getDecalcificationHour() {
        return decalcificationHour;
    }

    @Override
    public void setDecalcificationHour(int decalcificationHour) {
        this.decalcificationHour = decalcificationHour;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOrder(int value) {
        this.order = value;
    }

    @Override
    public boolean hasMasterThermostat() {
        return getMasterThermostat() != null;
    }

    @Override
    public IDevice getMasterThermostat() {
        return getDevice(masterDeviceRadioAddress);
    }

    @Override
    public int getMasterDeviceRadioAddress() {
        return this.masterDeviceRadioAddress;
    }

    @Override
    public void setMasterDeviceRadioAddress(int masterDeviceRadioAddress) {
        this.masterDeviceRadioAddress = masterDeviceRadioAddress;
    }

    @Override
    public boolean isStateDirty() {
        return this.stateDirty;
    }

    /**
     * Sets the flag directly, without resetting device change state as the no-argument
     * setStateDirty does.
     */
    public void setStateDirty(boolean stateDirty) {
        this.stateDirty = stateDirty;
    }

    @Override
    public boolean isStateChanged() {
        return stateChanged;
    }

    @Override
    public boolean isSetPointTemperatureValid() {
        return this.setPointTemperatureValid;
    }

    @Override
    public void setSetPointTemperatureValid(boolean setPointTemperatureValid) {
        this.setPointTemperatureValid = setPointTemperatureValid;
    }

    @Override
    public int getMaximumNoOfHeatingThermostats() {
        return this.maximumNoOfHeatingThermostats;
    }

    @Override
    public void setMaximumNoOfHeatingThermostats(int maximumNoOfHeatingThermostats) {
        this.maximumNoOfHeatingThermostats = maximumNoOfHeatingThermostats;
    }

    @Override
    public int getMaximumNoOfWallMountedThermostats() {
        return this.maximumNoOfWallMountedThermostats;
    }

    @Override
    public void setMaximumNoOfWallMountedThermostats(int maximumNoOfWallMountedThermostats) {
        this.maximumNoOfWallMountedThermostats = maximumNoOfWallMountedThermostats;
    }

    @Override
    public int getMaximumNoOfShutterContacts() {
        return this.maximumNoOfShutterContacts;
    }

    @Override
    public void setMaximumNoOfShutterContacts(int maximumNoOfShutterContacts) {
        this.maximumNoOfShutterContacts = maximumNoOfShutterContacts;
    }
}
