/*
 * Exercises the core operations of the IMaxLocal service bean in process against a server fixture.
 * These are reading the state, pairing a new device, managing rooms and devices, and sending
 * control and configuration commands. One fixture and one bean serve the whole class, and each
 * test connects first. Changes are verified three ways: by the requests the bean sent
 * (requestsSince after mark), by the device-side log of radio frames (cubeLogSince), and by the
 * state read back after reconnect(). Tests that add rooms remove them again in finally blocks, so
 * later tests see the original number of rooms.
 */
package de.eq3.max.al.service;

import static de.eq3.max.al.service.ServerFixture.assertClientException;
import static de.eq3.max.al.service.ServerFixture.room;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.dto.DayOfWeek;
import de.eq3.max.cl.dto.DayTemperatureProfile;
import de.eq3.max.cl.dto.Device;
import de.eq3.max.cl.dto.DeviceType;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.NewDevice;
import de.eq3.max.cl.dto.PushButtonKeyMode;
import de.eq3.max.cl.dto.Room;
import de.eq3.max.cl.dto.RoomControlMode;
import de.eq3.max.cl.dto.command.ClientCommand;
import de.eq3.max.cl.dto.command.SetRoomEcoTemperature;
import de.eq3.max.cl.dto.command.SetRoomMaximumTemperature;
import de.eq3.max.cl.dto.command.SetRoomPermanentMode;
import de.eq3.max.cl.dto.command.SetRoomWeekTemperatureProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 4: the core operations of IMaxLocal on the service bean (the program's path minus HTTP), against the stand-in. */
class MaxLocalTest {

    private static ServerFixture fixture;
    private static IMaxLocal local;

    @BeforeAll
    static void start() throws Exception {
        fixture = new ServerFixture("local");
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
        // Each test begins connected, since JUnit does not fix the order of these tests and
        // several of them disconnect.
        assertTrue(local.connect(ServerFixture.HOST));
    }

    /** Disconnects and connects again: what the cube stored, read back as the state. */
    private static MaxCubeState reconnect() throws Exception {
        local.disconnect();
        return fixture.connect();
    }

    /**
     * Searches the room devices first and then the house devices. It returns null when no device
     * has the address, so a removal can be asserted with assertNull.
     */
    private static Device device(MaxCubeState state, int radioAddress) {
        return Stream.concat(state.getRooms().stream().flatMap(r -> r.getDevices().stream()), state.getHouseDevices().stream())
                .filter(d -> d.getRadioAddress() == radioAddress).findFirst().orElse(null);
    }

    private static List<Integer> radioAddresses(List<NewDevice> devices) {
        return devices.stream().map(NewDevice::getRadioAddress).collect(Collectors.toList());
    }

    @Test
    void stateCarriesConfigurationAndKeys() throws Exception {
        MaxCubeState state = local.getMaxCubeState();
        // The house starts at firmware 0x0113, with daylight saving on and the push-button keys
        // set to Auto and Eco.
        assertEquals(0x0113, state.getFirmwareVersion());
        assertTrue(state.isDaylightSaving());
        assertEquals(PushButtonKeyMode.Auto, state.getPushButtonConfiguration().getUpperKey().getMode());
        assertEquals(PushButtonKeyMode.Eco, state.getPushButtonConfiguration().getLowerKey().getMode());
        Room wohnzimmer = room(state, "Wohnzimmer");
        assertEquals(0x1a2b01, wohnzimmer.getMasterDeviceRadioAddress());
        // Comfort, eco, maximum and window-open temperatures are put in one list, so a mismatch
        // shows all four.
        assertEquals(List.of(21.0, 17.0, 30.5, 12.0), List.of(wohnzimmer.getComfortTemperature(), wohnzimmer.getEcoTemperature(),
                wohnzimmer.getMaximumTemperature(), wohnzimmer.getWindowOpenTemperature()));
        assertEquals(List.of(DeviceType.HeatingThermostat, DeviceType.WallMountedThermostat, DeviceType.ShutterContact),
                wohnzimmer.getDevices().stream().map(Device::getDeviceType).collect(Collectors.toList()));
        Device eco = state.getHouseDevices().get(0);
        // A house device belongs to no room, so its room id is 0.
        assertEquals(List.of(0x1a2b05, 0), List.of(eco.getRadioAddress(), eco.getRoomId()));
        assertEquals(DeviceType.PushButton, eco.getDeviceType());
        assertEquals("Bad", local.getRoom(room(state, "Bad").getId()).getName());
        // An unknown room id is a Validation failure.
        assertClientException("Validation", () -> local.getRoom(99));
    }

    @Test
    void pairDeviceInRangeIntoNewRoom() throws Exception {
        // The offered new devices include both 0x1a2c01 and the paired-but-unconfigured 1a2b06.
        List<Integer> found = radioAddresses(local.getNewDevices());
        assertTrue(found.containsAll(List.of(0x1a2c01, 0x1a2b06)), "new devices: " + found);

        int mark = fixture.mark();
        // arrangeNewDevice creates the room and returns its id. The log must then show frame 0x22
        // giving the thermostat that id as group address, and frame 0x11 carrying the room
        // settings with comfort 21.5.
        int roomId = local.arrangeNewDevice(0x1a2c01, "Heizung Küche", "Küche");
        assertFalse(fixture.requestsSince(mark, "s:").isEmpty());
        List<String> log = fixture.cubeLogSince(mark);
        assertTrue(log.stream().anyMatch(l -> l.endsWith("frame 0x22 to 1a2c01: group address " + roomId)), "see " + fixture.cubeLog);
        assertTrue(log.stream().anyMatch(l -> l.contains("frame 0x11 to 1a2c01: comfort 21.5")), "room settings, see " + fixture.cubeLog);
        // Once arranged, the device is no longer offered as new.
        assertFalse(radioAddresses(local.getNewDevices()).contains(0x1a2c01));

        Room kueche = room(reconnect(), "Küche");
        assertNotNull(kueche);
        assertEquals(roomId, kueche.getId());
        assertEquals(List.of("Heizung Küche"), kueche.getDevices().stream().map(Device::getName).collect(Collectors.toList()));
        assertEquals(21.5, kueche.getComfortTemperature(), "the thermostat took the new room's comfort temperature");
        // An address that is neither offered as new nor known is refused with code
        // DeviceIsNoNewDevice.
        assertClientException("DeviceIsNoNewDevice", () -> local.arrangeNewDevice(0x123456, "Unbekannt", "Bad"));
    }

    @Test
    void addRenameReorderAndRemoveRoom() throws Exception {
        int id = local.addRoom("Diele");
        // A name that differs only in case returns the existing room's id instead of adding a
        // second room.
        assertEquals(id, local.addRoom("diele"), "a known name gives the id of that room");
        assertTrue(local.changeRoomName(id, "Flur"));
        // The new order puts the new room first and keeps the others in their current order.
        List<Integer> order = new ArrayList<>(List.of(id));
        local.getMaxCubeState().getRooms().stream().map(Room::getId).filter(r -> r != id).forEach(order::add);
        // rearrangeRoomOrder takes an int array, hence the unboxing.
        assertTrue(local.rearrangeRoomOrder(order.stream().mapToInt(Integer::intValue).toArray()));

        MaxCubeState state = reconnect();
        assertEquals(order, state.getRooms().stream().map(Room::getId).collect(Collectors.toList()));
        assertEquals("Flur", state.getRooms().get(0).getName());

        assertTrue(local.removeRoom(id, false));
        assertNull(room(reconnect(), "Flur"));
    }

    @Test
    void twentyRoomsAtMost() throws Exception {
        List<Integer> added = new ArrayList<>();
        try {
            // Counting starts after the rooms already present, so exactly enough rooms are added
            // to reach 20, whatever earlier tests left.
            for (int n = local.getMaxCubeState().getRooms().size() + 1; n <= 20; n++) {
                String name = "Raum " + n;
                added.add(assertDoesNotThrow(() -> local.addRoom(name), "room " + n + " of 20"));
            }
            assertEquals(20, local.getMaxCubeState().getRooms().size());
            // The twenty-first room is refused with code MaximumNumberOfRoomsReached.
            assertClientException("MaximumNumberOfRoomsReached", () -> local.addRoom("Raum 21"));
        } finally {
            // Only the rooms this test added are removed, and they are removed even when an
            // assertion failed midway.
            for (int id : added) {
                local.removeRoom(id, false);
            }
        }
    }

    @Test
    void renameMoveAndRemoveDevices() throws Exception {
        // Renaming within its own room 1 changes only the name.
        assertTrue(local.changeDeviceName(0x1a2b03, 1, "Fenster links"));
        assertEquals("Fenster links", device(reconnect(), 0x1a2b03).getName());

        int mark = fixture.mark();
        // Giving room 2 moves the contact: the log shows frame 0x22 with group address 2, and the
        // reconnect shows room id 2.
        assertTrue(local.changeDeviceName(0x1a2b03, 2, "Fenster Bad"));
        assertTrue(fixture.cubeLogSince(mark).stream().anyMatch(l -> l.endsWith("frame 0x22 to 1a2b03: group address 2")), "see " + fixture.cubeLog);
        assertEquals(2, device(reconnect(), 0x1a2b03).getRoomId());

        // The device is renamed and moved into a room named Abstellraum that did not exist before,
        // and the call returns that room's id.
        int flur = local.reArrangeDevice("Fenster Flur", 0x1a2b03, "Abstellraum");
        Room abstellraum = room(reconnect(), "Abstellraum");
        assertEquals(flur, abstellraum.getId());
        assertEquals("Fenster Flur", abstellraum.getDevices().get(0).getName());

        mark = fixture.mark();
        // One removal is a room device and one a house device, and together they send two t:
        // requests.
        assertTrue(local.removeDevices(new int[] { 0x1a2b03 }, false));
        assertTrue(local.removeHouseSpecificDevices(new int[] { 0x1a2b05 }));
        assertEquals(2, fixture.requestsSince(mark, "t:").size());
        MaxCubeState state = reconnect();
        assertNull(device(state, 0x1a2b03));
        assertNull(device(state, 0x1a2b05));
        // A removed device is forgotten, so it is not offered as new again.
        assertFalse(radioAddresses(local.getNewDevices()).contains(0x1a2b03), "forgotten, not new");
        // An unknown address is a Validation failure.
        assertClientException("Validation", () -> local.changeDeviceName(0x7a7a7a, 1, "Unbekannt"));
    }

    @Test
    void controlAndConfigCommandsChangeTheState() throws Exception {
        SetRoomPermanentMode permanent = new SetRoomPermanentMode();
        permanent.setRoomId(1);
        permanent.setTemperature(23.0);
        SetRoomEcoTemperature eco = new SetRoomEcoTemperature();
        eco.setRoomId(2);
        eco.setTemperature(16.5);
        int mark = fixture.mark();
        // Both commands go out in one call, with one s: request each.
        local.setClientCommands(List.of(permanent, eco));
        assertEquals(2, fixture.requestsSince(mark, "s:").size());

        // The bean's own state reflects the commands at once; the reconnect below checks that the
        // eco value was stored as well.
        MaxCubeState state = local.getMaxCubeState();
        assertEquals(RoomControlMode.Permanently, room(state, "Wohnzimmer").getControlMode());
        assertEquals(23.0, room(state, "Wohnzimmer").getSetPointTemperature());
        assertEquals(16.5, room(state, "Bad").getEcoTemperature());
        assertEquals(16.5, room(reconnect(), "Bad").getEcoTemperature(), "stored in the thermostat's configuration");
    }

    @Test
    void weekProfileCommandReachesTheThermostat() throws Exception {
        SetRoomWeekTemperatureProfile command = new SetRoomWeekTemperatureProfile();
        command.setRoomId(2);
        // The profile read from the state is edited in place and sent back whole, so only Monday's
        // first switch point differs.
        command.setWeekTemperatureProfile(room(local.getMaxCubeState(), "Bad").getWeekTemperatureProfile());
        DayTemperatureProfile monday = command.getWeekTemperatureProfile().getDayTemperatureProfiles().stream()
                .filter(day -> day.getDayOfWeek() == DayOfWeek.Monday).findFirst().get();
        monday.getSwitchPoints().get(0).setTemperature(18.5);
        int mark = fixture.mark();
        local.setClientCommands(List.of(command));
        // The number of requests depends on the profile's encoding, so the test checks only that
        // at least one s: request went out.
        assertTrue(fixture.requestsSince(mark, "s:").size() > 0);

        DayTemperatureProfile stored = room(reconnect(), "Bad").getWeekTemperatureProfile().getDayTemperatureProfiles().stream()
                .filter(day -> day.getDayOfWeek() == DayOfWeek.Monday).findFirst().get();
        assertEquals(18.5, stored.getSwitchPoints().get(0).getTemperature());
        // The same number of switch points is read back, so the change neither added nor lost any.
        assertEquals(monday.getSwitchPoints().size(), stored.getSwitchPoints().size());
    }

    @Test
    void invalidCommandsSendNothing() throws Exception {
        // The room has no device, for the no-thermostat case, and is removed in finally.
        int empty = local.addRoom("Ohne Thermostat");
        try {
            SetRoomMaximumTemperature tooHot = new SetRoomMaximumTemperature();
            tooHot.setRoomId(1);
            tooHot.setTemperature(35.0);
            SetRoomPermanentMode noThermostat = new SetRoomPermanentMode();
            noThermostat.setRoomId(empty);
            noThermostat.setTemperature(20.0);
            // Each invalid command, sent on its own, must fail with Validation and produce no s:
            // request.
            for (ClientCommand command : List.of(tooHot, noThermostat)) {
                int mark = fixture.mark();
                assertClientException("Validation", () -> local.setClientCommands(List.of(command)));
                assertEquals(List.of(), fixture.requestsSince(mark, "s:"));
            }
            // Room 1's maximum is still 30.5, so the rejected command left the state unchanged.
            assertEquals(30.5, room(local.getMaxCubeState(), "Wohnzimmer").getMaximumTemperature());
        } finally {
            local.removeRoom(empty, false);
        }
    }
}
