/*
 * Talks to cubes over a small UDP protocol. Each request is a fixed 8-character header, a
 * 10-character serial number, one command character and an optional payload. An answer counts only
 * if it starts with the answer header and repeats the command at offset 18, with its data from
 * offset 19. listAvailableMaxCubes collects answers for listenTime, and request waits up to
 * answerTimeout for the first match. Each call opens and closes its own socket, so calls share
 * only the injected settings.
 */
package de.eq3.max.al.core.cube;

import de.eq3.max.al.core.ApplicationException;
import de.eq3.max.al.core.util.TimeoutWatcher;
import de.eq3.max.cl.dto.CubeInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/** UDP zum Cube: Suche (I), Netzwerkkonfiguration (N, c) und die Schritte des Firmware-Updates (B, U, F, R). */
@Component("cubeDiscovery")
public class CubeDiscovery {

    /**
     * Sent in the serial-number slot when any cube may answer; its ten characters fill the same
     * slot a real serial would.
     */
    public static final String ANY_CUBE = "**********";

    private static final String REQUEST = "eQ3Max*\0";
    private static final String ANSWER = "eQ3MaxAp";

    /**
     * The address, port and both times come from max.properties; the times are milliseconds, since
     * they also go to setSoTimeout.
     */
    @Value("${max.discovery.address}")
    private String discoveryAddress;

    @Value("${max.discovery.port}")
    private int port;

    @Value("${max.discovery.listenTime}")
    private int listenTime;

    @Value("${max.cube.answerTimeout}")
    private int answerTimeout;

    /** I an die Suchadresse; alle Antworten, die während der Suchzeit eintreffen. */
    public List<CubeInfo> listAvailableMaxCubes() {
        List<CubeInfo> result = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            send(socket, discoveryAddress, ANY_CUBE, 'I', new byte[0]);
            TimeoutWatcher watcher = new TimeoutWatcher(listenTime);
            // The socket timeout makes receive return null regularly, so the loop can re-check the
            // watcher instead of blocking past the listen time.
            socket.setSoTimeout(listenTime);
            while (!watcher.isTimeout()) {
                DatagramPacket packet = receive(socket, 'I');
                if (packet != null) {
                    String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                    // Example: answer characters 19 to 22 reading "01a3" parse as hex to 419, and
                    // character 23 gives true only when it is '1'. The serial slice 8..18 follows
                    // the 8-character answer header.
                    CubeInfo info = new CubeInfo(answer.substring(8, 18), Integer.parseInt(answer.substring(19, 23), 16),
                            packet.getAddress().getHostAddress(), answer.charAt(23) == '1');
                    // contains relies on CubeInfo's equals, so a cube that answers twice is listed
                    // once only if that equals treats both answers as equal.
                    if (!result.contains(info)) {
                        result.add(info);
                    }
                }
            }
        } catch (IOException e) {
            throw new ApplicationException(e);
        }
        return result;
    }

    /** N an den Cube unter ip: die 22 Bytes seiner Netzwerkkonfiguration. */
    public byte[] getNetworkConfiguration(String ip) {
        // Unlike the public request, this sends straight to the given ip rather than to the
        // discovery address, with ANY_CUBE in the serial slot.
        return request(ip, ANY_CUBE, 'N', new byte[0], true);
    }

    /** c an den Cube unter ip. */
    public void setNetworkConfiguration(String ip, byte[] configuration) {
        request(ip, ANY_CUBE, 'c', configuration, false);
    }

    /** Ein Befehl an den Cube mit dieser Seriennummer über die Suchadresse; liefert die Nutzdaten der Antwort. */
    public byte[] request(String serialNumber, char command, byte[] payload, boolean answer) {
        return request(discoveryAddress, serialNumber, command, payload, answer);
    }

    /**
     * With answer false, the method returns an empty array right after sending and never reads the
     * socket. With answer true, it returns the first datagram that echoes the command, or throws
     * ApplicationException if none arrives before answerTimeout.
     */
    private byte[] request(String address, String serialNumber, char command, byte[] payload, boolean answer) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(answerTimeout);
            send(socket, address, serialNumber, command, payload);
            if (!answer) {
                return new byte[0];
            }
            TimeoutWatcher watcher = new TimeoutWatcher(answerTimeout);
            while (!watcher.isTimeout()) {
                DatagramPacket packet = receive(socket, command);
                if (packet != null) {
                    // Skips the header, serial and command character, so only the answer's data is
                    // returned.
                    return Arrays.copyOfRange(packet.getData(), 19, packet.getLength());
                }
            }
        } catch (IOException e) {
            throw new ApplicationException(e);
        }
        throw new ApplicationException("No answer from cube to " + command);
    }

    private void send(DatagramSocket socket, String address, String serialNumber, char command, byte[] payload) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // ISO-8859-1 turns each character into exactly one byte, so the header, serial and command
        // take 19 bytes and the payload starts at byte 19.
        data.write((REQUEST + serialNumber + command).getBytes(StandardCharsets.ISO_8859_1));
        data.write(payload);
        socket.send(new DatagramPacket(data.toByteArray(), data.size(), InetAddress.getByName(address), port));
    }

    /** Die nächste Antwort auf diesen Befehl, oder null, wenn die Wartezeit abläuft. */
    private DatagramPacket receive(DatagramSocket socket, char command) throws IOException {
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        // Decoding as ISO-8859-1 keeps one character per byte, so character offsets equal byte
        // offsets.
        String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
        // A datagram that does not match also gives null, so callers treat it like a timeout and
        // keep waiting until their watcher expires.
        return answer.startsWith(ANSWER) && answer.length() > 18 && answer.charAt(18) == command ? packet : null;
    }
}
