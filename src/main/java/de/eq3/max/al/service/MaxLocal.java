/*
 * Serves the IMaxLocal web service operations against one connected cube. connect opens the
 * CubeConnection, turns the raw greeting into an IMaxCubeState and stores it in cubeStateHolder.
 * Most other operations first fetch that state through state(), which fails while none is stored,
 * then send request lines through the private request helper and update the state. Room and device
 * changes end with writeMetaData, which sends the state's metadata back to the cube, while device
 * settings go out through runCommand as radiograms. Besides injected beans and configured values,
 * the object holds only locale and firmwareUpdate.
 */
package de.eq3.max.al.service;

import de.eq3.max.al.core.ApplicationException;
import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.IOperationCodes;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.command.AssociateNewDeviceToRoom;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.command.DisassociateDeviceFromRoom;
import de.eq3.max.al.core.command.SetDeviceDaylightSavingMode;
import de.eq3.max.al.core.cube.CubeConnection;
import de.eq3.max.al.core.cube.CubeDiscovery;
import de.eq3.max.al.core.update.FirmwareUpdate;
import de.eq3.max.al.core.admin.software.SoftwareInformation;
import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateFactory;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.IRawCubeState;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.cubestate.PushButtonKeyMode;
import de.eq3.max.al.core.cubestate.adopter.RoomStateAdopter;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.IRadiogramBuilder;
import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.dto.AdditionalInformation;
import de.eq3.max.cl.dto.CubeInfo;
import de.eq3.max.cl.dto.DaylightSavingConfiguration;
import de.eq3.max.cl.dto.FirmwareInfo;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.NetworkConfiguration;
import de.eq3.max.cl.dto.NewDevice;
import de.eq3.max.cl.dto.ProductActivation;
import de.eq3.max.cl.dto.ProductInformation;
import de.eq3.max.cl.dto.PushButtonConfiguration;
import de.eq3.max.cl.dto.PushButtonKeyConfiguration;
import de.eq3.max.cl.dto.RemoteCredentials;
import de.eq3.max.cl.dto.Room;
import de.eq3.max.cl.dto.UpdateStatus;
import de.eq3.max.cl.exception.ClientException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.zone.ZoneOffsetTransitionRule;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.jws.WebService;

import org.dozer.Mapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/** IMaxLocal: der lokale Dienst über dem Cube, dessen Zustand der cubeStateHolder hält. */
@Component("maxLocal")
@WebService(endpointInterface = "de.eq3.max.cl.IMaxLocal", serviceName = "MaxLocal", portName = "MaxLocalPort")
public class MaxLocal implements IMaxLocal, IOperationCodes {

    /**
     * Holds the current cube state. It is empty before connect and after resetMaxCube, and state()
     * throws then.
     */
    @Autowired
    @Qualifier("cubeStateHolder")
    private IMaxCubeStateHolder cubeStateHolder;

    @Autowired
    @Qualifier("cubeStateFactory")
    private IMaxCubeStateFactory cubeStateFactory;

    @Autowired
    @Qualifier("radiogramBuilder")
    private IRadiogramBuilder radiogramBuilder;

    @Autowired
    private CubeConnection cubeConnection;

    @Autowired
    private CubeDiscovery cubeDiscovery;

    @Autowired
    private Mapper mapper;

    /**
     * Sent to the cube as four hex digits and multiplied by 1000 as the wait in milliseconds. For
     * example, 60 is sent as "003c" and waited for up to 60000 ms.
     */
    @Value("${max.cube.inclusionTimeout}")
    private int inclusionTimeout;

    @Value("${max.firmware.file}")
    private String firmwareFile;

    @Value("${max.software.infoUrl}")
    private String softwareInfoUrl;

    @Value("${max.software.version}")
    private String softwareVersion;

    /**
     * Starts as the JVM default and is only stored and returned.
     */
    private String locale = Locale.getDefault().toString();

    /**
     * Last started update. It is read and replaced only inside the two synchronized firmware
     * methods.
     */
    private FirmwareUpdate firmwareUpdate;

