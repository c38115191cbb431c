/*
 * Keeps one TCP connection to a cube and exchanges ASCII lines ending in \r\n over it. open
 * replaces any earlier connection and reads the greeting lines into a RawCubeState until the
 * device-list line arrives. It leaves socket, reader and writer set for later calls. request and
 * requestAll write one line, then skip incoming lines until ones with the expected prefix arrive.
 * All reads go through readLine, which retries short socket timeouts until its own deadline
 * passes, and every public method is synchronized, so only one exchange runs at a time.
 */
package de.eq3.max.al.core.cube;

import de.eq3.max.al.core.ApplicationException;
import de.eq3.max.al.core.IOperationCodes;
import de.eq3.max.al.core.cubestate.IRawCubeState;
import de.eq3.max.al.core.cubestate.RawCubeState;
import de.eq3.max.al.core.util.TimeoutWatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/** TCP-Verbindung zum Cube: Zeilen mit \r\n, Antworten werden mit Timeout abgewartet. */
@Component("cubeConnection")
public class CubeConnection implements IOperationCodes {

    private static final Logger log = Logger.getLogger(CubeConnection.class);

    @Value("${max.cube.port}")
    private int port;

    /**
     * Milliseconds used three ways: as the connect timeout, as the socket read timeout, and as the
     * deadline for open and request. requestAll takes its own deadline instead.
     */
    @Value("${max.cube.answerTimeout}")
    private int answerTimeout;

    /**
     * Null while not connected; send refuses to write then. close sets it back to null, but reader
     * and writer keep their last objects.
     */
    private Socket socket;
    private BufferedReader reader;
    private Writer writer;

    /** Verbindet sich und liest H:, M:, C: und L: in einen RawCubeState. */
    public synchronized IRawCubeState open(String ip) throws IOException {
        // Any earlier connection gets quit and is closed first, so calling open twice leaves only
        // the new socket.
        close();
        Socket connected = new Socket();
        connected.connect(new InetSocketAddress(ip, port), answerTimeout);
        // The field is set only after connect succeeds, so a failed connect leaves socket null and
        // later sends keep refusing.
        socket = connected;
        socket.setSoTimeout(answerTimeout);
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.US_ASCII);
        RawCubeState raw = new RawCubeState();
        String line;
        // Lines are read until the device-list line arrives. Other known prefixes fill their part
        // of raw, and unknown ones are skipped. Each readLine gets the full answerTimeout, so the
        // whole loop can last longer than that.
        do {
            line = readLine(answerTimeout);
            // The line without its first two characters.
            String body = line.substring(2);
            if (line.startsWith(INCOMING_HELLO)) {
                raw.setHeader(body);
            } else if (line.startsWith(INCOMING_METADATA)) {
                String[] parts = body.split(",");
                // The first two fields are parsed as hex, and an optional third is kept as ASCII
                // bytes. For example, body "01,02" gives 1, 2 and an empty array.
                raw.setMetaData(Integer.parseInt(parts[0], 16), Integer.parseInt(parts[1], 16),
                        parts.length > 2 ? parts[2].getBytes(StandardCharsets.US_ASCII) : new byte[0]);
            } else if (line.startsWith(INCOMING_CONFIGURATION)) {
                String[] parts = body.split(",");
                // The first field is a hex address and the second is kept as text; for example,
                // "0a1b2c" becomes 662316.
                raw.setDeviceConfiguration(Integer.parseInt(parts[0], 16), parts[1]);
            } else if (line.startsWith(INCOMING_DEVICE_LIST)) {
                raw.setDeviceList(body);
            }
        } while (!line.startsWith(INCOMING_DEVICE_LIST));
        return raw;
    }

    /** Sendet eine Zeile und liefert den Rest der ersten Antwort mit dem erwarteten Präfix. */
    public synchronized String request(String line, String answerPrefix) throws IOException {
        send(line);
        return awaitAnswer(answerPrefix, answerTimeout);
    }

    /** Sendet eine Zeile und sammelt die Antworten mit dem Präfix, bis eine leer ist. */
    public synchronized List<String> requestAll(String line, String answerPrefix, int timeout) throws IOException {
        send(line);
        List<String> result = new ArrayList<>();
        // An answer that is exactly the prefix leaves an empty rest, which ends the loop and is
        // not added. Each awaitAnswer call gets the full timeout again.
        for (String answer = awaitAnswer(answerPrefix, timeout); !answer.isEmpty(); answer = awaitAnswer(answerPrefix, timeout)) {
            result.add(answer);
        }
        return result;
    }

    /** Sendet q: und schließt die Verbindung. */
    public synchronized void close() {
        if (socket != null) {
            // try-with-resources closes the socket even when sending quit fails; that failure is
            // only logged.
            try (Socket closing = socket) {
                send(OUTGOING_QUIT);
            } catch (IOException e) {
                log.warn("Can not close cube connection", e);
            }
            socket = null;
        }
    }

    public synchronized String getLocalAddress() {
        // Null when no socket is open.
        return socket != null ? socket.getLocalAddress().getHostAddress() : null;
    }

    public synchronized String getCubeAddress() {
        return socket != null ? socket.getInetAddress().getHostAddress() : null;
    }

    private void send(String line) throws IOException {
        if (socket == null) {
            // Unchecked, so callers that only catch IOException let it pass through.
            throw new ApplicationException("Not connected to a cube");
        }
        log.debug("to cube: " + line);
        writer.write(line + "\r\n");
        writer.flush();
    }

    private String awaitAnswer(String answerPrefix, int timeout) throws IOException {
        String line;
        do {
            // Lines with other prefixes are dropped. Each read gets a fresh timeout, so unrelated
            // traffic can stretch the total wait.
            line = readLine(timeout);
        } while (!line.startsWith(answerPrefix));
        return line.substring(answerPrefix.length());
    }

    private String readLine(int timeout) throws IOException {
        TimeoutWatcher watcher = new TimeoutWatcher(timeout);
        // setSoTimeout limits one blocking read to answerTimeout, and a timed-out read is retried
        // until the watcher's deadline. For example, answerTimeout 2000 and timeout 60000 allow
        // about 30 attempts.
        while (!watcher.isTimeout()) {
            try {
                String line = reader.readLine();
                // readLine returns null at end of stream, which means the cube closed the
                // connection.
                if (line == null) {
                    throw new IOException("Connection closed by cube");
                }
                log.debug("from cube: " + line);
                return line;
            } catch (SocketTimeoutException e) {
                // weiter warten, bis der Watcher abläuft
            }
        }
        throw new IOException("No answer from cube within " + timeout + " ms");
    }
}
