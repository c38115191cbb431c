/*
 * Runs a cube firmware update on the thread that calls run, while other threads poll its progress
 * through the IUpdateStatus getters; the volatile fields carry that progress between threads. The
 * file holds a version line and then one hex frame per line. run parses it, sends B, then U with
 * the version and frame count, then each frame with F, waiting for the cube to echo the frame
 * index, and finally R. A RuntimeException ends the run early and is kept as the error instead of
 * being thrown.
 */
package de.eq3.max.al.core.update;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cube.CubeDiscovery;
import de.eq3.max.al.core.cubestate.FirmwareInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.Logger;

/** Ein Firmware-Update eines Cubes aus der Firmware-Datei, Schritt für Schritt über UDP. */
public class FirmwareUpdate implements IUpdateStatus, Runnable {

    private static final Logger log = Logger.getLogger(FirmwareUpdate.class);

    /** Alle Schritte außer WriteFrame, das es einmal je Frame gibt. */
    private static final int FIXED_STEPS = UpdateStatusInfo.values().length - 1;

    private final CubeDiscovery cubeDiscovery;
    private final String serialNumber;
    private final String firmwareFile;

    private volatile UpdateStatusInfo info = UpdateStatusInfo.BeginUpdate;
    /**
     * steps starts at FIXED_STEPS and grows by the frame count once the file is parsed, so a
     * poller may see the total change during the run.
     */
    private volatile int steps = FIXED_STEPS;
    private volatile int currentStep;
    private volatile boolean finished;
    private volatile UpdateException error;

    public FirmwareUpdate(CubeDiscovery cubeDiscovery, String serialNumber, String firmwareFile) {
        this.cubeDiscovery = cubeDiscovery;
        this.serialNumber = serialNumber;
        this.firmwareFile = firmwareFile;
    }

    /** Zeile 1 der Firmware-Datei: V:neueste Version,älteste kompatible Version. */
    public static FirmwareInfo readFirmwareInfo(String firmwareFile) {
        // The whole file is read only to get its first line; an empty file throws
        // IndexOutOfBoundsException straight to the caller here, since run's handling does not
        // cover this method.
        return parseVersionLine(readLines(firmwareFile).get(0));
    }

    @Override
    public void run() {
        try {
            step(UpdateStatusInfo.BeginUpdate);
            step(UpdateStatusInfo.ParseFirmwareFile);
            List<String> lines = readLines(firmwareFile);
            FirmwareInfo firmware = parseVersionLine(lines.get(0));
            List<String> frames = lines.subList(1, lines.size());
            // Example: a version line plus 3 frame lines gives steps = FIXED_STEPS + 3, one
            // WriteFrame step per frame.
            steps = FIXED_STEPS + frames.size();
            step(UpdateStatusInfo.EnterBootloader);
            // B, U and R are sent without waiting for an answer; only F frames are confirmed by
            // the cube.
            cubeDiscovery.request(serialNumber, 'B', new byte[0], false);
            step(UpdateStatusInfo.InitUpdate);
            // The frame count is sent as four lowercase hex digits appended to the latest version
            // text; for example, 300 frames become 012c.
            cubeDiscovery.request(serialNumber, 'U', ascii(firmware.getLatestFirmwareVersion() + String.format("%04x", frames.size())), false);
            for (int i = 0; i < frames.size(); i++) {
                step(UpdateStatusInfo.WriteFrame);
                // Frame 10 is numbered 000a; the cube's answer data must equal exactly that
                // lowercase string, or the update stops with an UpdateException.
                String index = String.format("%04x", i);
                byte[] frame = Conversion.hexToBytes(frames.get(i).trim());
                byte[] payload = new byte[4 + frame.length];
                System.arraycopy(ascii(index), 0, payload, 0, 4);
                System.arraycopy(frame, 0, payload, 4, frame.length);
                String answer = new String(cubeDiscovery.request(serialNumber, 'F', payload, true), StandardCharsets.US_ASCII);
                if (!answer.equals(index)) {
                    throw new UpdateException("Cube confirmed frame " + answer + " instead of " + index);
                }
            }
            step(UpdateStatusInfo.Reboot);
            cubeDiscovery.request(serialNumber, 'R', new byte[0], false);
            step(UpdateStatusInfo.EndUpdate);
        } catch (UpdateException e) {
            error = e;
        } catch (RuntimeException e) {
            error = new UpdateException(e);
        } finally {
            // error is written before finished, and both are volatile, so a poller that sees
            // isFinished true also sees any error.
            if (error != null) {
                log.error("Firmware update failed", error);
            }
            finished = true;
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public UpdateStatusInfo getInfo() {
        return info;
    }

    @Override
    public int getSteps() {
        return steps;
    }

    @Override
    public int getCurrentStep() {
        return currentStep;
    }

    @Override
    public boolean hasError() {
        return error != null;
    }

    @Override
    public UpdateException getError() {
        return error;
    }

    private void step(UpdateStatusInfo next) {
        info = next;
        currentStep++;
        log.info("Firmware update step " + currentStep + "/" + steps + ": " + next);
    }

    private static FirmwareInfo parseVersionLine(String line) {
        if (!line.startsWith("V:")) {
            throw new UpdateException("Not a firmware file");
        }
        // Example: "V: 2.1, 1.0" yields "2.1" and " 1.0"; only the whole line is trimmed, not each
        // part.
        String[] versions = line.substring(2).trim().split(",");
        FirmwareInfo info = new FirmwareInfo();
        info.setLatestFirmwareVersion(versions[0]);
        info.setLeastCompatibleVersion(versions[1]);
        return info;
    }

    private static List<String> readLines(String firmwareFile) {
        try {
            // Non-ASCII bytes make readAllLines throw an IOException, which surfaces as
            // UpdateException just like a missing file.
            return Files.readAllLines(Paths.get(firmwareFile), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            throw new UpdateException(e);
        }
    }

    private static byte[] ascii(String value) {
        return value.getBytes(StandardCharsets.US_ASCII);
    }
}