    @Override
    public boolean connect(String ip) throws ClientException {
        IRawCubeState raw;
        try {
            // Failing to open the connection returns false; a failure while processing the
            // greeting becomes an ApplicationException instead.
            raw = cubeConnection.open(ip);
        } catch (IOException e) {
            return false;
        }
        try {
            // The new-device list is cleared and the new state stored before the credentials are
            // read into that stored state.
            cubeStateHolder.resetNewDevicesList();
            IMaxCubeState state = cubeStateFactory.processCubeState(raw);
            cubeStateHolder.setMaxCubeState(state);
            readRemoteCredentials(state);
        } catch (IOException e) {
            throw new ApplicationException(e);
        }
        return true;
    }

    @Override
    public boolean disconnect() throws ClientException {
        // The state stays in the holder, so state() still succeeds afterwards, but every request
        // fails in send with ApplicationException.
        cubeConnection.close();
        return true;
    }

    @Override
    public MaxCubeState getMaxCubeState() throws ClientException {
        // Costs one device-list round trip before mapping.
        return mapper.map(refreshedState(), MaxCubeState.class);
    }

    @Override
    public Room getRoom(int roomId) throws ClientException {
        return mapper.map(room(roomId), Room.class);
    }

    @Override
    public de.eq3.max.cl.dto.MaxCubeAirtimeStatus stillAlivePing() throws ClientException {
        // The refreshed state is discarded. The airtime status returned is the one recorded by the
        // last device command in runCommand.
        refreshedState();
        return mapper.map(cubeStateHolder.getActualAirtimeStatus(), de.eq3.max.cl.dto.MaxCubeAirtimeStatus.class);
    }

    @Override
    public AdditionalInformation getAdditionalInformation() throws ClientException {
        IMaxCubeState state = state();
        de.eq3.max.al.core.cubestate.AdditionalInformation info = new de.eq3.max.al.core.cubestate.AdditionalInformation();
        info.setFirmware(state.getFirmwareVersion());
        info.setSerialNumber(state.getSerialNumber());
        info.setSoftwareVersion(softwareVersion);
        info.setLocalIPAddress(cubeConnection.getLocalAddress());
        info.setCubeIPAddress(cubeConnection.getCubeAddress());
        info.setCubeDate(state.getCubeDate());
        // Formatted as hours and minutes, for example "07:05", and null when the cube gave no
        // date.
        info.setCubeTime(state.getCubeDate() != null ? new SimpleDateFormat("HH:mm").format(state.getCubeDate()) : null);
        return mapper.map(info, AdditionalInformation.class);
    }

    @Override
    public List<NewDevice> getNewDevices() throws ClientException {
        try {
            // Each non-empty new-device answer is parsed and handed to the holder until the cube
            // sends an empty one or the wait ends with an ApplicationException. The returned list
            // is whatever the holder holds afterwards.
            for (String payload : cubeConnection.requestAll(OUTGOING_INCLUSION_MODE + String.format("%04x", inclusionTimeout),
                    INCOMING_NEW_DEVICE, inclusionTimeout * 1000)) {
                cubeStateHolder.setNewDevices(cubeStateFactory.parseNewDevices(payload));
            }
        } catch (IOException e) {
            throw new ApplicationException(e);
        }
        cubeStateHolder.setLastTimeGetNewDevicesWasCalled();
        return mapList(cubeStateHolder.getNewDevices(), NewDevice.class);
    }

    @Override
    public void cancelGetNewDevices() throws ClientException {
        // Waits for a new-device answer, the same prefix the inclusion run collects.
        request(OUTGOING_CANCEL_INCLUSION_MODE, INCOMING_NEW_DEVICE);
    }

    @Override
    public int addRoom(String roomName) throws ClientException {
        // Called only so a missing connection fails before the holder is asked for the room id.
        state();
        int roomId = cubeStateHolder.getRoomId(roomName);
        writeMetaData();
        return roomId;
    }

    @Override
    public boolean changeRoomName(int roomId, String roomName) throws ClientException {
        room(roomId).setName(roomName);
        writeMetaData();
        return true;
    }

    @Override
    public boolean rearrangeRoomOrder(int[] roomIds) throws ClientException {
        state().rearrangeRoomOrder(roomIds);
        writeMetaData();
        return true;
    }

