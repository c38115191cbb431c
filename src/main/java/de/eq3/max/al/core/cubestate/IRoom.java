package de.eq3.max.al.core.cubestate;

import java.util.Date;
import java.util.List;

/**
 * Describes the current state of a room
 */
public interface IRoom {
    /**
     * Radio address 0 means that no master thermostat is set. getMasterDeviceRadioAddress returns
     * it when none is configured. In that case getMasterThermostat returns null and
     * hasMasterThermostat is false. A device at address 0 could not be told apart from none, so
     * compare against this constant rather than a literal.
     */
    int MasterDeviceUnknown = 0;

    /**
     * Default eco temperature for new rooms.
     */
    double DEFAULT_ECO_TEMPERATURE = 16.5;

    /**
     * Default comfort temperature for new rooms.
     */
    double DEFAULT_COMFORT_TEMPERATURE = 21.5;

    /**
     * Default maximum temperature for new rooms.
     */
    double DEFAULT_MAXIMUM_TEMPERATURE = 30.5;

    /**
     * Default window open temperature for new rooms.
     */
    double DEFAULT_WINDOW_OPEN_TEMPERATURE = 12.0;

    /**
     * Default window open duration for new rooms.
     */
    int DEFAULT_WINDOW_OPEN_DURATION = 15;

    /**
     * Room control mode for newly created rooms.
     */
    RoomControlMode DEFAULT_ROOM_CONTROL_MODE = RoomControlMode.Auto;

    /**
     * Initial state of the room temperature mode.
     */
     RoomTemperatureMode DEFAULT_ROOM_TEMPERATURE_MODE = RoomTemperatureMode.NotAvailable; 

    /**
     * Default boost duration.
     */
    int DEFAULT_BOOST_DURATION = 5;

    /**
     * Default boost valve angle.
     */
    int DEFAULT_BOOST_VALVE_ANGLE = 80;

    /**
     * The default decalcification day.
     */
    DayOfWeek DEFAULT_DECALC_DAY = DayOfWeek.Saturday;

    /**
     * The default decalcification hour.
     */
    int DEFAULT_DECALC_HOUR = 12;

    /**
     * These are the default upper limits for each device type in a room: 8 heating thermostats, 1
     * wall-mounted thermostat and 8 shutter contacts. The setters document the valid range as 0 up
     * to these numbers, so the defaults sit at the top of each range. Keep the constants and the
     * documented setter ranges in step when either changes.
     */
    int DEFAULT_MAX_NO_HEATINGTHERMOSTATS = 8;
    /**
     * A room holds at most one wall-mounted thermostat. The setter documents 0 and 1 as the only
     * valid values.
     */
    int DEFAULT_MAX_NO_WALLMOUNTEDTHERMOSTATS = 1;
    int DEFAULT_MAX_NO_SHUTTERCONTACTS = 8;
    
    /**
     * The room id is what IMaxCubeState.getRoom(int) looks up. Changing it on a room that is
     * already part of a cube state changes which id finds that room.
     */
    public int getId();
    public void setId(int id);
    
    /**
     * @return name of the room 
     */        
    public String getName();
    
    /**
     * @param name the name of the room
     */        
    public void setName(String name);
    /**
     * Retrieve the controlled devices.
     * @return List of controlled devices.
     */
    public List<IDevice> getDevices();
    
    /**
     * Retrieve the controlled devices and filter them by the given address list of devices.
     * Only the devices determined by the list will be returned.
     * @param deviceIds ids of the devices.
     * @return List of the remaining list with device ids that hasn't been filtered
     */
    public List<IDevice> getDevicesFiltered(int[] deviceIds);

    /**
     * Retrieve one controlled device, by address.
     * @return Device State
     */
    public IDevice getDevice(int radioAddress);
    
    /**
     * The devices a room holds decide isTemperatureControllable. Without at least one heating
     * thermostat the room cannot be controlled, for example a room with only shutter contacts. The
     * getMaximumNoOf values give how many devices of each type the room may hold.
     */
    public void addDevice(IDevice device);
    
    public void removeDevice(IDevice device);
    
    /**
     * Indicates the current set point temperature is valid.
     * @return true if the current set point temperature is valid;
     *         false otherwise.
     */
    public boolean isSetPointTemperatureValid();
    
    /**
     * Indicate that the current set point temperature is valid.
     * @param setPointTemperatureValid Indicated whether the current set point temperature 
     *        is valid.
     */
    public void setSetPointTemperatureValid(boolean setPointTemperatureValid);
    /**
     * @param setPointTemperature The setPointTemperature to set.
     */
    public void setSetPointTemperature(double setPointTemperature);
    /**
     * @return Returns the setPointTemperature.
     */
    public double getSetPointTemperature();
    /**
     * @param currentAutoTemperature The currentAutoTemperature to set.
     */
    public void setCurrentAutoTemperature(double currentAutoTemperature);

    /**
     * @return Returns the currentAutoTemperature.
     */
    public double getCurrentAutoTemperature();
    
    /**
     * If the heating thermostat is located in the controlled room, 
     * it measures that room's temperature.
     * @return The actual, effective measured temperature.
     */
    double getActualTemperature();

    /**
     * @param ecoTemperature The ecoTemperature to set.
     */
    public void setEcoTemperature(double ecoTemperature);
    
    /**
     * @return Returns the ecoTemperature.
     */
    public double getEcoTemperature();
    
    /**
     * @param comfortTemperature The comfortTemperature to set.
     */
    public void setComfortTemperature(double comfortTemperature);

    /**
     * @return Returns the comfortTemperature.
     */
    public double getComfortTemperature();
    
    /**
     * @param maximumTemperature The maximumTemperature to set.
     */
    public void setMaximumTemperature(double maximumTemperature);

