/*
 * Checks the two room-and-device operations of the cube state holder against the example house.
 * The first test configures a paired device that the metadata lacks into a named room, and the
 * second resolves room names to ids, creating rooms until twenty exist. Each test installs the
 * house() state into holder() before calling it, then inspects that same state object to see what
 * the holder changed.
 */
package de.eq3.max.al.core.cubestate;

import static de.eq3.max.al.core.TestHouse.holder;
import static de.eq3.max.al.core.TestHouse.house;
import static de.eq3.max.al.core.TestHouse.rf;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.max.al.core.DeviceIsNoNewDeviceException;
import de.eq3.max.al.core.MaximumNumberOfRoomsReachedException;

import org.junit.jupiter.api.Test;

class MaxCubeStateHolderTest {

    @Test
    void configureDevicePutsANewDeviceIntoTheRoomOfThatName() {
        IMaxCubeState state = house(); // 1a2b06 (paired, not in the metadata) is a new device now
        holder().setMaxCubeState(state);

        // The lower-case "bad" resolves to the existing room 2 rather than creating a new room,
        // and the call returns that room id.
        assertEquals(2, holder().configureDevice(0x1a2b06, "Heizung Bad 2", "bad"));

        IDevice device = state.getRoom(2).getDevice(0x1a2b06);
        assertEquals("1a2b06 HeatingThermostat KEQ0200006 'Heizung Bad 2' room 2", rf(device.getRadioAddress()) + " "
                + device.getDeviceType() + " " + device.getSerialNumber() + " '" + device.getName() + "' room " + device.getRoomId());
        // Besides landing in room 2, the device must appear in getDevicesNotAssociated, the list
        // the assertion message calls the metadata device list.
        assertTrue(state.getDevicesNotAssociated().contains(device), "metadata device list");
        // 0x1a2b05 is already known to the state, so configuring it is refused instead of moving
        // it into the room.
        assertThrows(DeviceIsNoNewDeviceException.class, () -> holder().configureDevice(0x1a2b05, "Taster", "Bad"));
    }

    @Test
    void getRoomIdCreatesRoomsWithTheNextFreeIdUpToTwenty() {
        IMaxCubeState state = house();
        holder().setMaxCubeState(state);

        // An existing name returns its id without adding a room; ids 1 and 2 are taken, which is
        // why the loop starts at 3.
        assertEquals(1, holder().getRoomId("Wohnzimmer"));
        for (int id = 3; id <= 20; id++) {
            String name = "Raum " + id;
            // Each new name gets the lowest free id, so the room named "Raum n" lands on id n;
            // assertDoesNotThrow both fails on an early limit and hands back the id for
            // comparison.
            assertEquals(id, assertDoesNotThrow(() -> holder().getRoomId(name), "room " + name + " of at most 20"));
            assertEquals(name, state.getRoom(id).getName());
        }
        // With ids 1 to 20 in use, the twenty-first room is refused and the room count stays at
        // 20.
        assertThrows(MaximumNumberOfRoomsReachedException.class, () -> holder().getRoomId("Raum 21"));
        assertEquals(20, state.getRooms().size());
    }
}
