/*
 * Pins down, byte for byte, the radiograms that the radiogramBuilder bean produces for each family
 * of client command, using the example house described below. families supplies one row per
 * command: a name, a function that may first alter the house state and then builds the command,
 * and the expected radiograms as opcode-prefixed hex strings. The parameterized test applies that
 * function to a house() state, hands the command and the same state to the builder, and compares
 * the rendered list in order. A second test covers two validation failures of the builder.
 */
package de.eq3.max.al.core.radiogram;

import static de.eq3.max.al.core.TestHouse.device;
import static de.eq3.max.al.core.TestHouse.holder;
import static de.eq3.max.al.core.TestHouse.house;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.TestHouse;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.command.AssociateNewDeviceToRoom;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.command.DisassociateDeviceFromRoom;
import de.eq3.max.al.core.command.SetDeviceDaylightSavingMode;
import de.eq3.max.al.core.command.SetDeviceDisplaySetPointActual;
import de.eq3.max.al.core.command.SetRoomAutoMode;
import de.eq3.max.al.core.command.SetRoomComfortTemperature;
import de.eq3.max.al.core.command.SetRoomConfigBoost;
import de.eq3.max.al.core.command.SetRoomConfigDecalcification;
import de.eq3.max.al.core.command.SetRoomConfigValveOffset;
import de.eq3.max.al.core.command.SetRoomEcoTemperature;
import de.eq3.max.al.core.command.SetRoomMaximumTemperature;
import de.eq3.max.al.core.command.SetRoomPermanentMode;
import de.eq3.max.al.core.command.SetRoomTemperatureOffset;
import de.eq3.max.al.core.command.SetRoomTemporaryMode;
import de.eq3.max.al.core.command.SetRoomWeekTemperatureProfile;
import de.eq3.max.al.core.command.SetRoomWindowOpenTemperature;
import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IWeekTemperatureProfile;
import de.eq3.max.al.core.cubestate.RadioState;
import de.eq3.max.al.core.cubestate.Room;
import de.eq3.max.al.core.cubestate.Temperature;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Radiograms through the radiogramBuilder bean, byte for byte. Layout (cube-protocol.md): byte 0 = 0, byte 1
 * flags (04 = group), byte 2 frame type, bytes 3-5 sender 000000, bytes 6-8 receiver, byte 9 room id (group),
 * bytes 10.. values. Rooms of the example house: 1 = 1a2b01 heating (master), 1a2b02 wall thermostat,
 * 1a2b03 window contact; 2 = 1a2b04 heating (master); both comfort 21.0 (2a), eco 17.0 (22), max 30.5 (3d),
 * min 4.5 (09), offset 0.0 (07), window open 12.0 (18) for 15 min (03), boost 5 min / 80 % (30),
 * decalcification Saturday 12 h (0c), valve max 100 % (ff), valve offset 0 (00). Temperatures are doubled.
 */
class ResetRadiogramBuilderTest {

