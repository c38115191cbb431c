package de.eq3.max.al.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.eq3.max.MaxServer;
import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.IMaxRemote;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.Room;
import de.eq3.max.cl.exception.ClientException;

import java.io.IOException;
import java.io.StringWriter;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.xml.ws.Endpoint;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.function.Executable;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * One cube stand-in (child process, log in target/cube-<name>.log) and one server context on free loopback ports,
 * for one test class. {@link #publish()} adds the SOAP endpoints.
 */
final class ServerFixture implements AutoCloseable {

    static final String HOST = "127.0.0.1";

    final int tcpPort;
    final int udpPort;
    final int httpPort;
    final Path cubeLog;
    private final Process cube;
    private final Map<String, String> previousSettings = new HashMap<>();
    AnnotationConfigApplicationContext context;
    final IMaxLocal local;
    final IMaxRemote remote;
    private List<Endpoint> endpoints = List.of();

    ServerFixture(String name) throws Exception {
        tcpPort = freeTcpPort();
        httpPort = freeTcpPort();
        try (DatagramSocket socket = new DatagramSocket(0)) {
            udpPort = socket.getLocalPort();
        }
        cubeLog = Path.of("target", "cube-" + name + ".log");
        Files.createDirectories(cubeLog.getParent());
        cube = new ProcessBuilder("java", "stubs/MaxCube.java", "stubs/cube-state.txt", String.valueOf(tcpPort), String.valueOf(udpPort))
                .redirectErrorStream(true).redirectOutput(cubeLog.toFile()).start();
        try {
            awaitCube();
            setting("max.cube.port", tcpPort);
            setting("max.cube.answerTimeout", 2000);
            setting("max.discovery.port", udpPort);
            setting("max.discovery.address", HOST);
            setting("max.discovery.listenTime", 1000);
            setting("max.server.address", HOST);
            setting("max.server.port", httpPort);
            context = new AnnotationConfigApplicationContext(MaxServer.class);
        } catch (Exception | Error e) {
            close();
            throw e;
        }
        local = context.getBean(IMaxLocal.class);
        remote = context.getBean(IMaxRemote.class);
    }

    void publish() {
        // The endpoints are kept so close() can stop them; until publish runs, the list is empty
        // and nothing is stopped.
        endpoints = MaxServer.publish(context);
    }

    String url(String service) {
        return "http://" + HOST + ":" + httpPort + "/max/" + service;
    }

    /** Connects the server to the stand-in and returns the state read through IMaxLocal. */
    MaxCubeState connect() throws ClientException {
        assertEquals(true, local.connect(HOST));
        return local.getMaxCubeState();
    }

    /** The number of lines the stand-in has written so far: a mark for {@link #cubeLogSince(int)}. */
    int mark() throws IOException {
        return cubeLog().size();
    }

    List<String> cubeLog() throws IOException {
        return Files.readAllLines(cubeLog, StandardCharsets.UTF_8);
    }

    List<String> cubeLogSince(int mark) throws IOException {
        List<String> lines = cubeLog();
        // Math.min keeps the mark inside the list, so a mark beyond the current end gives an empty
        // list instead of an exception.
        return lines.subList(Math.min(mark, lines.size()), lines.size());
    }

    /** The requests of one op code (e.g. "s:") the stand-in received since the mark. */
    List<String> requestsSince(int mark, String opCode) throws IOException {
        return cubeLogSince(mark).stream().filter(l -> l.matches("TCP#\\d+ <- " + opCode + ".*")).collect(Collectors.toList());
    }

    static Room room(MaxCubeState state, String name) {
        // Gives null when no room has that exact name.
        return state.getRooms().stream().filter(r -> r.getName().equals(name)).findFirst().orElse(null);
    }

    /** The call fails with a ClientException of this code. */
    static ClientException assertClientException(String code, Executable call) {
        ClientException e = assertThrows(ClientException.class, call);
        // The exception's message becomes the assertion message, so a wrong code shows what
        // failed.
        assertEquals(code, e.getCode(), e.getMessage());
        return e;
    }

    /** What the program logs through log4j while the call runs. */
    static String logOf(Executable call) throws Throwable {
        StringWriter log = new StringWriter();
        // Each captured line is the logger name followed by the message. The finally block removes
        // the appender even if the call throws.
        WriterAppender appender = new WriterAppender(new PatternLayout("%c %m%n"), log);
        Logger.getRootLogger().addAppender(appender);
        try {
            call.execute();
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
        return log.toString();
    }

    /** Stops endpoints, context and stand-in, and gives the system properties back. */
    @Override
    public void close() {
        endpoints.forEach(Endpoint::stop);
        if (context != null) {
            context.close();
        }
        cube.destroy();
        try {
            // destroy() is followed by a wait of up to 10 seconds for the process to exit. If the
            // wait is interrupted, the thread's interrupt flag is set again.
            cube.waitFor(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        previousSettings.forEach((name, value) -> {
            // null means the property did not exist before the fixture, so it is removed rather
            // than set.
            if (value == null) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, value);
            }
        });
    }

    private void setting(String name, Object value) {
        // putIfAbsent keeps the value from before the first change, even when the same name is set
        // twice.
        previousSettings.putIfAbsent(name, System.getProperty(name));
        System.setProperty(name, String.valueOf(value));
    }

    private void awaitCube() throws Exception {
        // The port is polled every 100 ms for up to 30 seconds. If the child process has already
        // exited, it gives up at once and points to the log.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            try (Socket socket = new Socket(HOST, tcpPort)) {
                return;
            } catch (IOException e) {
                if (!cube.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("cube stand-in did not start, see " + cubeLog.toAbsolutePath(), e);
                }
                Thread.sleep(100);
            }
        }
    }

    private static int freeTcpPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