    @Override
    public boolean removeRoom(int roomId, boolean deviceFactoryReset) throws ClientException {
        IRoom room = room(roomId);
        // Copied because forgetDevices removes devices from this room while the addresses are
        // being collected and used.
        List<IDevice> devices = new ArrayList<>(room.getDevices());
        int[] radioAddresses = new int[devices.size()];
        for (int i = 0; i < radioAddresses.length; i++) {
            radioAddresses[i] = devices.get(i).getRadioAddress();
        }
        // Devices are disassociated and deleted on the cube before the room itself leaves the
        // state and the metadata is written.
        forgetDevices(radioAddresses, deviceFactoryReset);
        state().removeRoom(room);
        writeMetaData();
        return true;
    }

    @Override
    public int arrangeNewDevice(int radioAddress, String deviceName, String roomName) throws ClientException {
        state();
        // The holder places the device, then the cube is told the association and the room's
        // settings. Only then does the device leave the new-device list and the metadata get
        // written.
        int roomId = cubeStateHolder.configureDevice(radioAddress, deviceName, roomName);
        associate(state().getRoom(roomId), radioAddress);
        cubeStateHolder.removeDeviceFromNewDevicesList(radioAddress);
        writeMetaData();
        return roomId;
    }

    @Override
    public int arrangeNewHouseSpecificDevice(int radioAddress, String deviceName) throws ClientException {
        state();
        cubeStateHolder.configureHouseSpecificDevice(radioAddress, deviceName);
        cubeStateHolder.removeDeviceFromNewDevicesList(radioAddress);
        writeMetaData();
        // Always 0; there is no room id for a house-level device.
        return 0;
    }

    @Override
    public boolean changeDeviceName(int radioAddress, int roomId, String deviceName) throws ClientException {
        IDevice device = device(radioAddress);
        device.setName(deviceName);
        // room(roomId) runs before any command, so an unknown target room throws
        // ValidationException before anything is sent. A device whose old room id matches no room
        // is taken from the house list instead. The old room is left without factory reset, and
        // associate then also sends the new room's settings.
        if (device.getRoomId() != roomId) {
            IRoom oldRoom = state().getRoom(device.getRoomId());
            IRoom newRoom = room(roomId);
            if (oldRoom != null) {
                runCommand(new DisassociateDeviceFromRoom(oldRoom.getId(), radioAddress, false));
                oldRoom.removeDevice(device);
            } else {
                state().getHouse().getDevices().remove(device);
            }
            device.setRoomId(roomId);
            newRoom.addDevice(device);
            associate(newRoom, radioAddress);
        }
        writeMetaData();
        return true;
    }

    @Override
    public int reArrangeDevice(String newDeviceName, int radioAddress, String roomName) throws ClientException {
        state();
        // Resolves the room name to an id, then reuses changeDeviceName, which also writes the
        // metadata.
        int roomId = cubeStateHolder.getRoomId(roomName);
        changeDeviceName(radioAddress, roomId, newDeviceName);
        return roomId;
    }

    @Override
    public boolean removeDevices(int[] radioAddresses, boolean deviceFactoryReset) throws ClientException {
        forgetDevices(radioAddresses, deviceFactoryReset);
        writeMetaData();
        return true;
    }

    @Override
    public boolean removeHouseSpecificDevices(int[] radioAddresses) throws ClientException {
        // House-level devices are never factory reset.
        forgetDevices(radioAddresses, false);
        writeMetaData();
        return true;
    }

    @Override
    public void setClientCommands(List<de.eq3.max.cl.dto.command.ClientCommand> clientCommands) throws ClientException {
        // Commands run in order, each with its own round trips. A failing one stops the rest,
        // while the earlier ones have already been sent.
        for (de.eq3.max.cl.dto.command.ClientCommand clientCommand : clientCommands) {
            runCommand(toCommand(clientCommand));
        }
    }

    @Override
    public boolean setRemoteCredentials(String userName, String password, boolean isRemoteAccessEnabled) throws ClientException {
        // The cube gets the SHA-1 hex key, not the password, and the local state changes only
        // after the cube has answered.
        String key = passwordKey(password);
        request(OUTGOING_SET_CREDENTIALS + userName + "," + key + "," + flag(isRemoteAccessEnabled), INCOMING_SET_CREDENTIALS);
        IMaxCubeState state = state();
        state.setRemoteAccessUser(userName);
        state.setRemoteAccessKey(key);
        state.setRemoteAccessEnabled(isRemoteAccessEnabled);
        return true;
    }

