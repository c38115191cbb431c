/*
 * Contract giving the next room id and taking a cube state to parse or reinitialize rooms.
 */
package de.eq3.max.al.core;

import de.eq3.max.al.core.cubestate.IMaxCubeState;

public interface IRoomIdentificationManager {

    public int getNextRoomId();

    public void parseRooms(IMaxCubeState maxCubeState);

    public void reinitialize(IMaxCubeState maxCubeState);
}