    /**
     * The command functions receive the very state that is later passed to the builder. So any
     * change they make, such as a room maximum, a radio state or a newly configured device, shows
     * up in the radiograms.
     */
    static Stream<Arguments> families() {
        return Stream.of(
                family("auto mode", s -> new SetRoomAutoMode(1), "s:00 04 40 000000 1a2b01 01 00"),
                family("permanent mode 22.0", s -> new SetRoomPermanentMode(2, 22.0), "s:00 04 40 000000 1a2b04 02 6c"),
                // 80 | 2*22.5; day 20 | (11 >> 1) << 5; (11 & 1) << 7 | 50; 18:30 = 37 half hours
                family("temporary mode 22.5 until 2050-11-20 18:30", s -> new SetRoomTemporaryMode(1, 22.5,
                        new GregorianCalendar(2050, 10, 20, 18, 30).getTime()), "s:00 04 40 000000 1a2b01 01 ad b4 b2 25"),
                // comfort, eco, max, min, offset 2*(x+3.5), window open temperature, window open minutes / 5
                family("eco 16.0", s -> new SetRoomEcoTemperature(1, 16.0),
                        "s:00 00 11 000000 1a2b01 00 2a 20 3d 09 07 18 03", "s:00 00 11 000000 1a2b02 00 2a 20 3d 09 07 18 03"),
                family("comfort 22.0", s -> new SetRoomComfortTemperature(2, 22.0), "s:00 00 11 000000 1a2b04 00 2c 22 3d 09 07 18 03"),
                family("maximum 28.0", s -> new SetRoomMaximumTemperature(2, 28.0), "s:00 00 11 000000 1a2b04 00 2a 22 38 09 07 18 03"),
                family("window open 10.0", s -> new SetRoomWindowOpenTemperature(2, 10.0), "s:00 00 11 000000 1a2b04 00 2a 22 3d 09 07 14 03"),
                family("offset +1.5 wall thermostat, room maximum 28.0 kept", s -> {
                    // The room maximum is lowered in the state before the command is built. The
                    // 0x38 in the expected frame shows that the builder reads the unchanged values
                    // from the state.
                    s.getRoom(1).setMaximumTemperature(28.0);
                    // Only 1a2b02 is listed, so only the wall thermostat gets a frame although
                    // room 1 has a second thermostat. The offset 1.5 encodes as 2*(1.5+3.5) = 10 =
                    // 0x0a.
                    return new SetRoomTemperatureOffset(1, 1.5, List.of(0x1a2b02));
                }, "s:00 00 11 000000 1a2b02 00 2a 22 38 09 0a 18 03"),
                // boost minutes / 5 << 5 | valve * 20 / 100; day (0 = Saturday) << 5 | hour; valve max, offset * 255 / 100
                family("boost 10 min 60 %", s -> new SetRoomConfigBoost(1, 10, 60), "s:00 04 12 000000 1a2b01 01 4c 0c ff 00"),
                family("decalcification Wednesday 3 h", s -> new SetRoomConfigDecalcification(2, DayOfWeek.Wednesday, 3),
                        "s:00 04 12 000000 1a2b04 02 30 83 ff 00"),
                family("valve max 80 % offset 20 %", s -> new SetRoomConfigValveOffset(1, 80, 20, List.of(0x1a2b01)),
                        "s:00 00 12 000000 1a2b01 00 30 0c cc 33"),
                // day (0 = Saturday), then 7 x (2*temperature << 9 | stop in 5 min, 0:00 = 288), the last one repeated
                family("week profile, Saturday 10:00 now 22.0", ResetRadiogramBuilderTest::saturdayChanged,
                        "s:00 04 10 000000 1a2b04 02 00 445a 5878 44d8 54fc 4520 4520 4520"),
                family("display actual temperature", s -> new SetDeviceDisplaySetPointActual(1, true, 0x1a2b02),
                        "s:00 00 82 000000 1a2b02 00 04"),
                family("daylight saving on", s -> new SetDeviceDaylightSavingMode(true, 0x1a2b04), "s:00 00 81 000000 1a2b04 00 01"),
                family("associate new heating thermostat to Bad", ResetRadiogramBuilderTest::newThermostatInBad,
                        "s:00 04 20 000000 1a2b04 02 1a2b06 01", "s:00 00 20 000000 1a2b06 00 1a2b04 01",
                        "s:00 00 22 000000 1a2b06 00 02"),
                // group address off, its links to the room's devices, the thermostats' and window contacts' links to it
                family("disassociate wall thermostat", s -> new DisassociateDeviceFromRoom(1, 0x1a2b02, false),
                        "s:00 00 23 000000 1a2b02 00 01", "s:00 00 21 000000 1a2b02 00 1a2b01 01",
                        "s:00 00 21 000000 1a2b02 00 1a2b03 04", "s:00 04 21 000000 1a2b01 01 1a2b02 03",
                        "s:00 00 21 000000 1a2b03 00 1a2b02 03"),
                family("reset first for the room's device in radio error", s -> {
                    // ConfigFailed counts as a radio error too, so 1a2b02 of room 1 gets an r:
                    // reset request ahead of the normal auto-mode frame. 1a2b04 lies outside the
                    // command's room and is left out.
                    device(s, 0x1a2b02).setRadioState(RadioState.ConfigFailed);
                    device(s, 0x1a2b04).setRadioState(RadioState.Error); // other room: no reset
                    return new SetRoomAutoMode(1);
                }, "r:01,1a2b02", "s:00 04 40 000000 1a2b01 01 00"));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("families")
    void radiogramsOfEachCommandFamily(String family, Function<IMaxCubeState, ClientCommand> command, List<String> expected) {
        IMaxCubeState state = house();

        List<IDeviceRadiogram> radiograms = builder().createDeviceRadiograms(command.apply(state), state);

        // Each radiogram is rendered as its opcode followed by the payload in hex. This is the
        // same form that family produces, so s: frames and r: resets compare in one list.
        assertEquals(expected, radiograms.stream().map(r -> r.getOpCode() + Conversion.bytesToHexString(r.getPayload()))
                .collect(Collectors.toList()));
    }

    @Test
    void invalidCommandsAreRejected() {
        IMaxCubeState state = house();
        // Room 3 is added without any device, so a room command has no thermostat to address.
        Room empty = new Room();
        empty.setId(3);
        empty.setName("Flur");
        state.addRoom(empty);

        ValidationException noThermostat = assertThrows(ValidationException.class,
                () -> builder().createDeviceRadiograms(new SetRoomPermanentMode(3, 21.0), state));
        assertTrue(noThermostat.getMessage().contains("thermostat"), noThermostat.getMessage());
        // A boost of 61 minutes is rejected, and the first violation's property path must name the
        // duration field.
        ValidationException outOfRange = assertThrows(ValidationException.class,
                () -> builder().createDeviceRadiograms(new SetRoomConfigBoost(1, 61, 50), state));
        assertEquals("duration", outOfRange.getViolations().iterator().next().getPropertyPath().toString());
    }

    private static IRadiogramBuilder builder() {
        // The builder is fetched as the bean of that name, so the test runs it with its full
        // wiring.
        return TestHouse.bean("radiogramBuilder", IRadiogramBuilder.class);
    }

    private static Arguments family(String name, Function<IMaxCubeState, ClientCommand> command, String... radiograms) {
        // Spaces in the expected strings only group the bytes for reading; they are removed so the
        // strings match the unspaced rendering.
        return Arguments.of(name, command, Arrays.stream(radiograms).map(r -> r.replace(" ", "")).collect(Collectors.toList()));
    }

    /** Bad's week profile, read again, with Saturday's second switch point (until 10:00) at 22.0 instead of 21.0. */
    private static ClientCommand saturdayChanged(IMaxCubeState state) {
        // The profile is read from a new house() call rather than from the state passed in. Index
        // 1 is Saturday's second switch point.
        IWeekTemperatureProfile profile = TestHouse.house().getRoom(2).getWeekTemperatureProfile();
        profile.getDayTemperatureProfile(DayOfWeek.Saturday).getSwitchPoints().get(1).setTemperature(new Temperature(22.0));
        return new SetRoomWeekTemperatureProfile(2, profile, false);
    }

    /** The paired device missing in the metadata (1a2b06), configured into Bad through the holder. */
    private static ClientCommand newThermostatInBad(IMaxCubeState state) {
        // The holder must be given this state first, so that configureDevice puts 1a2b06 into room
        // 2 of the same state the builder receives afterwards.
        holder().setMaxCubeState(state);
        holder().configureDevice(0x1a2b06, "Heizung Bad 2", "Bad");
        return new AssociateNewDeviceToRoom(2, 0x1a2b06);
    }
}