    @Override
    public RemoteCredentials getRemoteCredentials() throws ClientException {
        IMaxCubeState state = state();
        // Re-reads from the cube each time; the key is kept in the state but not returned.
        readRemoteCredentials(state);
        RemoteCredentials credentials = new RemoteCredentials();
        credentials.setUserName(state.getRemoteAccessUser());
        credentials.setRemoteAccessEnabled(state.isRemoteAccessEnabled());
        return credentials;
    }

    @Override
    public boolean setRemoteAccess(boolean isRemoteAccessEnabled) {
        // The local flag follows only after the cube's answer, because a failed request throws
        // first.
        request(OUTGOING_SET_REMOTEACCESS + flag(isRemoteAccessEnabled), INCOMING_SET_REMOTEACCESS);
        state().setRemoteAccessEnabled(isRemoteAccessEnabled);
        return true;
    }

    @Override
    public boolean setRemoteUserData(String key, String value) throws ClientException {
        // The value is sent as Base64 of its UTF-8 bytes; getRemoteUserData reverses both steps.
        request(OUTGOING_SET_USER_DATA + key + "," + Conversion.encodeBase64(value.getBytes(StandardCharsets.UTF_8)), INCOMING_SET_USER_DATA);
        return true;
    }

    @Override
    public String getRemoteUserData(String key) throws ClientException {
        return new String(Conversion.decodeBase64(request(OUTGOING_GET_USER_DATA + key, INCOMING_GET_USER_DATA)), StandardCharsets.UTF_8);
    }