    /**
     * @return Returns the maximumTemperature.
     */
    public double getMaximumTemperature();
    
    /**
     * @param windowOpenTemperature The windowOpenTemperature to set.
     */
    public void setWindowOpenTemperature(double windowOpenTemperature);

    /**
     * @return Returns the windowOpenTemperature.
     */
    public double getWindowOpenTemperature();
    
    /**
     * @param controlMode The controlMode to set.
     */
    public void setControlMode(RoomControlMode controlMode);

    /**
     * @return Returns the controlMode.
     */
    public RoomControlMode getControlMode();

    /**
     * @return Returns the weekTemperatureProfile.
     */
    public IWeekTemperatureProfile getWeekTemperatureProfile();

    /**
     * @param weekTemperatureProfile The weekTemperatureProfile to set.
     */
    public void setWeekTemperatureProfile(IWeekTemperatureProfile weekTemperatureProfile);
    
    /**
     * @param mode Mode that the room is in.
     */
    void setTemperatureMode(RoomTemperatureMode mode);
    
    /**
     * @return The active mode that the room is in.
     */
    RoomTemperatureMode getTemperatureMode();
    
    /**
     * @return Temporary mode's stop date or <code>null</code> in case of non-temporary modes. 
     */
    Date getTemporaryModeStopDate();
    
    /**
     * The date to be set for temporary modes (this is used to send the proper command telegram).
     * @param stopDate Stop date of the mode.
     */
    void setTemporaryModeStopDate(Date stopDate);
    
    /**
     * The amount of minutes for how long the window open temperature should be monitored for.
     * @return number of minutes.
     */
    public int getWindowOpenDuration();

    /**
     * The amount of minutes for how long the window open temperature should be monitored for.
     * @param windowOpenDuration Window open duration in minutes
     */
    public void setWindowOpenDuration(int windowOpenDuration);

    /**
     * @return Amount of minutes for the boost duration mode
     */
    public int getBoostDuration();

    /**
     * @param boostDuration The amount of minutes for the boost duration mode
     */
    public void setBoostDuration(int boostDuration);

    /**
     * @return The value of the valve, during boosting mode.
     */
    public int getBoostValveAngle();

    /**
     * @param boostValveAngle
     */
    public void setBoostValveAngle(int boostValveAngle);

    /**
     * @return Day of week of decalcification.
     */
    public DayOfWeek getDecalcificationDay();

    /**
     * @param decalcificationDay Day of week of decalcification.
     */
    public void setDecalcificationDay(DayOfWeek decalcificationDay);
    
    /**
     * The time of day at which the decalcification mode should be executed.
     * @return between 0 and 23
     */
    public int getDecalcificationHour();

    /**
     * @param decalcificationHour between 0 and 23
     */
    public void setDecalcificationHour(int decalcificationHour);
    
    /**
     * @return Order of the room in list view.
     */
    public int getOrder();

    /**
     * @param order Order of the room in list view.
     */
    public void setOrder(int order);
    
    /**
     * @return The maximum number of heating thermostats permitted in a room.
     */
    public int getMaximumNoOfHeatingThermostats();
    
    /**
     * @param maximumNoOfHeatingThermostats between 0 and 8 heating thermostats.
     */
    public void setMaximumNoOfHeatingThermostats(int maximumNoOfHeatingThermostats);
    
    /**
     * @return The maximum number of wall-mounted thermostats permitted in a room (0 or 1).
     */
    public int getMaximumNoOfWallMountedThermostats();
    
    /**
     * @param maximumNoOfWallMountedThermostats between 0 and 1 wall-mounted thermostats.
     */
    public void setMaximumNoOfWallMountedThermostats(int maximumNoOfWallMountedThermostats);
    
    /**
     * @return The maximum number of shutter contacts permitted in a room.
     */
    public int getMaximumNoOfShutterContacts();
    
    /**
     * @param maximumNoOfShutterContacts between 0 and 8 shutter contacts.
     */
    public void setMaximumNoOfShutterContacts(int maximumNoOfShutterContacts);
    
    /**
     * @return Indicates whether this room's temperature can be controlled by this application
     *         (thus only if it contains a heating thermostat at least; if the room only contains
     *          a shutter contact, then this room can not be controlled by the application).
     */
    public boolean isTemperatureControllable();
    
    /**
     * @return Indicates whether this room contains a master thermostat.
     */
    boolean hasMasterThermostat();
    
    /**
     * @return The master thermostat, if there is one configured, or <code>null</code> in case
     *         there isn't any.
     */
    IDevice getMasterThermostat();
    
    
    /**
     * @return The radio address of the master thermostat; if there isn't any, then 
     *         {@link IRoom#MasterDeviceUnknown} is returned.
     */
    public int getMasterDeviceRadioAddress();
    
    /**
     * @param masterDeviceRadioAddress The radio address of the master thermostat; if there isn't any, then 
     *        {@link IRoom#MasterDeviceUnknown} is given. 
     */
    public void setMasterDeviceRadioAddress(int masterDeviceRadioAddress);

    /**
     * Compute state flags, i.e. state changed and state dirty. 
     */
    public void computeStateFlags();
    
    /**
     * Clears the changed flag that computeStateFlags sets, so isStateChanged reports only changes
     * made after this call. IMaxCubeState has its own resetChangedState and hasStateChanges for
     * the whole cube state.
     */
    public void resetChangedState();
    
    /**
     * Dirty and changed are separate flags. setStateDirty takes no argument, so it can only raise
     * the dirty flag. computeStateFlags recalculates both flags.
     */
    public boolean isStateDirty();
    public void setStateDirty();
    public boolean isStateChanged();
}
