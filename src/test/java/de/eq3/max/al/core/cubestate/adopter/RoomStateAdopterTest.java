/*
 * Checks that RoomStateAdopter turns the differences between a room and one of its devices into
 * client commands addressed to that device. The test first compares a thermostat with the
 * unchanged room, then changes the room's mode, temperatures and week profile and compares again,
 * and finally feeds in a window contact. describe flattens each command into one string, so the
 * order and content of a whole command list can be asserted in a single comparison.
 */
package de.eq3.max.al.core.cubestate.adopter;

import static de.eq3.max.al.core.TestHouse.house;
import static de.eq3.max.al.core.TestHouse.rf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.eq3.max.al.core.command.AbstractRoomClientCommand;
import de.eq3.max.al.core.command.AbstractRoomWithTemperatureClientCommand;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.command.SetRoomTemperatureOffset;
import de.eq3.max.al.core.command.SetRoomWeekTemperatureProfile;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.RoomControlMode;
import de.eq3.max.al.core.cubestate.convert.WeekTemperatureProfileBuilder;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RoomStateAdopterTest {

    @Test
    void commandsBringADeviceInLineWithItsRoom() {
        IMaxCubeState state = house();
        IRoom bad = state.getRoom(2);
        // 1a2b04 is the heating thermostat of room 2, and the first assertion treats it as the
        // device the room took its values from.
        IDevice thermostat = bad.getDevice(0x1a2b04);
        RoomStateAdopter adopter = new RoomStateAdopter();

        // in line (the room took its values from it): only the offset, which is always reset to 0
        assertEquals(List.of("SetRoomTemperatureOffset room 2 offset 0.0 [1a2b04] to 1a2b04"),
                describe(adopter.createClientCommands(bad, thermostat)));

        // These four setters move the room away from the thermostat's values. Control mode and set
        // point together become one SetRoomPermanentMode carrying 22.0, followed by eco
        // temperature, week profile and then the offset, in that fixed order.
        bad.setControlMode(RoomControlMode.Permanently);
        bad.setSetPointTemperature(22.0);
        bad.setEcoTemperature(18.0);
        bad.setWeekTemperatureProfile(WeekTemperatureProfileBuilder.defaultProfile());
        List<ClientCommand> commands = adopter.createClientCommands(bad, thermostat);

        assertEquals(List.of("SetRoomPermanentMode room 2 22.0 to 1a2b04", "SetRoomEcoTemperature room 2 18.0 to 1a2b04",
                "SetRoomWeekTemperatureProfile room 2 to 1a2b04", "SetRoomTemperatureOffset room 2 offset 0.0 [1a2b04] to 1a2b04"),
                describe(commands));
        // The week-profile command must carry the room's own profile object, so identity is
        // checked with assertSame rather than equality.
        assertSame(bad.getWeekTemperatureProfile(), ((SetRoomWeekTemperatureProfile) commands.get(2)).getWeekTemperatureProfile());
        assertEquals(List.of(), adopter.createClientCommands(state.getRoom(1), state.getRoom(1).getDevice(0x1a2b03)),
                "a window contact has nothing to adopt");
    }

    /**
     * Every command is cast to AbstractRoomClientCommand, so a command of any other type fails the
     * test with a ClassCastException. The text is built from the simple class name and room id,
     * plus the temperature for temperature commands, plus the offset and its target addresses for
     * offset commands, and ends with the address of the override device, with all addresses in rf
     * form.
     */
    private static List<String> describe(List<ClientCommand> commands) {
        return commands.stream().map(c -> {
            AbstractRoomClientCommand command = (AbstractRoomClientCommand) c;
            String text = c.getClass().getSimpleName() + " room " + command.getRoomId();
            if (c instanceof AbstractRoomWithTemperatureClientCommand) {
                text += " " + ((AbstractRoomWithTemperatureClientCommand) c).getTemperature();
            }
            if (c instanceof SetRoomTemperatureOffset) {
                SetRoomTemperatureOffset offset = (SetRoomTemperatureOffset) c;
                text += " offset " + offset.getOffset() + " " + offset.getDeviceRadioAddresses().stream()
                        .map(a -> rf(a)).collect(Collectors.toList());
            }
            return text + " to " + rf(command.getOverrideDeviceToTalk().getRadioAddress());
        }).collect(Collectors.toList());
    }
}