    @Override
    public void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTime, DaylightSavingConfiguration winterTime) throws ClientException {
        sendTimeConfiguration(summerTime, winterTime, null);
        // Daylight saving counts as on when the core forms of winter and summer time are not
        // equal.
        state().setDaylightSaving(!toCore(winterTime).equals(toCore(summerTime)));
    }

    @Override
    public boolean setTimeZoneConfiguration(String timeZone, boolean daylightSavingEnabled) throws ClientException {
        // Offsets are kept in seconds, for example Europe/Berlin's raw 3600000 ms becomes 3600.
        // Without daylight saving or transition rules, summer equals winter: month 0, Sunday, hour
        // 0, standard offset.
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        List<ZoneOffsetTransitionRule> rules = zone.toZoneId().getRules().getTransitionRules();
        int standardOffset = zone.getRawOffset() / 1000;
        DaylightSavingConfiguration winter = new DaylightSavingConfiguration(zoneName(zone, false), 0, de.eq3.max.cl.dto.DayOfWeek.Sunday, 0, standardOffset);
        DaylightSavingConfiguration summer = winter;
        if (daylightSavingEnabled && !rules.isEmpty()) {
            for (ZoneOffsetTransitionRule rule : rules) {
                // A rule whose offset after the switch differs from the standard one starts summer
                // time. For Europe/Berlin the March rule switches to 7200 at local hour 2, and the
                // October rule back to 3600 at hour 3, taken from the current year's transition.
                boolean toSummer = rule.getOffsetAfter().getTotalSeconds() != standardOffset;
                DaylightSavingConfiguration config = new DaylightSavingConfiguration(zoneName(zone, toSummer), rule.getMonth().getValue(),
                        de.eq3.max.cl.dto.DayOfWeek.valueOf(DayOfWeek.fromValue(rule.getDayOfWeek().getValue()).name()),
                        rule.createTransition(Calendar.getInstance().get(Calendar.YEAR)).getDateTimeBefore().getHour(),
                        rule.getOffsetAfter().getTotalSeconds());
                if (toSummer) {
                    summer = config;
                } else {
                    winter = config;
                }
            }
        }
        adjustTimeZoneConfiguration(summer, winter);
        // Only thermostats inside rooms get the new daylight-saving flag; devices kept on the
        // house level are not visited.
        for (IRoom room : state().getRooms()) {
            for (IDevice device : room.getDevices()) {
                if (device.getDeviceType() == DeviceType.HeatingThermostat || device.getDeviceType() == DeviceType.HeatingThermostatPlus
                        || device.getDeviceType() == DeviceType.WallMountedThermostat) {
                    runCommand(new SetDeviceDaylightSavingMode(state().isDaylightSaving(), device.getRadioAddress()));
                }
            }
        }
        return true;
    }

    @Override
    public String autoSetupTimeZoneConfiguration() throws ClientException {
        TimeZone zone = TimeZone.getDefault();
        // Uses the JVM default zone and returns its id.
        setTimeZoneConfiguration(zone.getID(), zone.useDaylightTime());
        return zone.getID();
    }

    @Override
    public void setCubeTime(DaylightSavingConfiguration summerTime, DaylightSavingConfiguration winterTime, int ntpUTCSeconds) throws ClientException {
        // Unlike adjustTimeZoneConfiguration, this also sets the clock and leaves the state's
        // daylight-saving flag unchanged.
        sendTimeConfiguration(summerTime, winterTime, ntpUTCSeconds);
    }

    @Override
    public void setNTPServer(String ntpServer1, String ntpServer2) throws ClientException {
        request(OUTGOING_NTP_SERVER + ntpServer1 + "," + ntpServer2, INCOMING_NTP_SERVER);
    }

    @Override
    public String queryNTPServer() throws ClientException {
        // The same opcode without servers queries them; the answer text after the prefix is
        // returned as is.
        return request(OUTGOING_NTP_SERVER, INCOMING_NTP_SERVER);
    }

    @Override
    public boolean setPushButtonConfiguration(PushButtonConfiguration configuration) throws ClientException {
        // Upper key first, then lower key, each as one mode byte, sent as Base64.
        byte[] modes = { keyModeByte(configuration.getUpperKey()), keyModeByte(configuration.getLowerKey()) };
        request(OUTGOING_SET_PUSHBUTTON_CONFIG + Conversion.encodeBase64(modes), INCOMING_ACKNOWLEDGE);
        state().setPushButtonConfiguration(mapper.map(configuration, de.eq3.max.al.core.cubestate.PushButtonConfiguration.class));
        return true;
    }

    @Override
    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public List<CubeInfo> listAvailableMaxCubes() throws ClientException {
        return cubeDiscovery.listAvailableMaxCubes();
    }

    @Override
    public NetworkConfiguration getNetworkConfiguration(String ip) throws ClientException {
        return mapper.map(new de.eq3.max.al.core.cubestate.NetworkConfiguration(cubeDiscovery.getNetworkConfiguration(ip)), NetworkConfiguration.class);
    }

    @Override
    public boolean setNetworkConfiguration(String ip, NetworkConfiguration networkConfiguration) throws ClientException {
        // 22 bytes: five IPv4 addresses of four bytes each, in the order ip, gateway, mask,
        // primary and secondary DNS, then the DHCP and encryption flags.
        ByteBuffer data = ByteBuffer.allocate(22);
        for (String address : new String[] { networkConfiguration.getIp(), networkConfiguration.getDefaultGateway(), networkConfiguration.getSubnetMask(),
                networkConfiguration.getPrimaryDns(), networkConfiguration.getSecondaryDns() }) {
            for (String part : address.split("\\.")) {
                // Each dotted part is parsed as decimal and stored as its low byte, so 192 keeps
                // the bit pattern 0xC0.
                data.put((byte) Integer.parseInt(part));
            }
        }
        data.put((byte) flag(networkConfiguration.isDhcpEnabled())).put((byte) flag(networkConfiguration.isEncryptionEnabled()));
        cubeDiscovery.setNetworkConfiguration(ip, data.array());
        return true;
    }

    @Override
    public void resetMaxCube() throws ClientException {
        request(OUTGOING_RESET, INCOMING_ACKNOWLEDGE);
        // Clears the state, so state() throws until the next connect.
        cubeStateHolder.setMaxCubeState(null);
        cubeStateHolder.resetNewDevicesList();
    }

    @Override
    public FirmwareInfo getLatestFirmwareVersion() throws ClientException {
        return mapper.map(FirmwareUpdate.readFirmwareInfo(firmwareFile), FirmwareInfo.class);
    }

    @Override
    public synchronized UpdateStatus performFirmwareUpdate(String serialNumber) throws ClientException {
        // A new update starts only when none exists or the last one has finished; otherwise the
        // running one's status is returned.
        if (firmwareUpdate == null || firmwareUpdate.isFinished()) {
            firmwareUpdate = new FirmwareUpdate(cubeDiscovery, serialNumber, firmwareFile);
            new Thread(firmwareUpdate, "firmware-update").start();
        }
        return new UpdateStatus(firmwareUpdate);
    }

    @Override
    public synchronized UpdateStatus checkFirmwareUpdateStatus() throws ClientException {
        if (firmwareUpdate == null) {
            return new UpdateStatus();
        }
        if (firmwareUpdate.hasError()) {
            // The recorded error is rethrown on every status check after it occurs.
            throw firmwareUpdate.getError();
        }
        return new UpdateStatus(firmwareUpdate);
    }

    @Override
    public de.eq3.max.cl.dto.SoftwareInformation getCurrentAvailableSoftware() throws ClientException {
        return new de.eq3.max.cl.dto.SoftwareInformation(SoftwareInformation.read(softwareInfoUrl, softwareVersion));
    }

    @Override
    public ProductInformation checkProductActivation() throws ClientException {
        // Limit -1 keeps empty trailing fields, so answer "0,,0" means not activated, no expiry
        // date and 0 days. A date must be in yyyy-mm-dd form for java.sql.Date.valueOf.
        String[] answer = request(OUTGOING_CHECK_PRODUCT_ACTIVATION, INCOMING_CHECK_PRODUCT_ACTIVATION).split(",", -1);
        de.eq3.max.al.core.cubestate.ProductInformation info = new de.eq3.max.al.core.cubestate.ProductInformation();
        info.setActivated("1".equals(answer[0]));
        info.setExpiryDate(answer[1].isEmpty() ? null : java.sql.Date.valueOf(answer[1]));
        info.setDaysTillExpiry(Integer.parseInt(answer[2]));
        return mapper.map(info, ProductInformation.class);
    }

    @Override
    public ProductActivation activateProduct(String productKey) throws ClientException {
        // Limit 2 keeps any commas inside the violation text.
        String[] answer = request(OUTGOING_ACTIVATE_PRODUCT + productKey, INCOMING_ACTIVATE_PRODUCT).split(",", 2);
        de.eq3.max.al.core.cubestate.ProductActivation activation = new de.eq3.max.al.core.cubestate.ProductActivation();
        activation.setActivated("1".equals(answer[0]));
        activation.setCriteriaKeyViolation(answer.length > 1 ? answer[1] : null);
        return mapper.map(activation, ProductActivation.class);
    }

    /** Erzeugt die Radiogramme eines Befehls (validiert), übernimmt ihn in den Zustand und sendet sie. */
    public void runCommand(ClientCommand command) {
        IMaxCubeState state = state();
        // Radiograms are built against the state before the command changes it. The state is then
        // updated before any radiogram is sent.
        List<IDeviceRadiogram> radiograms = radiogramBuilder.createDeviceRadiograms(command, state);
        command.updateState();
        for (IDeviceRadiogram radiogram : radiograms) {
            String line = radiogram.getOpCode() + Conversion.encodeBase64(radiogram.getPayload());
            if (OUTGOING_SEND_DEVICE_CMD.equals(radiogram.getOpCode())) {
                // A device command's answer has three fields: a hex number, a flag and a hex
                // number. These become the current airtime status, stamped with the cube date from
                // the state.
                String[] answer = request(line, INCOMING_SEND_DEVICE_CMD).split(",");
                cubeStateHolder.setActualAirtimeStatus(new MaxCubeAirtimeStatus(Integer.parseInt(answer[0], 16), "1".equals(answer[1]),
                        Integer.parseInt(answer[2], 16), state.getCubeDate()));
            } else {
                request(line, INCOMING_ACKNOWLEDGE);
            }
        }
    }

    /** Ein Befehls-DTO als Befehl des Kerns gleichen Namens. */
    public ClientCommand toCommand(de.eq3.max.cl.dto.command.ClientCommand clientCommand) {
        try {
            // Maps to the class of the same simple name in the core command package. For example,
            // the DTO DisassociateDeviceFromRoom becomes
            // de.eq3.max.al.core.command.DisassociateDeviceFromRoom, and a missing one raises
            // ValidationException.
            return (ClientCommand) mapper.map(clientCommand, Class.forName(ClientCommand.class.getPackage().getName() + "." + clientCommand.getClass().getSimpleName()));
        } catch (ClassNotFoundException e) {
            throw new ValidationException("Unknown command " + clientCommand.getClass().getSimpleName(), e);
        }
    }

    /** Der Zustand mit der aktuellen Geräteliste des Cubes (l:). */
    public IMaxCubeState refreshedState() {
        IMaxCubeState state = state();
        // The stored device list is replaced by the cube's current one, then the factory derives
        // the device states from it.
        state.getRawState().setDeviceList(request(OUTGOING_GET_DEVICE_LIST, INCOMING_DEVICE_LIST));
        cubeStateFactory.updateDeviceState(state);
        return state;
    }

    public IMaxCubeState state() {
        IMaxCubeState state = cubeStateHolder.getMaxCubeState();
        if (state == null) {
            throw new ApplicationException("Not connected to a cube");
        }
        return state;
    }

    /** Liest die Fernzugangsdaten (G:) in den Zustand. */
    public void readRemoteCredentials(IMaxCubeState state) {
        // Limit -1 keeps empty fields. A missing key becomes "", and remote access counts as
        // enabled only when the third field is exactly "1".
        String[] credentials = request(OUTGOING_GET_CREDENTIALS, INCOMING_GET_CREDENTIALS).split(",", -1);
        state.setRemoteAccessUser(credentials[0]);
        state.setRemoteAccessKey(credentials.length > 1 ? credentials[1] : "");
        state.setRemoteAccessEnabled(credentials.length > 2 && "1".equals(credentials[2]));
    }

    /** Hex-SHA-1 des Passworts, wie der Cube es als Schlüssel hält. */
    public static String passwordKey(String password) {
        try {
            // SHA-1 of the UTF-8 bytes, written as hex.
            return Conversion.bytesToHexString(MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new ApplicationException(e);
        }
    }

    private String request(String line, String answerPrefix) {
        try {
            // Wraps connection failures unchecked. An ApplicationException from a closed
            // connection passes through unchanged.
            return cubeConnection.request(line, answerPrefix);
        } catch (IOException e) {
            throw new ApplicationException(e);
        }
    }

    private void writeMetaData() {
        try {
            // Sends the metadata built from the current state, after a fixed "00," field.
            request(OUTGOING_METADATA + "00," + cubeStateFactory.createMetaData(state()), INCOMING_ACKNOWLEDGE);
        } catch (IOException e) {
            throw new ApplicationException(e);
        }
    }

    private void associate(IRoom room, int radioAddress) {
        // The device must already be in the room, because the adopted room settings are looked up
        // through room.getDevice.
        runCommand(new AssociateNewDeviceToRoom(room.getId(), radioAddress));
        for (ClientCommand command : new RoomStateAdopter().createClientCommands(room, room.getDevice(radioAddress))) {
            runCommand(command);
        }
    }

    /** Löst die Geräte aus Raum oder Haus, schickt t: und nimmt sie aus der Geräteliste der Metadaten. */
    private void forgetDevices(int[] radioAddresses, boolean factoryReset) {
        IMaxCubeState state = state();
        // Three bytes per address, most significant first; for example, 0x0A1B2C is stored as 0A
        // 1B 2C.
        ByteBuffer addresses = ByteBuffer.allocate(radioAddresses.length * 3);
        for (int radioAddress : radioAddresses) {
            // An unknown address throws ValidationException here. Devices earlier in the array
            // have then already been removed locally, and no delete line has been sent.
            IDevice device = device(radioAddress);
            IRoom room = state.getRoom(device.getRoomId());
            if (room != null) {
                runCommand(new DisassociateDeviceFromRoom(room.getId(), radioAddress, factoryReset));
                room.removeDevice(device);
            } else {
                state.getHouse().getDevices().remove(device);
            }
            state.removeDeviceFromNotAssociatedList(device);
            addresses.put((byte) (radioAddress >> 16)).put((byte) (radioAddress >> 8)).put((byte) radioAddress);
        }
        // The count goes as two hex digits and the flag as decimal; for example, three devices
        // with reset give "03,1," before the Base64 addresses.
        request(OUTGOING_DELETE_DEVICES + String.format("%02x,%d,", radioAddresses.length, flag(factoryReset))
                + Conversion.encodeBase64(addresses.array()), INCOMING_ACKNOWLEDGE);
    }

    private IRoom room(int roomId) {
        // A missing room throws ValidationException instead of returning null.
        IRoom room = state().getRoom(roomId);
        if (room == null) {
            throw new ValidationException("No Room with given id: " + roomId);
        }
        return room;
    }

    private IDevice device(int radioAddress) {
        IMaxCubeState state = state();
        // Rooms are searched first and the first match wins; only then is the house-level list
        // checked.
        for (IRoom room : state.getRooms()) {
            if (room.getDevice(radioAddress) != null) {
                return room.getDevice(radioAddress);
            }
        }
        IDevice device = state.getHouse().getDevice(radioAddress);
        if (device == null) {
            throw new ValidationException("No Device with radio address: " + radioAddress);
        }
        return device;
    }

    private <T> List<T> mapList(List<?> sources, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object source : sources) {
            result.add(mapper.map(source, type));
        }
        return result;
    }

    /** v: mit Winter- und Sommerzeit (je 12 Bytes) und optional der Uhrzeit in UTC-Sekunden. */
    private void sendTimeConfiguration(DaylightSavingConfiguration summerTime, DaylightSavingConfiguration winterTime, Integer utcSeconds) {
        // Each configuration takes 12 bytes: a 5-character name, month, day, hour and a 4-byte
        // big-endian UTC offset. That makes 24 bytes for winter then summer, plus 4 when the clock
        // is set.
        ByteBuffer data = ByteBuffer.allocate(utcSeconds != null ? 28 : 24);
        for (DaylightSavingConfiguration config : new DaylightSavingConfiguration[] { winterTime, summerTime }) {
            // Names are padded or cut to five ASCII characters, for example "CET" becomes "CET  ",
            // and a null name becomes five spaces.
            byte[] name = String.format("%-5.5s", config.getName() != null ? config.getName() : "").getBytes(StandardCharsets.US_ASCII);
            data.put(name).put((byte) config.getMonth()).put((byte) (DayOfWeek.valueOf(config.getDayOfWeek().name()).getValue() % 7))
                    .put((byte) config.getHour()).putInt(config.getUtcOffset());
        }
        if (utcSeconds != null) {
            data.putInt(utcSeconds);
        }
        request(OUTGOING_TIME_CONFIG + Conversion.encodeBase64(data.array()), INCOMING_ACKNOWLEDGE);
    }

    private de.eq3.max.al.core.cubestate.DaylightSavingConfiguration toCore(DaylightSavingConfiguration config) {
        return new de.eq3.max.al.core.cubestate.DaylightSavingConfiguration(config.getName(), config.getMonth(),
                DayOfWeek.valueOf(config.getDayOfWeek().name()), config.getHour(), config.getUtcOffset());
    }

    private static String zoneName(TimeZone zone, boolean daylight) {
        // Short English name, for example "CET" or "CEST" for Europe/Berlin.
        return zone.getDisplayName(daylight, TimeZone.SHORT, Locale.ENGLISH);
    }

    /** Modusbyte einer Taste, wie der CubeConfigurationSerializer es liest. */
    private static byte keyModeByte(PushButtonKeyConfiguration key) {
        // Temperatures are sent in half degrees: AutoWithTemperature 21.5 gives 43, and Manual
        // 21.5 gives 0x40 | 43. Eco and Comfort give 0x41 and 0x42, and any other mode gives 0.
        PushButtonKeyMode mode = PushButtonKeyMode.valueOf(key.getMode().name());
        switch (mode) {
            case AutoWithTemperature:
                return (byte) Math.round(key.getTemperature() * 2);
            case Eco:
                return (byte) (0x40 | 1);
            case Comfort:
                return (byte) (0x40 | 2);
            case Manual:
                return (byte) (0x40 | Math.round(key.getTemperature() * 2));
            default:
                return 0;
        }
    }

    /**
     * Maps true to 1 and false to 0 for the cube's text and byte fields.
     */
    private static int flag(boolean value) {
        return value ? 1 : 0;
    }
}
