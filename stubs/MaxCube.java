/*
 * MaxCube.java -- a plain STAND-IN for the eQ-3 MAX! Cube device. It is NOT the project's code and
 * NOT part of the server: it only exists so that the server, its tests and README runs have a cube
 * to talk to on machines without one. It does not simulate radio or heating: it keeps the cube's
 * state (the protocol lines of a state file) in memory, answers each request from that state and from
 * what it was sent, and writes what the request changes back into that state. No answer is canned.
 *
 * Protocol: ../shared/cube-protocol.md (TCP lines and UDP datagrams). Binary layouts as read by the
 * project's MetaDataSerializer, DeviceConfigurationSerializer (@DeviceConfigurationParameterInfo
 * positions), CubeConfigurationSerializer, DeviceStateSerializer (@DeviceStateParameter positions),
 * NewDeviceSerializer and NetworkConfiguration.
 *
 * Run with the JDK alone (Java 17), from the project directory:
 *     java stubs/MaxCube.java [state file] [tcp port] [udp port]
 * defaults: stubs/cube-state.txt 62910 23272. It listens on 127.0.0.1 only and prints every request
 * and answer on stdout.
 */

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class MaxCube {

    // ---- device types (DeviceType) -------------------------------------------------------------
    static final int CUBE = 0, HEATING = 1, HEATING_PLUS = 2, WALL = 3, SHUTTER = 4, PUSH_BUTTON = 5;

    // ---- layout constants ----------------------------------------------------------------------
    /** Byte 0 of the device-specific part of a config = byte 18 of the config. */
    static final int SPECIFIC = 18;
    /** Week profile: 7 days (Saturday..Friday) x 13 entries x 2 bytes, at specific byte 11. */
    static final int WEEK_PROFILE = 11, DAY_BYTES = 26, ENTRIES_PER_DAY = 13;
    /** Wall thermostat temperature offset (4 bits) at specific byte 186. */
    static final int WALL_OFFSET = 186;
    /** Length of a thermostat config: 18 header bytes + 11 parameters + 182 week profile bytes. */
    static final int THERMOSTAT_CONFIG_LENGTH = SPECIFIC + WEEK_PROFILE + 7 * DAY_BYTES;
    /** Cube config (CubeConfigurationSerializer): keys, portal URL, winter and summer time. */
    static final int UPPER_KEY = 19, LOWER_KEY = 52, KEY_MODE = 11, KEY_LENGTH = 11;
    static final int WINTER = 214, SUMMER = 226, TIME_BLOCK = 12, CUBE_CONFIG_LENGTH = 238;
    /** WINDOW_OPEN_DURATION values as the project's deserializer maps a 3-bit index. */
    static final int[] DURATIONS = {0, 5, 10, 15, 20, 25, 30, 60};
    /** Device list entry (without its size byte): rf 3, erroneous frame type, state info, state bytes. */
    static final int ERR_FRAME = 3, STATE_INFO = 4;
    static final int INFO_VALID = 0x10, INFO_INITIALIZED = 0x02, INFO_RADIO_ERROR = 0x08;
    static final int METADATA_CHUNK = 1900;

    // ---- the cube's state (guarded by "this") ---------------------------------------------------
    String serial = "KEQ0000000";
    int rf;
    int firmware = 0x0113;
    int dutyCycle;
    int freeSlots = 0x32;
    int stateCubeTime = 3;
    int ntpCounter;
    long clockOffsetMillis;
    String metadata;                                            // base64 text, sent as M: chunks
    final LinkedHashMap<Integer, byte[]> configs = new LinkedHashMap<>();   // rf -> C: bytes
    final LinkedHashMap<Integer, byte[]> deviceList = new LinkedHashMap<>(); // rf -> L: entry w/o size
    final List<byte[]> inRange = new ArrayList<>();             // N: payloads of unpaired devices
    String ntpServers = "0.pool.ntp.org,1.pool.ntp.org";
    String remoteUser = "", remoteKey = "";
    boolean remoteEnabled;
    final Map<String, String> userData = new HashMap<>();      // key -> base64 value
    byte[] network = {127, 0, 0, 1, 127, 0, 0, 1, (byte) 255, 0, 0, 0, 127, 0, 0, 1, 127, 0, 0, 1, 1, 0};
    boolean bootloader;
    Integer announcedVersion;
    int announcedFrames;
    final Set<Integer> framesWritten = new TreeSet<>();

    static final AtomicInteger connections = new AtomicInteger();
    static final Random random = new Random();

    public static void main(String[] args) throws Exception {
        Path stateFile = Path.of(args.length > 0 ? args[0] : "stubs/cube-state.txt");
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 62910;
        int udpPort = args.length > 2 ? Integer.parseInt(args[2]) : 23272;

        MaxCube cube = new MaxCube();
        cube.load(Files.readAllLines(stateFile, StandardCharsets.UTF_8));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket server = new ServerSocket(tcpPort, 50, loopback);
        DatagramSocket udp = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
        log("MAX! Cube stand-in " + cube.serial + " (rf " + hex24(cube.rf) + ", firmware "
                + hex16(cube.firmware) + ") from " + stateFile + ": " + (cube.configs.size() - 1)
                + " paired devices, " + cube.inRange.size() + " in range; TCP 127.0.0.1:" + tcpPort
                + ", UDP 127.0.0.1:" + udpPort);

        Thread udpThread = new Thread(() -> cube.serveUdp(udp), "udp");
        udpThread.setDaemon(true);
        udpThread.start();
        while (true) {
            Socket socket = server.accept();
            int id = connections.incrementAndGet();
            new Thread(() -> cube.serveTcp(socket, id), "tcp-" + id).start();
        }
    }

    // =============================================================================================
    // state file
    // =============================================================================================

    synchronized void load(List<String> lines) {
        StringBuilder meta = new StringBuilder();
        for (String raw : lines) {
            String line = raw.strip();
            if (line.length() < 2 || line.startsWith("#")) {
                continue;
            }
            String body = line.substring(2);
            switch (line.substring(0, 2)) {
                case "H:" -> {
                    String[] f = body.split(",");
                    serial = f[0];
                    rf = Integer.parseInt(f[1], 16);
                    firmware = Integer.parseInt(f[2], 16);
                    if (f.length > 5) dutyCycle = Integer.parseInt(f[5], 16);
                    if (f.length > 6) freeSlots = Integer.parseInt(f[6], 16);
                    if (f.length > 9) stateCubeTime = Integer.parseInt(f[9]);
                    if (f.length > 10) ntpCounter = Integer.parseInt(f[10], 16);
                    // date and time of the file are not used: the clock is the system clock
                }
                case "M:" -> {
                    String[] f = body.split(",", 3);
                    meta.append(f.length > 2 ? f[2] : "");
                }
                case "C:" -> {
                    String[] f = body.split(",", 2);
                    configs.put(Integer.parseInt(f[0], 16), unbase64(f[1]));
                }
                case "L:" -> {
                    byte[] list = unbase64(body);
                    for (int i = 0; i < list.length; ) {
                        int size = list[i] & 0xff;
                        byte[] entry = Arrays.copyOfRange(list, i + 1, i + 1 + size);
                        deviceList.put(rfOf(entry, 0), entry);
                        i += 1 + size;
                    }
                }
                case "N:" -> inRange.add(unbase64(body));
                default -> log("state file: ignored line " + line);
            }
        }
        metadata = meta.length() > 0 ? meta.toString() : emptyMetadata();
        if (!configs.containsKey(rf)) {
            configs.put(rf, defaultConfig(CUBE, rf, serial));
        }
    }

    // =============================================================================================
    // TCP
    // =============================================================================================

    void serveTcp(Socket socket, int id) {
        String who = "TCP#" + id;
        log(who + " connected from " + socket.getRemoteSocketAddress());
        try (socket) {
            OutputStream out = socket.getOutputStream();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            send(out, who, greeting());
            String line;
            while ((line = in.readLine()) != null) {
                line = line.strip();
                if (line.isEmpty()) {
                    continue;
                }
                log(who + " <- " + line);
                if (line.startsWith("q:")) {
                    break;
                }
                List<String> answers = handle(line, who);
                send(out, who, answers);
            }
        } catch (IOException e) {
            log(who + " " + e);
        }
        log(who + " closed");
    }

    static void send(OutputStream out, String who, List<String> lines) throws IOException {
        for (String line : lines) {
            log(who + " -> " + line);
            out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        out.flush();
    }

    /** H:, M:, every C:, L: -- what the cube sends on connect. */
    synchronized List<String> greeting() {
        List<String> lines = new ArrayList<>();
        lines.add(header());
        int count = Math.max(1, (metadata.length() + METADATA_CHUNK - 1) / METADATA_CHUNK);
        for (int i = 0; i < count; i++) {
            String chunk = metadata.substring(Math.min(metadata.length(), i * METADATA_CHUNK),
                    Math.min(metadata.length(), (i + 1) * METADATA_CHUNK));
            lines.add(String.format("M:%02x,%02x,%s", i, count, chunk));
        }
        for (Map.Entry<Integer, byte[]> c : configs.entrySet()) {
            lines.add("C:" + hex24(c.getKey()) + "," + base64(c.getValue()));
        }
        lines.add(deviceListLine());
        return lines;
    }

    synchronized String header() {
        long utc = Math.floorDiv(System.currentTimeMillis() + clockOffsetMillis, 1000L);
        LocalDateTime local = LocalDateTime.ofEpochSecond(utc, 0, ZoneOffset.ofTotalSeconds(utcOffsetAt(utc)));
        return String.format("H:%s,%06x,%04x,00000000,%08x,%02x,%02x,%02x%02x%02x,%02x%02x,%02d,%04x",
                serial, rf, firmware, random.nextInt(), dutyCycle, freeSlots,
                local.getYear() % 100, local.getMonthValue(), local.getDayOfMonth(),
                local.getHour(), local.getMinute(), stateCubeTime, ntpCounter);
    }

    synchronized String deviceListLine() {
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        for (byte[] entry : deviceList.values()) {
            list.write(entry.length);
            list.writeBytes(entry);
        }
        return "L:" + base64(list.toByteArray());
    }

    synchronized List<String> handle(String line, String who) {
        String op = line.length() >= 2 ? line.substring(0, 2) : line;
        String arg = line.length() > 2 ? line.substring(2) : "";
        try {
            switch (op) {
                case "l:": return List.of(deviceListLine());
                case "s:": return sendFrame(arg, who);
                case "r:": return resetError(arg, who);
                case "m:": return storeMetadata(arg);
                case "n:": return include(arg, who);
                case "x:": return List.of("N:");
                case "t:": return forget(arg, who);
                case "a:": return factoryReset(who);
                case "v:": return timeConfiguration(arg, who);
                case "f:": return ntp(arg);
                case "w:": return pushButtonKeys(arg, who);
                case "B:": return setCredentials(arg);
                case "G:": return List.of("g:" + remoteUser + "," + remoteKey + "," + (remoteEnabled ? 1 : 0));
                case "J:": remoteEnabled = arg.strip().equals("1"); return List.of("j:");
                case "P:": return setUserData(arg);
                case "O:": return List.of("o:" + userData.getOrDefault(arg.strip(), ""));
                case "V:": return List.of("v:0,,0");              // never activated
                case "W:": return List.of("w:0,Product key not valid"); // refuses every key
                default:
                    log(who + " unknown request, no answer");
                    return List.of();
            }
        } catch (RuntimeException e) {
            log(who + " could not process " + line + ": " + e);
            return List.of();
        }
    }

    // ---- s: ------------------------------------------------------------------------------------

    List<String> sendFrame(String arg, String who) {
        byte[] frame = unbase64(arg.strip());
        log(who + "    frame " + hex(frame));
        applyRadiogram(frame, who);
        // The duty cycle only ever rises here, by one per s: frame up to 100, and every frame is
        // applied whatever its value. The real cube's duty cycle falls again over time.
        dutyCycle = Math.min(100, dutyCycle + 1);
        return List.of(String.format("S:%02x,%d,%02x", dutyCycle, 0, freeSlots));
    }

    void applyRadiogram(byte[] p, String who) {
        if (p.length < 10) {
            log(who + "    frame too short, not applied");
            return;
        }
        int type = p[2] & 0xff;
        int receiver = rfOf(p, 6);
        boolean group = (p[1] & 0x04) != 0;
        int room = p[9] & 0xff;
        List<Integer> targets = new ArrayList<>();
        if (group) {
            for (Map.Entry<Integer, byte[]> c : configs.entrySet()) {
                if (c.getKey() != rf && c.getValue().length > 5 && (c.getValue()[5] & 0xff) == room) {
                    targets.add(c.getKey());
                }
            }
        } else if (receiver != rf && configs.containsKey(receiver)) {
            targets.add(receiver);
        }
        String to = "frame 0x" + hex8(type) + " to " + hex24(receiver)
                + (group ? " (group, room " + room + ")" : "");
        List<Integer> applied = new ArrayList<>();
        switch (type) {
            case 0x40 -> { // control mode: mode bits 6-7, temperature bits 0-5, temporary end date bytes 11-13
                if (p.length < 11) break;
                int mode = (p[10] >> 6) & 0x03;
                int temperature = p[10] & 0x3f;
                for (int target : targets) {
                    byte[] entry = deviceList.get(target);
                    if (!isThermostat(target) || entry == null || entry.length < STATE_INFO + 3) continue;
                    setState(entry, 1, (stateByte(entry, 1) & ~0x03) | mode);
                    if (temperature != 0) {
                        setState(entry, 3, (stateByte(entry, 3) & 0xc0) | temperature);
                    }
                    for (int i = 0; i < 3 && STATE_INFO + 4 + i < entry.length; i++) {
                        int value = mode == 2 && p.length > 11 + i ? p[11 + i] & 0xff : 0;
                        setState(entry, 4 + i, value);
                    }
                    applied.add(target);
                }
                log(who + "    " + to + ": control mode " + mode + ", temperature "
                        + (temperature == 0 ? "kept" : temperature / 2.0)
                        + (mode == 2 && p.length >= 14 ? ", until " + hex(Arrays.copyOfRange(p, 11, 14)) : ""));
            }
            case 0x11 -> { // config temperatures: comfort, eco, max, min, offset, window open temp and time
                if (p.length < 17) break;
                for (int target : targets) {
                    byte[] c = configs.get(target);
                    int t = typeOf(target);
                    if (!isThermostat(target) || c.length < THERMOSTAT_CONFIG_LENGTH) continue;
                    setBits(c, 0, 0, 6, p[10] & 0x3f);
                    setBits(c, 1, 0, 6, p[11] & 0x3f);
                    setBits(c, 2, 0, 6, p[12] & 0x3f);
                    setBits(c, 3, 0, 6, p[13] & 0x3f);
                    setBits(c, t == WALL ? WALL_OFFSET : 4, 0, 4, p[14] & 0x0f);
                    setBits(c, 5, 0, 6, p[15] & 0x3f);
                    if (t != WALL) {
                        setBits(c, 6, 0, 3, durationIndex((p[16] & 0x0f) * 5));
                    }
                    applied.add(target);
                }
                log(who + "    " + to + ": comfort " + (p[10] & 0x3f) / 2.0 + ", eco " + (p[11] & 0x3f) / 2.0
                        + ", max " + (p[12] & 0x3f) / 2.0 + ", min " + (p[13] & 0x3f) / 2.0 + ", offset "
                        + ((p[14] & 0x0f) / 2.0 - 3.5) + ", window open " + (p[15] & 0x3f) / 2.0 + " for "
                        + (p[16] & 0x0f) * 5 + " min");
            }
            case 0x12 -> { // valve functions: boost, decalcification, valve max, valve offset
                if (p.length < 14) break;
                for (int target : targets) {
                    byte[] c = configs.get(target);
                    if (!isThermostat(target) || c.length < THERMOSTAT_CONFIG_LENGTH) continue;
                    setBits(c, 7, 5, 3, (p[10] >> 5) & 0x07);
                    setBits(c, 7, 0, 5, p[10] & 0x1f);
                    setBits(c, 8, 0, 8, p[11] & 0xff);
                    if (typeOf(target) != WALL) {
                        setBits(c, 9, 0, 8, p[12] & 0xff);
                        setBits(c, 10, 0, 8, p[13] & 0xff);
                    }
                    applied.add(target);
                }
                log(who + "    " + to + ": boost " + DURATIONS[(p[10] >> 5) & 7] + " min " + (p[10] & 0x1f) * 5
                        + " %, decalcification day " + ((p[11] >> 5) & 7) + " (0 = Saturday) "
                        + (p[11] & 0x1f) + " h, valve max " + (p[12] & 0xff) + "/255, offset "
                        + (p[13] & 0xff) + "/255");
            }
            case 0x10 -> { // week profile, one day, entries 0-6 (part 0) or 7-12 (part 1)
                if (p.length < 13) break;
                int day = p[10] & 0x07;
                int part = (p[10] >> 4) & 0x01;
                int entries = Math.min((p.length - 11) / 2, part == 0 ? 7 : 6);
                if (day > 6) break;
                int start = WEEK_PROFILE + day * DAY_BYTES + part * 14;
                for (int target : targets) {
                    byte[] c = configs.get(target);
                    if (!isThermostat(target) || c.length < THERMOSTAT_CONFIG_LENGTH) continue;
                    int keptOffset = c[SPECIFIC + WALL_OFFSET] & 0x0f;
                    System.arraycopy(p, 11, c, SPECIFIC + start, 2 * entries);
                    if (typeOf(target) == WALL) { // its offset shares byte 186 with Friday's entry 9
                        setBits(c, WALL_OFFSET, 0, 4, keptOffset);
                    }
                    applied.add(target);
                }
                StringBuilder points = new StringBuilder();
                for (int i = 0; i < entries; i++) {
                    int value = ((p[11 + 2 * i] & 0xff) << 8) | (p[12 + 2 * i] & 0xff);
                    int minutes = (value & 0x1ff) * 5;
                    points.append(String.format(" %02d:%02d=%.1f", minutes / 60, minutes % 60, ((value >> 9) & 0x3f) / 2.0));
                }
                log(who + "    " + to + ": week profile day " + day + " (0 = Saturday) part " + part + ":" + points);
            }
            case 0x22, 0x23 -> { // set / remove group address: config byte 5
                if (p.length < 11) break;
                int value = type == 0x22 ? p[10] & 0xff : 0;
                for (int target : targets) {
                    configs.get(target)[5] = (byte) value;
                    applied.add(target);
                }
                log(who + "    " + to + ": group address " + value);
            }
            case 0x81 -> { // daylight saving mode: state byte 1 bit 3
                if (p.length < 11) break;
                for (int target : targets) {
                    byte[] entry = deviceList.get(target);
                    if (!isThermostat(target) || entry == null || entry.length <= STATE_INFO + 1) continue;
                    setState(entry, 1, (stateByte(entry, 1) & ~0x08) | ((p[10] & 0x01) << 3));
                    applied.add(target);
                }
                log(who + "    " + to + ": daylight saving " + ((p[10] & 0x01) != 0));
            }
            case 0x82 -> { // wall thermostat display: state byte 2 bits 2-3
                if (p.length < 11) break;
                for (int target : targets) {
                    byte[] entry = deviceList.get(target);
                    if (typeOf(target) != WALL || entry == null || entry.length <= STATE_INFO + 2) continue;
                    setState(entry, 2, (stateByte(entry, 2) & ~0x0c) | (p[10] & 0x0c));
                    applied.add(target);
                }
                log(who + "    " + to + ": display " + ((p[10] & 0x0c) != 0 ? "actual" : "set point"));
            }
            default -> log(who + "    " + to + ": printed only" + (p.length > 10
                    ? ", values " + hex(Arrays.copyOfRange(p, 10, p.length)) : ""));
        }
        if (!applied.isEmpty()) {
            StringBuilder s = new StringBuilder();
            for (int target : applied) s.append(' ').append(hex24(target));
            log(who + "    applied to" + s);
        } else if (type == 0x40 || type == 0x10 || type == 0x11 || type == 0x12 || type == 0x22
                || type == 0x23 || type == 0x81 || type == 0x82) {
            log(who + "    no paired device it applies to");
        }
    }

    // ---- r: m: ---------------------------------------------------------------------------------

    List<String> resetError(String arg, String who) {
        String[] f = arg.split(",", 2);
        byte[] address = unbase64(f[f.length - 1].strip());
        int device = rfOf(address, 0);
        byte[] entry = deviceList.get(device);
        if (entry != null) {
            entry[STATE_INFO] &= ~INFO_RADIO_ERROR;
            entry[ERR_FRAME] = 0;
            log(who + "    radio error of " + hex24(device) + " cleared");
        } else {
            log(who + "    " + hex24(device) + " is not in the device list");
        }
        return List.of("A:");
    }

    List<String> storeMetadata(String arg) {
        String[] f = arg.split(",", 2);
        String chunk = f.length > 1 ? f[1].strip() : "";
        metadata = Integer.parseInt(f[0].strip(), 16) == 0 ? chunk : metadata + chunk;
        return List.of("A:");
    }

    // ---- n: t: a: ------------------------------------------------------------------------------

    /** Learn mode: every device in range is paired at once (room 0), then inclusion ends. */
    List<String> include(String arg, String who) {
        List<String> answers = new ArrayList<>();
        for (byte[] found : inRange) {
            int type = found[0] & 0xff;
            int address = rfOf(found, 1);
            String deviceSerial = new String(found, 4, 10, StandardCharsets.ISO_8859_1);
            if (configs.containsKey(address)) {
                continue;
            }
            configs.put(address, defaultConfig(type, address, deviceSerial));
            deviceList.put(address, defaultEntry(type, address));
            log(who + "    paired " + typeName(type) + " " + hex24(address) + " " + deviceSerial);
            answers.add("N:" + base64(found));
        }
        inRange.clear();
        answers.add("N:");
        return answers;
    }

    List<String> forget(String arg, String who) {
        String[] f = arg.split(",", 3);
        int count = Integer.parseInt(f[0].strip(), 16);
        boolean factoryReset = f[1].strip().equals("1");
        byte[] addresses = unbase64(f[2].strip());
        for (int i = 0; i < count && 3 * i + 2 < addresses.length; i++) {
            int address = rfOf(addresses, 3 * i);
            if (address == rf) {
                continue;
            }
            byte[] config = configs.remove(address);
            deviceList.remove(address);
            if (config == null) {
                log(who + "    " + hex24(address) + " is not paired");
                continue;
            }
            log(who + "    forgot " + hex24(address) + (factoryReset ? ", back in range" : ""));
            if (factoryReset) {
                inRange.add(newDevicePayload(config));
            }
        }
        return List.of("A:");
    }

    List<String> factoryReset(String who) {
        for (Map.Entry<Integer, byte[]> c : new ArrayList<>(configs.entrySet())) {
            if (c.getKey() != rf) {
                inRange.add(newDevicePayload(c.getValue()));
                configs.remove(c.getKey());
            }
        }
        deviceList.clear();
        metadata = emptyMetadata();
        remoteUser = "";
        remoteKey = "";
        remoteEnabled = false;
        userData.clear();
        log(who + "    factory reset: metadata, devices, credentials and user data forgotten; "
                + inRange.size() + " devices in range");
        return List.of("A:");
    }

    // ---- v: f: w: ------------------------------------------------------------------------------

    List<String> timeConfiguration(String arg, String who) {
        byte[] data = unbase64(arg.strip());
        byte[] c = cubeConfig();
        if (data.length >= 2 * TIME_BLOCK) {
            System.arraycopy(data, 0, c, WINTER, TIME_BLOCK);
            System.arraycopy(data, TIME_BLOCK, c, SUMMER, TIME_BLOCK);
        }
        if (data.length >= 2 * TIME_BLOCK + 4) {
            long utc = ((data[24] & 0xffL) << 24) | ((data[25] & 0xff) << 16) | ((data[26] & 0xff) << 8) | (data[27] & 0xff);
            clockOffsetMillis = utc * 1000L - System.currentTimeMillis();
            ntpCounter = (ntpCounter + 1) & 0xffff;
            log(who + "    clock set to " + LocalDateTime.ofEpochSecond(utc, 0, ZoneOffset.UTC) + " UTC");
        }
        log(who + "    winter " + describeTime(c, WINTER) + ", summer " + describeTime(c, SUMMER));
        return List.of("A:");
    }

    List<String> ntp(String arg) {
        if (!arg.strip().isEmpty()) {
            ntpServers = arg.strip();
        }
        return List.of("F:" + ntpServers);
    }

    List<String> pushButtonKeys(String arg, String who) {
        byte[] modes = unbase64(arg.strip());
        byte[] c = cubeConfig();
        if (modes.length >= 2) {
            for (int key : new int[] {UPPER_KEY, LOWER_KEY}) {
                if ((c[key] & 0xff) < KEY_LENGTH) c[key] = KEY_LENGTH;
            }
            c[UPPER_KEY + KEY_MODE] = modes[0];
            c[LOWER_KEY + KEY_MODE] = modes[1];
            log(who + "    upper key " + describeKey(modes[0]) + ", lower key " + describeKey(modes[1]));
        }
        return List.of("A:");
    }

    // ---- B: P: ---------------------------------------------------------------------------------

    List<String> setCredentials(String arg) {
        String[] f = arg.split(",", -1);
        remoteUser = f.length > 0 ? f[0] : "";
        remoteKey = f.length > 1 ? f[1] : "";
        remoteEnabled = f.length > 2 && f[2].strip().equals("1");
        return List.of("b:");
    }

    List<String> setUserData(String arg) {
        String[] f = arg.split(",", 2);
        userData.put(f[0].strip(), f.length > 1 ? f[1].strip() : "");
        return List.of("p:");
    }

    // =============================================================================================
    // UDP
    // =============================================================================================

    void serveUdp(DatagramSocket socket) {
        byte[] buffer = new byte[4096];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] request = Arrays.copyOf(packet.getData(), packet.getLength());
                SocketAddress sender = packet.getSocketAddress();
                byte[] answer = handleUdp(request, "UDP " + sender);
                if (answer != null) {
                    log("UDP " + sender + " -> " + printable(answer));
                    socket.send(new DatagramPacket(answer, answer.length, sender));
                }
            } catch (IOException | RuntimeException e) {
                log("UDP " + e);
            }
        }
    }

    synchronized byte[] handleUdp(byte[] r, String who) {
        log(who + " <- " + printable(r));
        String prefix = "eQ3Max*";
        if (r.length < 19 || !new String(r, 0, 7, StandardCharsets.ISO_8859_1).equals(prefix) || r[7] != 0) {
            log(who + "    not a cube request, ignored");
            return null;
        }
        String target = new String(r, 8, 10, StandardCharsets.ISO_8859_1);
        if (!target.equals("**********") && !target.equals(serial)) {
            log(who + "    for cube " + target + ", not this one: ignored");
            return null;
        }
        char letter = (char) (r[18] & 0xff);
        byte[] payload = Arrays.copyOfRange(r, 19, r.length);
        String text = new String(payload, StandardCharsets.ISO_8859_1);
        switch (letter) {
            case 'I':
                return udpAnswer(letter, (hex16(firmware) + (bootloader ? "1" : "0")).getBytes(StandardCharsets.ISO_8859_1));
            case 'N':
                return udpAnswer(letter, network.clone());
            case 'c':
                if (payload.length >= network.length) {
                    network = Arrays.copyOf(payload, network.length);
                    log(who + "    network configuration stored");
                } else {
                    log(who + "    network configuration too short, ignored");
                }
                return null;
            case 'B':
                bootloader = true;
                log(who + "    in boot loader");
                return null;
            case 'U':
                announcedVersion = Integer.parseInt(text.substring(0, 4), 16);
                announcedFrames = text.length() >= 8 ? Integer.parseInt(text.substring(4, 8), 16) : 0;
                framesWritten.clear();
                log(who + "    update to " + hex16(announcedVersion) + " announced, " + announcedFrames + " frames"
                        + (bootloader ? "" : " (not in boot loader)"));
                return null;
            case 'F':
                String index = text.substring(0, 4);
                framesWritten.add(Integer.parseInt(index, 16));
                log(who + "    frame " + index + ": " + (payload.length - 4) + " bytes");
                return udpAnswer(letter, index.getBytes(StandardCharsets.ISO_8859_1));
            case 'R':
                if (announcedVersion != null) {
                    log(who + "    reboot: " + framesWritten.size() + " of " + announcedFrames
                            + " frames written, now running firmware " + hex16(announcedVersion));
                    firmware = announcedVersion;
                    announcedVersion = null;
                } else {
                    log(who + "    reboot: no update announced, firmware stays " + hex16(firmware));
                }
                bootloader = false;
                return null;
            default:
                log(who + "    unknown command " + letter + ", ignored");
                return null;
        }
    }

    byte[] udpAnswer(char letter, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("eQ3MaxAp".getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(serial.getBytes(StandardCharsets.ISO_8859_1));
        out.write(letter);
        out.writeBytes(payload);
        return out.toByteArray();
    }

    // =============================================================================================
    // layouts
    // =============================================================================================

    byte[] cubeConfig() {
        byte[] c = configs.get(rf);
        if (c.length < CUBE_CONFIG_LENGTH) {
            c = Arrays.copyOf(c, CUBE_CONFIG_LENGTH);
            c[0] = (byte) (c.length - 1);
            configs.put(rf, c);
        }
        return c;
    }

    boolean daylightSaving() {
        byte[] c = configs.get(rf);
        return c.length >= CUBE_CONFIG_LENGTH
                && !Arrays.equals(Arrays.copyOfRange(c, WINTER, WINTER + TIME_BLOCK),
                        Arrays.copyOfRange(c, SUMMER, SUMMER + TIME_BLOCK));
    }

    /** Metadata of a house without rooms and devices (MetaDataSerializer, version 2). */
    String emptyMetadata() {
        boolean dst = configs.containsKey(rf) && daylightSaving();
        return base64(new byte[] {0x56, 2, 0, 0, (byte) (dst ? 1 : 0)});
    }

    /** The config a newly paired device reports: header, then its @DeviceConfigurationParameterInfo bytes. */
    byte[] defaultConfig(int type, int address, String deviceSerial) {
        int length = switch (type) {
            case HEATING, HEATING_PLUS, WALL -> THERMOSTAT_CONFIG_LENGTH;
            case CUBE -> CUBE_CONFIG_LENGTH;
            default -> SPECIFIC;
        };
        byte[] c = new byte[length];
        c[0] = (byte) (length - 1);
        putRf(c, 1, address);
        c[4] = (byte) type;
        c[5] = 0;                                   // group address: room 0 until 0x22 sets it
        c[6] = (byte) switch (type) { case HEATING, HEATING_PLUS -> 0x19; case SHUTTER -> 0x11; case CUBE -> 0x13; default -> 0x10; };
        c[7] = 0;                                   // test result
        byte[] s = Arrays.copyOf(deviceSerial.getBytes(StandardCharsets.ISO_8859_1), 10);
        System.arraycopy(s, 0, c, 8, 10);
        if (length == THERMOSTAT_CONFIG_LENGTH) {
            setBits(c, 0, 0, 6, 42);                // comfort 21.0
            setBits(c, 1, 0, 6, 34);                // eco 17.0
            setBits(c, 2, 0, 6, 61);                // max 30.5
            setBits(c, 3, 0, 6, 9);                 // min 4.5
            setBits(c, 5, 0, 6, 24);                // window open 12.0
            setBits(c, 7, 5, 3, 1);                 // boost 5 min
            setBits(c, 7, 0, 5, 16);                // boost valve 80 %
            setBits(c, 8, 0, 8, 12);                // decalcification Saturday 12:00
            int[][] day = {{72, 34}, {264, 42}, {288, 34}}; // until 06:00 17.0, 22:00 21.0, 24:00 17.0
            for (int d = 0; d < 7; d++) {
                for (int e = 0; e < ENTRIES_PER_DAY; e++) {
                    int[] point = day[Math.min(e, day.length - 1)];
                    int value = (point[1] << 9) | point[0];
                    int at = SPECIFIC + WEEK_PROFILE + d * DAY_BYTES + 2 * e;
                    c[at] = (byte) (value >> 8);
                    c[at + 1] = (byte) value;
                }
            }
            if (type == WALL) {
                setBits(c, WALL_OFFSET, 0, 4, 7);   // offset 0.0
            } else {
                setBits(c, 4, 0, 4, 7);             // offset 0.0
                setBits(c, 6, 0, 3, 3);             // window open 15 min
                setBits(c, 9, 0, 8, 255);           // valve max 100 %
                setBits(c, 10, 0, 8, 0);            // valve offset 0 %
            }
        }
        if (type == CUBE) {
            c[UPPER_KEY] = KEY_LENGTH;
            c[LOWER_KEY] = KEY_LENGTH;
        }
        return c;
    }

    /** The device list entry of a newly paired device: valid, initialized, auto mode at 21.0. */
    byte[] defaultEntry(int type, int address) {
        int stateBytes = switch (type) { case HEATING, HEATING_PLUS -> 6; case WALL -> 7; default -> 1; };
        byte[] entry = new byte[STATE_INFO + 1 + stateBytes];
        putRf(entry, 0, address);
        entry[STATE_INFO] = (byte) (INFO_VALID | INFO_INITIALIZED);
        if (type == HEATING || type == HEATING_PLUS || type == WALL) {
            setState(entry, 1, daylightSaving() ? 0x08 : 0x00);
            setState(entry, 3, 42);
        }
        if (type == WALL) {
            setState(entry, 7, 210);                // actual temperature 21.0 (tenths, low byte)
        }
        return entry;
    }

    static byte[] newDevicePayload(byte[] config) {
        byte[] payload = new byte[14];
        payload[0] = config[4];
        System.arraycopy(config, 1, payload, 1, 3);
        System.arraycopy(config, 8, payload, 4, 10);
        return payload;
    }

    int typeOf(int address) {
        byte[] c = configs.get(address);
        return c != null && c.length > 4 ? c[4] & 0xff : -1;
    }

    boolean isThermostat(int address) {
        int t = typeOf(address);
        return t == HEATING || t == HEATING_PLUS || t == WALL;
    }

    /** State byte k (bytePos of @DeviceStateParameter, 1 = first) of an entry without its size byte. */
    static int stateByte(byte[] entry, int k) {
        return entry[STATE_INFO + k] & 0xff;
    }

    static void setState(byte[] entry, int k, int value) {
        if (STATE_INFO + k < entry.length) entry[STATE_INFO + k] = (byte) value;
    }

    /**
     * Writes a value where ByteBufferExtractor.extractUInt(specific, bytePosition, bitPosition, size)
     * reads it: bit i of the value is bit (bitPosition + i) counted from the low end of byte
     * bytePosition, spilling into the bytes before it.
     */
    static void setBits(byte[] config, int bytePosition, int bitPosition, int size, int value) {
        int last = SPECIFIC + bytePosition;
        for (int i = 0; i < size; i++) {
            int bit = bitPosition + i;
            int index = last - bit / 8;
            int mask = 1 << (bit % 8);
            if ((value >> i & 1) != 0) config[index] |= (byte) mask;
            else config[index] &= (byte) ~mask;
        }
    }

    static int durationIndex(int minutes) {
        int best = 0;
        for (int i = 1; i < DURATIONS.length; i++) {
            if (Math.abs(DURATIONS[i] - minutes) < Math.abs(DURATIONS[best] - minutes)) best = i;
        }
        return best;
    }

    // ---- clock ---------------------------------------------------------------------------------

    /**
     * UTC offset of the cube's local time at the given UTC second, from the winter and summer blocks of
     * its config: summer time starts on the last given weekday of the summer month at the given hour
     * (local winter time) and ends on the last given weekday of the winter month (local summer time).
     */
    int utcOffsetAt(long utc) {
        byte[] c = configs.get(rf);
        if (c == null || c.length < CUBE_CONFIG_LENGTH) return 0;
        int winterOffset = readInt(c, WINTER + 8), summerOffset = readInt(c, SUMMER + 8);
        if (!daylightSaving()) return winterOffset;
        try {
            int year = LocalDateTime.ofEpochSecond(utc, 0, ZoneOffset.UTC).getYear();
            long summerStart = lastWeekday(year, c, SUMMER) - winterOffset;
            long winterStart = lastWeekday(year, c, WINTER) - summerOffset;
            boolean summer = summerStart < winterStart
                    ? utc >= summerStart && utc < winterStart
                    : utc >= summerStart || utc < winterStart;
            return summer ? summerOffset : winterOffset;
        } catch (RuntimeException e) {
            return winterOffset;
        }
    }

    static long lastWeekday(int year, byte[] c, int block) {
        int month = c[block + 5] & 0xff, day = c[block + 6] & 0xff, hour = c[block + 7] & 0xff;
        DayOfWeek weekday = day == 0 ? DayOfWeek.SUNDAY : DayOfWeek.of(day);
        LocalDateTime at = LocalDateTime.of(year, month, 1, hour, 0)
                .with(TemporalAdjusters.lastInMonth(weekday));
        return at.toEpochSecond(ZoneOffset.UTC);
    }

    static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    static String describeTime(byte[] c, int block) {
        String name = new String(c, block, 5, StandardCharsets.ISO_8859_1).replace("\0", "").strip();
        return String.format("%s (month %d, weekday %d, %d h, UTC%+d s)", name, c[block + 5] & 0xff,
                c[block + 6] & 0xff, c[block + 7] & 0xff, readInt(c, block + 8));
    }

    static String describeKey(byte mode) {
        int m = (mode >> 6) & 0x03, t = mode & 0x3f;
        return m == 0 ? (t == 0 ? "auto" : "auto " + t / 2.0)
                : m == 1 ? (t == 1 ? "eco" : t == 2 ? "comfort" : "manual " + t / 2.0) : "mode " + m;
    }

    // ---- helpers -------------------------------------------------------------------------------

    static int rfOf(byte[] b, int at) {
        return ((b[at] & 0xff) << 16) | ((b[at + 1] & 0xff) << 8) | (b[at + 2] & 0xff);
    }

    static void putRf(byte[] b, int at, int address) {
        b[at] = (byte) (address >> 16);
        b[at + 1] = (byte) (address >> 8);
        b[at + 2] = (byte) address;
    }

    static String typeName(int type) {
        return switch (type) {
            case HEATING -> "heating thermostat"; case HEATING_PLUS -> "heating thermostat plus";
            case WALL -> "wall thermostat"; case SHUTTER -> "window contact"; case PUSH_BUTTON -> "push button";
            default -> "device type " + type;
        };
    }

    static String base64(byte[] b) { return Base64.getEncoder().encodeToString(b); }
    static byte[] unbase64(String s) { return Base64.getDecoder().decode(s); }
    static String hex8(int v) { return String.format("%02x", v & 0xff); }
    static String hex16(int v) { return String.format("%04x", v & 0xffff); }
    static String hex24(int v) { return String.format("%06x", v & 0xffffff); }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String printable(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            int v = x & 0xff;
            s.append(v >= 0x20 && v < 0x7f ? String.valueOf((char) v) : String.format("\\x%02x", v));
        }
        return s.toString();
    }

    static void log(String line) {
        synchronized (System.out) {
            System.out.println(line);
            System.out.flush();
        }
    }
}
