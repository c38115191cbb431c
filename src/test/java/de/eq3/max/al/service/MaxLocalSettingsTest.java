/*
 * Exercises the settings operations of the IMaxLocal service bean against a server fixture. These
 * cover remote credentials and user data, time zone and clock, push-button keys, discovery and
 * network configuration, firmware and software updates, and the factory reset. All tests share one
 * fixture and one bean, and each connects first; the reset is ordered last because it removes the
 * rooms and devices that other tests read. The fixture records the requests the bean sends and a
 * device-side log, and mark() with requestsSince or cubeLogSince confines assertions to one step.
 * Where a setting must be stored on the device, reconnect() drops the connection and reads the
 * state back.
 */
package de.eq3.max.al.service;

import static de.eq3.max.al.service.ServerFixture.HOST;
import static de.eq3.max.al.service.ServerFixture.assertClientException;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.dto.CubeInfo;
import de.eq3.max.cl.dto.DayOfWeek;
import de.eq3.max.cl.dto.DaylightSavingConfiguration;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.NetworkConfiguration;
import de.eq3.max.cl.dto.ProductActivation;
import de.eq3.max.cl.dto.PushButtonConfiguration;
import de.eq3.max.cl.dto.PushButtonKeyMode;
import de.eq3.max.cl.dto.RemoteCredentials;
import de.eq3.max.cl.dto.SoftwareInformation;
import de.eq3.max.cl.dto.UpdateStatus;
import de.eq3.max.cl.dto.command.SetRoomAutoMode;
import de.eq3.max.cl.exception.ClientException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Issue 5: the settings of IMaxLocal on the service bean, against the stand-in. The factory reset runs last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MaxLocalSettingsTest {

    /**
     * Shared by all tests of the class: created once in start and closed in stop.
     */
    private static ServerFixture fixture;
    private static IMaxLocal local;

    @BeforeAll
    static void start() throws Exception {
        fixture = new ServerFixture("settings");
        local = fixture.local;
    }

    @AfterAll
    static void stop() {
        // start may fail before fixture is assigned, so stop checks for null.
        if (fixture != null) {
            fixture.close();
        }
    }

    @BeforeEach
    void connect() throws Exception {
        // Each test begins connected, since JUnit does not fix the order of unordered tests and
        // earlier tests may disconnect.
        assertTrue(local.connect(HOST));
    }

    /**
     * Disconnecting first makes the following connect read the state anew, so settings are checked
     * as stored rather than as held by the bean.
     */
    private static MaxCubeState reconnect() throws Exception {
        local.disconnect();
        return fixture.connect();
    }

    @Test
    void remoteCredentialsAndAccessWithoutPasswordInLog() throws Throwable {
        String password = "Geheim-4711";
        // The mark lets requestsSince return only requests sent after this point.
        int mark = fixture.mark();
        RemoteCredentials[] credentials = new RemoteCredentials[1];
        // logOf captures the log output while the lambda runs. The credentials leave the lambda
        // through a one-element array because a lambda cannot assign to a local variable.
        String log = ServerFixture.logOf(() -> {
            assertTrue(local.setRemoteCredentials("anna", password, true));
            credentials[0] = local.getRemoteCredentials();
        });
        assertEquals("anna", credentials[0].getUserName());
        assertTrue(credentials[0].isRemoteAccessEnabled());
        assertTrue(log.contains("getRemoteCredentials"), "the appender sees the service log: " + log);
        assertFalse(log.contains(password), log);
        // The stored B: request must end with the user name, the SHA-1 of the UTF-8 password in
        // hex, and 1 for access enabled. The request is lower-cased before comparing because
        // HexFormat gives lower-case digits.
        String key = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8)));
        List<String> stored = fixture.requestsSince(mark, "B:");
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).toLowerCase().endsWith("b:anna," + key + ",1"), stored.get(0));
        assertFalse(String.join("\n", fixture.cubeLog()).contains(password), "the cube never sees the password");

        // setRemoteAccess switches access off without new credentials, and the next read shows it
        // disabled.
        assertTrue(local.setRemoteAccess(false));
        assertFalse(local.getRemoteCredentials().isRemoteAccessEnabled());
    }

    @Test
    void userDataRoundTrip() throws Exception {
        // A value with a comma and non-ASCII letters must come back unchanged, while an unknown
        // key yields an empty string rather than null.
        assertTrue(local.setRemoteUserData("theme", "dunkel, ä ß"));
        assertEquals("dunkel, ä ß", local.getRemoteUserData("theme"));
        assertEquals("", local.getRemoteUserData("unbekannt"));
    }

    @Test
    void timeZoneSetsDaylightSavingInStateAndThermostats() throws Exception {
        // Both values are set in turn so each direction is seen. Each call sends one v: request,
        // and each of the three thermostats gets frame 0x81 with the new flag, while the window
        // contact gets none.
        for (boolean dst : new boolean[] { false, true }) {
            int mark = fixture.mark();
            assertTrue(local.setTimeZoneConfiguration("Europe/Berlin", dst));
            assertEquals(dst, local.getMaxCubeState().isDaylightSaving());
            assertEquals(1, fixture.requestsSince(mark, "v:").size());
            List<String> log = fixture.cubeLogSince(mark);
            for (String thermostat : List.of("1a2b01", "1a2b02", "1a2b04")) {
                assertTrue(log.stream().anyMatch(l -> l.endsWith("frame 0x81 to " + thermostat + ": daylight saving " + dst)),
                        thermostat + " " + dst + ", see " + fixture.cubeLog);
            }
            // Reading back after a reconnect shows that the flag was stored, not only held in the
            // bean's state.
            assertEquals(dst, reconnect().isDaylightSaving(), "stored in the cube");
        }
    }

    @Test
    void cubeTimeAndNtpServers() throws Exception {
        // The same CET rule is given for both parameters. Its 3600 s offset turns the 11:00 UTC
        // instant into the local hour 12 that the reconnect reads back.
        DaylightSavingConfiguration cet = new DaylightSavingConfiguration("CET", 10, DayOfWeek.Sunday, 3, 3600);
        local.setCubeTime(cet, cet, (int) LocalDateTime.of(2030, 1, 15, 11, 0).toEpochSecond(ZoneOffset.UTC));
        assertEquals("2030-01-15 12", new SimpleDateFormat("yyyy-MM-dd HH").format(reconnect().getCubeDate()), "UTC+1 local time");

        local.setNTPServer("ntp1.example.org", "ntp2.example.org");
        // Both servers come back as one string, joined by a comma in the given order.
        assertEquals("ntp1.example.org,ntp2.example.org", local.queryNTPServer());
    }

    @Test
    void pushButtonKeysReadBackAfterReconnect() throws Exception {
        PushButtonConfiguration keys = new PushButtonConfiguration();
        // Only the upper key gets a temperature; the lower key gets a mode only.
        keys.getUpperKey().setMode(PushButtonKeyMode.Manual);
        keys.getUpperKey().setTemperature(19.5);
        keys.getLowerKey().setMode(PushButtonKeyMode.Comfort);
        assertTrue(local.setPushButtonConfiguration(keys));

        // The keys are read from a reconnect, so they come from the device rather than from the
        // object just sent.
        PushButtonConfiguration read = reconnect().getPushButtonConfiguration();
        assertEquals(PushButtonKeyMode.Manual, read.getUpperKey().getMode());
        assertEquals(19.5, read.getUpperKey().getTemperature());
        assertEquals(PushButtonKeyMode.Comfort, read.getLowerKey().getMode());
    }

    @Test
    void discoveryAndNetworkConfiguration() throws Exception {
        // Discovery finds exactly one cube, at HOST, with its serial number and not in boot loader
        // mode.
        List<CubeInfo> cubes = local.listAvailableMaxCubes();
        assertEquals(1, cubes.size());
        assertEquals(List.of("KEQ0100001", HOST), List.of(cubes.get(0).getSerialNumber(), cubes.get(0).getIpAddress()));
        assertFalse(cubes.get(0).isInBootLoader());

        // The configuration starts with DHCP on. Switching to static values and reading them back
        // checks that each field was written, while the secondary DNS is left unset and reads back
        // as HOST.
        NetworkConfiguration network = local.getNetworkConfiguration(HOST);
        assertEquals(HOST, network.getIp());
        assertTrue(network.isDhcpEnabled());
        network.setIp("192.168.178.50");
        network.setSubnetMask("255.255.255.0");
        network.setDefaultGateway("192.168.178.1");
        network.setPrimaryDns("192.168.178.1");
        network.setDhcpEnabled(false);
        assertTrue(local.setNetworkConfiguration(HOST, network));
        NetworkConfiguration read = local.getNetworkConfiguration(HOST);
        assertEquals(List.of("192.168.178.50", "255.255.255.0", "192.168.178.1", "192.168.178.1", HOST),
                List.of(read.getIp(), read.getSubnetMask(), read.getDefaultGateway(), read.getPrimaryDns(), read.getSecondaryDns()));
        assertFalse(read.isDhcpEnabled());
    }

    @Test
    void firmwareUpdateToItsEnd() throws Exception {
        assertEquals("0114", local.getLatestFirmwareVersion().getLatestFirmwareVersion());
        int mark = fixture.mark();
        UpdateStatus status = local.performFirmwareUpdate("KEQ0100001");
        local.performFirmwareUpdate("KEQ0100001"); // while the first runs: no second update
        // Polls every 50 ms for up to 30 s and stops as soon as the status is finished, so a hang
        // fails the assertion below instead of blocking the run.
        for (long end = System.currentTimeMillis() + 30_000; !status.isFinished() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            status = local.checkFirmwareUpdateStatus();
        }
        assertTrue(status.isFinished());
        assertEquals("EndUpdate", status.getInfo());
        assertEquals(6 + 5, status.getSteps(), "six fixed steps and one per frame of stubs/firmware.txt");
        assertEquals(status.getSteps(), status.getCurrentStep());
        // Exactly one enter-bootloader request in the log shows that the second
        // performFirmwareUpdate started nothing.
        assertEquals(1, fixture.cubeLogSince(mark).stream().filter(l -> l.endsWith("KEQ0100001B")).count(), "one enter-bootloader request");
        // Both discovery and a reconnect must report the new version 0x0114.
        assertEquals(0x0114, local.listAvailableMaxCubes().get(0).getFirmwareVersion());
        assertEquals(0x0114, reconnect().getFirmwareVersion());
    }

    @Test
    void firmwareUpdateOfAnUnknownCubeFails() throws Exception {
        // The unknown serial number does not make this call throw. The failure surfaces later from
        // checkFirmwareUpdateStatus as a ClientException with code Update.
        local.performFirmwareUpdate("KEQ9999999");
        long end = System.currentTimeMillis() + 30_000;
        ClientException failure = null;
        // Until the error arrives, the status must stay unfinished, and a finished status without
        // an error fails at once. If 30 s pass with no error, failure stays null and the final
        // assertion fails.
        while (failure == null && System.currentTimeMillis() < end) {
            try {
                assertFalse(local.checkFirmwareUpdateStatus().isFinished(), "finished without error");
                Thread.sleep(100);
            } catch (ClientException e) {
                failure = e;
            }
        }
        assertEquals("Update", failure == null ? null : failure.getCode());
    }

    @Test
    void softwareInformationAndRefusedActivation() throws Exception {
        SoftwareInformation software = local.getCurrentAvailableSoftware();
        assertEquals(List.of("1.1.0", "http://127.0.0.1/max-server/download/1.1.0"), List.of(software.getVersion(), software.getDownloadURL()));
        // The offered version 1.1.0 is above the 1.0.0 named in the message, so an update is
        // reported available.
        assertTrue(software.isUpdateAvailable(), "this software is 1.0.0");

        assertFalse(local.checkProductActivation().isActivated());
        // Any key is refused: the result reports activation off and carries the violation text
        // instead of throwing.
        ProductActivation activation = local.activateProduct("ANY-KEY");
        assertFalse(activation.isActivated());
        assertEquals("Product key not valid", activation.getCriteriaKeyViolation());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void resetLeavesAnEmptyHouse() throws Exception {
        local.resetMaxCube();
        // Right after the reset, reading the state fails with code Application. A new
        // fixture.connect() then shows no rooms and no house devices.
        assertClientException("Application", local::getMaxCubeState);
        MaxCubeState state = fixture.connect();
        assertEquals(List.of(), state.getRooms());
        assertEquals(List.of(), state.getHouseDevices());
        // The reset also clears the credentials, so the user name reads back empty.
        assertEquals("", local.getRemoteCredentials().getUserName());
        assertTrue(local.setRemoteCredentials("fern", "pw", true));
        // New credentials work for the remote login. With no room left, the example command names
        // room id 0.
        fixture.remote.login("fern", "pw");
        assertEquals(0, ((SetRoomAutoMode) fixture.remote.getExampleClientCommand()).getRoomId(), "an example without a room to name");
    }
}
