package de.eq3.max.al.core;

import de.eq3.max.MaxServer;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateFactory;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.RawCubeState;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Test support: the shared Spring context and the example house of the cube stand-in (stubs/cube-state.txt). */
public final class TestHouse {

    public static final Path STATE_FILE = Path.of("stubs/cube-state.txt");

    private TestHouse() {
    }

    private static final class Holder {
        static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(MaxServer.class);
    }

    public static <T> T bean(String name, Class<T> type) {
        return Holder.CONTEXT.getBean(name, type);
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
            return Files.readAllLines(STATE_FILE, StandardCharsets.US_ASCII).stream()
                    .filter(l -> l.startsWith(type + ":")).map(l -> l.substring(2).strip())
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException("can not read " + STATE_FILE.toAbsolutePath(), e);
        }
    }

    /** H:, M:, C:, L: into a RawCubeState as CubeConnection#open does; deviceList replaces the file's L: when not null. */
    public static RawCubeState raw(String deviceList) {
        RawCubeState raw = new RawCubeState();
        raw.setHeader(lines("H").get(0));
        for (String m : lines("M")) {
            String[] p = m.split(",");
            raw.setMetaData(Integer.parseInt(p[0], 16), Integer.parseInt(p[1], 16),
                    p.length > 2 ? Conversion.decodeBase64(p[2]) : new byte[0]);
        }
        for (String c : lines("C")) {
            String[] p = c.split(",");
            raw.setDeviceConfiguration(Integer.parseInt(p[0], 16), p[1]);
        }
        raw.setDeviceList(deviceList != null ? deviceList : lines("L").get(0));
        return raw;
    }

    /** A fresh cube state of the example house; the holder's new-device list is emptied first. */
    public static IMaxCubeState house() {
        holder().resetNewDevicesList();
        try {
            return factory().processCubeState(raw(null));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] bytes) {
        return Conversion.bytesToHexString(bytes);
    }
}
