package de.eq3.max.al.core;

import de.eq3.max.MaxServer;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateFactory;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.RawCubeState;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Test support: the shared Spring context of the server and the example house, read from the cube
 * stand-in's starting state (stubs/cube-state.txt) so tests and stand-in share one house.
 */
public final class TestHouse {

    /**
     * Resolved against the working directory. The read error prints the absolute path that was
     * tried.
     */
    private static final Path STATE_FILE = Path.of("stubs/cube-state.txt");

    private TestHouse() {
    }

    /**
     * Holder idiom: the context is built on the first bean() call and then shared by every test in
     * the JVM. Beans such as the holder therefore carry state from one test to the next.
     */
    private static final class Context {
        static final AnnotationConfigApplicationContext INSTANCE = new AnnotationConfigApplicationContext(MaxServer.class);
    }

    public static <T> T bean(String name, Class<T> type) {
        return Context.INSTANCE.getBean(name, type);
    }

    public static IMaxCubeStateFactory factory() {
        return bean("cubeStateFactory", IMaxCubeStateFactory.class);
    }

    public static IMaxCubeStateHolder holder() {
        return bean("cubeStateHolder", IMaxCubeStateHolder.class);
    }

    /** The bodies (text after "X:") of the file's lines of one type, e.g. lines("N"). */
    public static List<String> lines(String type) {
        try {
            // substring(2) drops a one-character type and its colon, e.g. "N:abc" gives "abc". A
            // longer type would leave part of its prefix in the body.
            return Files.readAllLines(STATE_FILE, StandardCharsets.US_ASCII).stream()
                    .filter(line -> line.startsWith(type + ":"))
                    .map(line -> line.substring(2).strip())
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException("can not read " + STATE_FILE.toAbsolutePath(), e);
        }
    }

    /**
     * H:, M:, C:, L: into a RawCubeState exactly as CubeConnection#open does. A non-null metadataLine
     * (body of an M: line) or deviceList (body of an L: line) replaces the file's.
     */
    public static RawCubeState raw(String metadataLine, String deviceList) {
        RawCubeState raw = new RawCubeState();
        raw.setHeader(lines("H").get(0));
        // The first two fields are hex numbers, e.g. "00,01,..." gives 0 and 1. A missing third
        // field becomes empty data.
        for (String m : metadataLine != null ? List.of(metadataLine) : lines("M")) {
            String[] parts = m.split(",");
            raw.setMetaData(Integer.parseInt(parts[0], 16), Integer.parseInt(parts[1], 16),
                    parts.length > 2 ? parts[2].getBytes(StandardCharsets.US_ASCII) : new byte[0]);
        }
        // Each C: line gives a hex radio address and the second field as the configuration.
        for (String c : lines("C")) {
            String[] parts = c.split(",");
            raw.setDeviceConfiguration(Integer.parseInt(parts[0], 16), parts[1]);
        }
        // Only the first L: line of the file is used.
        raw.setDeviceList(deviceList != null ? deviceList : lines("L").get(0));
        return raw;
    }

    /** A fresh cube state of the example house; the holder's new-device list is emptied first. */
    public static IMaxCubeState house() {
        // Processing fills the holder's new-device list, so it is emptied first to keep out
        // entries from earlier tests in the shared context.
        holder().resetNewDevicesList();
        try {
            return factory().processCubeState(raw(null, null));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device with that radio address, in a room or in the house. */
    public static IDevice device(IMaxCubeState state, int radioAddress) {
        List<IDevice> all = new ArrayList<>(state.getHouse().getDevices());
        for (IRoom room : state.getRooms()) {
            all.addAll(room.getDevices());
        }
        // House devices come before room devices and the first match wins. No match fails the
        // test, naming the address in hex.
        return all.stream().filter(d -> d.getRadioAddress() == radioAddress).findFirst()
                .orElseThrow(() -> new AssertionError("no device " + Integer.toHexString(radioAddress)));
    }

    /**
     * Six lowercase hex digits, zero padded: 0x1a2b04 gives "1a2b04", 0xa gives "00000a".
     */
    public static String rf(int radioAddress) {
        return String.format("%06x", radioAddress);
    }
}
