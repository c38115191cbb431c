package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.TestHouse;
import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void scratch() throws Exception {
        IMaxCubeState s = TestHouse.house();
        System.out.println("META " + TestHouse.raw(null).getMetaData());
        System.out.println("ROOMS " + s.getRooms().size());
        for (IRoom r : s.getRooms()) System.out.println(r.getId() + " " + r.getName() + " " + r.getDevices().size());
        System.out.println("HOUSE " + s.getHouse().getDevices().size());
    }
}
