/*
 * Hands out room ids 1 to 20 from a list of 21 slots indexed by id, where null marks a free id and
 * a filled slot holds its own id. reinitialize rebuilds the slots from the rooms of a cube state,
 * and getNextRoomId claims the lowest free id.
 */
package de.eq3.max.al.core;

import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("roomIdentificationManager")
public class RoomIdentificationManager implements IRoomIdentificationManager {

    private List<Integer> roomIds;
    private static final int maxRooms = 20;

    /**
     * Constructor for the room identification manager.
     */
    public RoomIdentificationManager() {
        this.cleanList();
    }

    @Override
    public synchronized int getNextRoomId() {
        Object[] elements = roomIds.toArray();
        // ab id=1 anfangen zu zählen, meist nicht "0"
        for (int i = 1; i <= maxRooms; i++) {
            // Slot 0 is never handed out here; once ids 1–20 are all taken the loop ends and the
            // exception is thrown.
            if (elements[i] == null) {
                roomIds.set(i, i);
                return i;
            }
        }
        throw new MaximumNumberOfRoomsReachedException();
    }

    @Override
    public void parseRooms(IMaxCubeState maxCubeState) {
        for (IRoom room : maxCubeState.getRooms()) {
            // A room id outside 0–20 makes set throw IndexOutOfBoundsException.
            roomIds.set(room.getId(), room.getId());
        }
    }

    /***
     * Resets the room ids to a list of empty slots.
     */
    public void cleanList() {
        // A fresh list replaces the old one, so ids claimed earlier are forgotten.
        roomIds = Collections.synchronizedList(new ArrayList<Integer>());
        for (int i = 0; i <= maxRooms; i++) {
            roomIds.add(null);
        }
    }

    @Override
    public void reinitialize(IMaxCubeState maxCubeState) {
        cleanList();
        parseRooms(maxCubeState);
    }
}
