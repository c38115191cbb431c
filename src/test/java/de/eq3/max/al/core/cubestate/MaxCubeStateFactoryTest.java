/*
 * Tests the cube state factory on the example house from TestHouse. It covers building rooms,
 * devices, values and the week profile from the raw H:, M:, C: and L: lines, applying a changed
 * device list to an existing state, parsing an N: inclusion answer, and a round trip of created
 * metadata. The helpers render rooms, devices and switch points as strings, so each assertion
 * compares one readable list.
 */
package de.eq3.max.al.core.cubestate;

import static de.eq3.max.al.core.TestHouse.factory;
import static de.eq3.max.al.core.TestHouse.holder;
import static de.eq3.max.al.core.TestHouse.house;
import static de.eq3.max.al.core.TestHouse.lines;
import static de.eq3.max.al.core.TestHouse.rf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.TestHouse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MaxCubeStateFactoryTest {

    @Test
    void processCubeStateBuildsTheExampleHouse() {
        IMaxCubeState state = house();

        assertEquals(List.of(
                "room 1 Wohnzimmer master=1a2b01: 1a2b01 HeatingThermostat KEQ0200001 'Heizung Wohnzimmer', "
                        + "1a2b02 WallMountedThermostat KEQ0200002 'Wandthermostat Wohnzimmer', "
                        + "1a2b03 ShutterContact KEQ0200003 'Fensterkontakt Wohnzimmer'",
                "room 2 Bad master=1a2b04: 1a2b04 HeatingThermostat KEQ0200004 'Heizung Bad'",
                "house: 1a2b05 PushButton KEQ0200005 'Eco Taster'"), structure(state));
        assertEquals(List.of("room 1 Auto Comfort set=21.0 eco=17.0 comfort=21.0",
                "room 2 Auto Eco set=17.0 eco=17.0 comfort=21.0"), values(state));
        // Normalized switch points of room 2 on Monday; each pair is a stop time and the
        // temperature that holds until then, the last ending at 00:00.
        assertEquals(List.of("05:30 17.0", "07:30 21.0", "18:00 17.0", "21:00 21.0", "00:00 17.0"),
                day(state.getRoom(2).getWeekTemperatureProfile(), DayOfWeek.Monday));
        assertTrue(state.isDaylightSaving());
        PushButtonConfiguration keys = state.getPushButtonConfiguration();
        assertEquals("Auto 0.0 / Eco 1.0", keys.getUpperKey().getMode() + " " + keys.getUpperKey().getTemperature()
                + " / " + keys.getLowerKey().getMode() + " " + keys.getLowerKey().getTemperature());
        assertEquals("KEQ0100001 100001 2026-12-10 21:31", state.getSerialNumber() + " " + rf(state.getRfAddress())
                + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(state.getCubeDate()));
        // The sixth device of the state file sits in no room and not in the house, so processing
        // puts it in the holder's new-device list, which house() empties first.
        assertEquals(List.of("1a2b06 HeatingThermostat KEQ0200006"), holder().getNewDevices().stream()
                .map(d -> rf(d.getRadioAddress()) + " " + d.getDeviceType() + " " + d.getSerialNumber())
                .collect(Collectors.toList()));
    }

    @Test
    void updateDeviceStateTakesSetPointAndTemporaryModeFromANewDeviceList() {
        IMaxCubeState state = house();
        // Clears the changed flags left by building the house, so the flags checked below come
        // only from updateDeviceState.
        state.resetChangedState();
        byte[] list = Conversion.decodeBase64(lines("L").get(0));
        // HeatingThermostatDeviceState: byte 1 bits 0-1 mode (2 = temporary), byte 3 bits 0-5 twice the set point,
        // bytes 4-6 end of the temporary mode: day | month bits 1-3 << 5, month bit 0 << 7 | year, half hours
        setStateBits(list, 0x1a2b04, 1, 0x03, 2);
        // 46 is twice the wanted set point, read back as 23.0.
        setStateBits(list, 0x1a2b04, 3, 0x3f, 46);
        // Day 14 in the low bits and month 3's upper bits (3 >> 1 = 1) at bit 5: 14 | 32 = 46.
        setStateBits(list, 0x1a2b04, 4, 0xff, 14 | (3 >> 1) << 5);
        // Month 3's lowest bit at bit 7 and year value 27: 128 | 27 = 155.
        setStateBits(list, 0x1a2b04, 5, 0xff, (3 & 1) << 7 | 27);
        // 35 half hours, read back as 17:30.
        setStateBits(list, 0x1a2b04, 6, 0xff, 17 * 2 + 1);
        state.getRawState().setDeviceList(Conversion.encodeBase64(list));

        factory().updateDeviceState(state);

        IRoom bad = state.getRoom(2);
        assertEquals("Temporary until 2027-03-14 17:30, set=23.0", bad.getControlMode() + " until "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bad.getTemporaryModeStopDate())
                + ", set=" + bad.getSetPointTemperature());
        assertTrue(bad.isStateChanged());
        // Room 1's devices keep their bytes, so the update must not flag it.
        assertFalse(state.getRoom(1).isStateChanged());
    }

    @Test
    void parseNewDevicesReadsAnInclusionAnswer() throws Exception {
        List<INewDevice> devices = factory().parseNewDevices(lines("N").get(0));

        assertEquals(List.of("1a2c01 HeatingThermostat 1 KEQ0300001"), devices.stream()
                .map(d -> rf(d.getRadioAddress()) + " " + d.getDeviceType() + " " + d.getNumDeviceType() + " "
                        + d.getSerialNumber())
                .collect(Collectors.toList()));
    }

    @Test
    void createdMetaDataGivesTheSameRoomsAndDevices() throws Exception {
        IMaxCubeState state = house();
        String metaData = factory().createMetaData(state);

        // The created metadata goes in as the third comma-separated field of an M: line, after 00
        // and 01, which raw() parses as hex integers; the header, C: and L: lines still come from
        // the file.
        IMaxCubeState again = factory().processCubeState(TestHouse.raw("00,01," + metaData, null));

        assertEquals(structure(state), structure(again));
    }

    /** Sets the masked bits of state byte bytePos (1 = first state byte, as @DeviceStateParameter counts) of one entry. */
    private static void setStateBits(byte[] list, int radioAddress, int bytePos, int mask, int value) {
        // Each L: entry starts with a length byte counting the bytes after it, so i + 1 + that
        // length is the next entry's start; the radio address is the three bytes after the length
        // byte.
        for (int i = 0; i < list.length; i += 1 + (list[i] & 0xff)) {
            if (Conversion.parseInteger(new byte[] { list[i + 1], list[i + 2], list[i + 3] }, 3) == radioAddress) {
                int at = i + 5 + bytePos; // size, rf (3), erroneous frame type, state information
                // Only the masked bits are cleared before value is ORed in, so value must already
                // lie inside the mask; the byte's other bits stay.
                list[at] = (byte) (list[at] & ~mask | value);
                return;
            }
        }
        // An address missing from the list fails the test rather than leaving the data unchanged.
        throw new AssertionError("no L: entry for " + rf(radioAddress));
    }

    /**
     * Rooms in the state's order, then the house devices last, so two states compare equal only
     * with the same order.
     */
    private static List<String> structure(IMaxCubeState state) {
        List<String> result = new ArrayList<>();
        for (IRoom room : state.getRooms()) {
            result.add("room " + room.getId() + " " + room.getName() + " master=" + rf(room.getMasterDeviceRadioAddress())
                    + ": " + devices(room.getDevices()));
        }
        result.add("house: " + devices(state.getHouse().getDevices()));
        return result;
    }

    private static String devices(List<IDevice> devices) {
        return devices.stream().map(d -> rf(d.getRadioAddress()) + " " + d.getDeviceType() + " " + d.getSerialNumber()
                + " '" + d.getName() + "'").collect(Collectors.joining(", "));
    }

    private static List<String> values(IMaxCubeState state) {
        return state.getRooms().stream().map(r -> "room " + r.getId() + " " + r.getControlMode() + " "
                + r.getTemperatureMode() + " set=" + r.getSetPointTemperature() + " eco=" + r.getEcoTemperature()
                + " comfort=" + r.getComfortTemperature()).collect(Collectors.toList());
    }

    private static List<String> day(IWeekTemperatureProfile profile, DayOfWeek day) {
        // %tR prints the stop as HH:MM, and Locale.ROOT keeps the decimal point a dot whatever the
        // default locale.
        return profile.getDayTemperatureProfile(day).getSwitchPointsNormalized().stream()
                .map(p -> String.format(Locale.ROOT, "%tR %.1f", p.getStop(), p.getTemperature().getValue()))
                .collect(Collectors.toList());
    }
}
