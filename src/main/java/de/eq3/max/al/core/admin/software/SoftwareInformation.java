/*
 * Fetches a properties file from a URL, keeps its version and downloadURL entries, and decides
 * once, at read time, whether that version is newer than the running one. The object cannot change
 * after that; updateAvailable is true only when compare finds the remote version strictly greater.
 */
package de.eq3.max.al.core.admin.software;

import de.eq3.max.al.core.ApplicationException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/** Die aktuell verfügbare Software, gelesen von der Software-Info-URL (version, downloadURL). */
public class SoftwareInformation implements ISoftwareInformation {

    private final String version;
    private final String downloadURL;
    private final boolean updateAvailable;

    private SoftwareInformation(String version, String downloadURL, boolean updateAvailable) {
        this.version = version;
        this.downloadURL = downloadURL;
        this.updateAvailable = updateAvailable;
    }

    /**
     * A malformed URL is also an IOException, so it and read failures both surface as
     * ApplicationException naming the URL.
     */
    public static SoftwareInformation read(String url, String ownVersion) {
        Properties properties = new Properties();
        try (InputStream stream = new URL(url).openStream()) {
            properties.load(stream);
        } catch (IOException e) {
            throw new ApplicationException("Can not read software information from " + url, e);
        }
        String version = properties.getProperty("version");
        return new SoftwareInformation(version, properties.getProperty("downloadURL"), compare(version, ownVersion) > 0);
    }

    /** Vergleicht Versionen der Form 1.2.3 Teil für Teil. */
    private static int compare(String a, String b) {
        // Example: "1.4.10" against "1.4.9" first differ in the third part, 10 > 9, so the result
        // is 1; "1.4" against "1.4.0" gives 0, because a missing part counts as 0.
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // Non-digits are dropped from each part, so "3b" compares as 3.
            int l = i < left.length ? Integer.parseInt(left[i].replaceAll("\\D", "")) : 0;
            int r = i < right.length ? Integer.parseInt(right[i].replaceAll("\\D", "")) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    @Override
    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getDownloadURL() {
        return downloadURL;
    }
}
