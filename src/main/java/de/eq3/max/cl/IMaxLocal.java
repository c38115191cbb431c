package de.eq3.max.cl;

import de.eq3.max.al.core.util.IgnoreLogging;
import de.eq3.max.cl.dto.AdditionalInformation;
import de.eq3.max.cl.dto.CubeInfo;
import de.eq3.max.cl.dto.DaylightSavingConfiguration;
import de.eq3.max.cl.dto.FirmwareInfo;
import de.eq3.max.cl.dto.MaxCubeAirtimeStatus;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.NetworkConfiguration;
import de.eq3.max.cl.dto.NewDevice;
import de.eq3.max.cl.dto.ProductActivation;
import de.eq3.max.cl.dto.ProductInformation;
import de.eq3.max.cl.dto.PushButtonConfiguration;
import de.eq3.max.cl.dto.RemoteCredentials;
import de.eq3.max.cl.dto.Room;
import de.eq3.max.cl.dto.SoftwareInformation;
import de.eq3.max.cl.dto.UpdateStatus;
import de.eq3.max.cl.dto.command.ClientCommand;
import de.eq3.max.cl.exception.ClientException;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface IMaxLocal {

    /**
     * Returns the full cube state from the live cube, including a snapshot of all devices.
     * 
     * @return CubeState information
     */
    @WebMethod
    public MaxCubeState getMaxCubeState() throws ClientException;

    /**
     * Starts discovery. After finishing this method returns a list of found but not paired (to a room) devices.
     * 
     * @return {@link List} of {@link NewDevice}
     */
    @WebMethod
    public List<NewDevice> getNewDevices() throws ClientException;

    /**
     * Cancels a running device discovery operation.
     */
    @WebMethod
    public void cancelGetNewDevices() throws ClientException;

    /**
     * Adds a new room to the homeid with the specified room name.
     * 
     * @param roomName
     *            The name of the new room
     * @return Returns the id of the new room.
     */
    @WebMethod
    public int addRoom(@WebParam(name = "roomName") String roomName) throws ClientException;

    /**
     * Returns the room with specified ID.
     * 
     * @param roomId
     *            ID of the room
     * @return The room instance
     */
    public Room getRoom(@WebParam(name = "roomId") int roomId) throws ClientException;

    /**
     * Adds a new house specific device.
     * 
     * @param radioAddress
     *            The radio address of your device.
     * @param deviceName
     *            The displayed device name in the UI.
     * @return If the parameter is wrong an error code is returned
     */
    @WebMethod
    public int arrangeNewHouseSpecificDevice(@WebParam(name = "radioAddress") int radioAddress, @WebParam(name = "deviceName") String deviceName)
            throws ClientException;

    /**
     * Maps a new device in a room
     * 
     * @param radioAddress
     *            Radio address of device
     * @param deviceName
     *            New name
     * @param roomName
     *            Destination room name
     * @return ResponseCode
     */
    @WebMethod
    public int arrangeNewDevice(@WebParam(name = "radioAddress") int radioAddress, @WebParam(name = "deviceName") String deviceName,
            @WebParam(name = "roomName") String roomName) throws ClientException;

    /**
     * Changes the display name of the specified room.
     * 
     * @param roomId
     *            The room number.
     * @param roomName
     *            The new name of the room.
     * @return true on success otherwise false.
     */
    @WebMethod
    public boolean changeRoomName(@WebParam(name = "roomId") int roomId, @WebParam(name = "roomName") String roomName) throws ClientException;

    /**
     * Renames the specified device and move it to another room.
     * 
     * @param radioAddress
     *            The radio address of your MAX! device.
     * @param roomId
     *            The index of the new room of the device.
     * @param deviceName
     *            The new display name.
     * @return true on success otherwise false.
     */
    @WebMethod
    public boolean changeDeviceName(@WebParam(name = "radioAddress") int radioAddress, @WebParam(name = "roomId") int roomId,
            @WebParam(name = "deviceName") String deviceName) throws ClientException;

    /**
     * Removing the device and optionally factory reset the device should be removed.
     * 
     * @param radioAddresses
     *            The radio addresses of the MAX! devices which should be removed.
     * @param deviceFactoryReset
     *            Should the device get a factory reset
     * @return true on success otherwise false.
     */
    @WebMethod
    public boolean removeDevices(@WebParam(name = "removeDevices") int[] radioAddresses, @WebParam(name = "deviceFactoryReset") boolean deviceFactoryReset)
            throws ClientException;

    /**
     * Removing a list of house specific devices
     */
    @WebMethod
    public boolean removeHouseSpecificDevices(@WebParam(name = "radioAddresses") int radioAddresses[]) throws ClientException;

    /**
     * Removes the specified room and optionally factory reset the connected devices
     * 
     * @param roomId
     *            ID of the room to delete
     * @param deviceFactoryReset
     *            Flag to factory reset all connected devices or not
     * @return Returns true on success otherwise false
     */
    @WebMethod
    public boolean removeRoom(@WebParam(name = "roomId") int roomId, @WebParam(name = "deviceFactoryReset") boolean deviceFactoryReset) throws ClientException;

    /**
     * Returns information about the latest available firmware version.
     * 
     * @return latest information if available
     */
    @WebMethod
    public FirmwareInfo getLatestFirmwareVersion() throws ClientException;

    /**
     * Overrides the current list of client commands
     */
    @WebMethod
    public void setClientCommands(@WebParam(name = "clientCommands") List<ClientCommand> clientCommands) throws ClientException;

    /**
     * Ping operation to keep the connection alive
     * 
     * @return RF transmission informations
     */
    @WebMethod
    public MaxCubeAirtimeStatus stillAlivePing() throws ClientException;

    /**
     * Connects to the cube. If connection can be established true else false
     */
    @WebMethod
    public boolean connect(@WebParam(name = "ip") String ip) throws ClientException;

    /**
     * Disconnects the current cube connection
     */
    @WebMethod
    public boolean disconnect() throws ClientException;

    /**
     * Set and/or enable access credentials for remote device
     * 
     * @param userName
     *            User name
     * @param password
     *            Plain password
     */
    @WebMethod
    @IgnoreLogging(args = true)
    public boolean setRemoteCredentials(@WebParam(name = "userName") final String userName, @WebParam(name = "password") final String password,
            @WebParam(name = "isRemoteAccessEnabled") boolean isRemoteAccessEnabled) throws ClientException;

    /**
     * Returns the current remote credentials
     * 
     * @return RemoteCredentials object
     */
    @WebMethod
    public RemoteCredentials getRemoteCredentials() throws ClientException;

    /**
     * Reset the cube to factory settings
     */
    @WebMethod
    public void resetMaxCube() throws ClientException;

    /**
     * Returns a list of device from the network which can be claimed as a max cube.
     * 
     * @return List of available maxcubes
     */
    @WebMethod
    public List<CubeInfo> listAvailableMaxCubes() throws ClientException;

    /**
     * Starts the firmware update of the cube
     * 
     * @return Status of update process
     */
    @WebMethod
    public UpdateStatus performFirmwareUpdate(@WebParam(name = "serialNumber") final String serialNumber) throws ClientException;

    /**
     * Checks the update status.
     * 
     * @return UpdateStatus
     */
    @WebMethod
    public UpdateStatus checkFirmwareUpdateStatus() throws ClientException;

    /**
     * Returns essential information about the current available software
     * 
     * @return {@link SoftwareInformation}
     */
    @WebMethod
    public SoftwareInformation getCurrentAvailableSoftware() throws ClientException;

    /**
     * Rearrange room order
     * 
     * @param roomIds
     *            New room ID order
     * @return status
     */
    @WebMethod
    public boolean rearrangeRoomOrder(int roomIds[]) throws ClientException;

    /**
     * Save identified user data
     * 
     * @param key
     *            To save
     * @param value
     *            To save
     * @return Status
     */
    @WebMethod
    public boolean setRemoteUserData(final String key, final String value) throws ClientException;

    /**
     * Read user data values for identified user
     * 
     * @param key
     *            To read
     * @return Stored data
     */
    @WebMethod
    public String getRemoteUserData(@WebParam(name = "key") final String key) throws ClientException;

    /**
     * Moves a device to a room and renames it
     * 
     * @param newDeviceName
     *            New device name
     * @param radioAddress
     *            Radio address of device
     * @param roomName
     *            Room name of destination room
     * @return Status of request
     */
    @WebMethod
    public int reArrangeDevice(@WebParam(name = "newDeviceName") String newDeviceName, @WebParam(name = "radioAddress") int radioAddress,
            @WebParam(name = "roomName") String roomName) throws ClientException;

    /**
     * Get current network settings for reaching Cube
     * 
     * @param ip
     *            network-internet protocol address
     * @return Network settings
     */
    @WebMethod
    public NetworkConfiguration getNetworkConfiguration(@WebParam(name = "ip") final String ip) throws ClientException;

    /**
     * Set current network settings for reaching Cube
     * 
     * @param ip
     *            network-internet protocol address
     * @param networkConfiguration
     *            Networking settings
     * @return Update status
     */
    @WebMethod
    public boolean setNetworkConfiguration(@WebParam(name = "ip") final String ip,
            @WebParam(name = "networkConfiguration") final NetworkConfiguration networkConfiguration) throws ClientException;

    /**
     * Define configuration for pushbutton functionality for normal tasks, i.e. eco mode...
     * 
     * @param configuration
     *            Configuration for button
     * @return Update status
     */
    @WebMethod
    public boolean setPushButtonConfiguration(@WebParam(name = "configuration") PushButtonConfiguration configuration) throws ClientException;

    /**
     * Adjust time zone configuration
     * 
     * @param summerTime
     *            Summer
     * @param winterTime
     *            Winter
     */
    @WebMethod
    public void adjustTimeZoneConfiguration(@WebParam(name = "summerTime") DaylightSavingConfiguration summerTime,
            @WebParam(name = "winterTime") DaylightSavingConfiguration winterTime) throws ClientException;

    /**
     * Auto-settings of time zone of cube.
     * 
     * @return Setting status
     */
    @WebMethod
    public String autoSetupTimeZoneConfiguration() throws ClientException;

    @WebMethod
    public boolean setTimeZoneConfiguration(String timeZone, final boolean daylightSavingEnabled) throws ClientException;

    /**
     * Sends date and daylight saving settings to the cube.
     * 
     * @param summerTime
     *            Summer
     * @param winterTime
     *            Winter
     * @param ntpUTCSeconds
     *            Time in UTC
     */
    @WebMethod
    public void setCubeTime(@WebParam(name = "summerTime") DaylightSavingConfiguration summerTime,
            @WebParam(name = "winterTime") DaylightSavingConfiguration winterTime, @WebParam(name = "ntpUTCSeconds") int ntpUTCSeconds) throws ClientException;

    /**
     * Define new NTP server for time server
     * 
     * @param ntpServer1
     *            Server 1
     * @param ntpServer2
     *            Server 2
     */
    @WebMethod
    public void setNTPServer(@WebParam(name = "ntpServer1") String ntpServer1, @WebParam(name = "ntpServer2") String ntpServer2) throws ClientException;

    /**
     * Query actual NTP settings from cube
     * 
     * @return NTP Settings
     */
    @WebMethod
    public String queryNTPServer() throws ClientException;

    /**
     * Check current product activation
     * 
     * @return Current product activation
     */
    @WebMethod
    public ProductInformation checkProductActivation() throws ClientException;

    /**
     * Activate product with the given key
     * 
     * @param productKey
     *            Product key
     * @return Product activation
     */
    @WebMethod
    public ProductActivation activateProduct(@WebParam(name = "productKey") String productKey) throws ClientException;

    @WebMethod
    boolean setRemoteAccess(@WebParam(name = "isRemoteAccessEnabled") boolean isRemoteAccessEnabled);

    @WebMethod
    public AdditionalInformation getAdditionalInformation() throws ClientException;

    @WebMethod
    void setLocale(String locale);

    @WebMethod
    String getLocale();
}
