/*
 * Holds a software download URL, version and update flag as a mutable bean, filled either by
 * copying from an ISoftwareInformation or by defaults followed by setters.
 */
package de.eq3.max.cl.dto;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;

public class SoftwareInformation {

    /**
     * Reads each of the three values from info once, at construction.
     */
    public SoftwareInformation(final ISoftwareInformation info) {
        this.downloadURL = info.getDownloadURL();
        this.version = info.getVersion();
        this.updateAvailable = info.isUpdateAvailable();
    }

    /**
     * Defaults give an empty URL, version "0.0.1" and no update, so the getters return non-null
     * strings until a setter changes them.
     */
    public SoftwareInformation() {
        downloadURL = "";
        version = "0.0.1";
        this.updateAvailable = false;
    }

    public void setDownloadURL(final String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public void setUpdateAvailable(final boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getVersion() {
        return version;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    private String downloadURL;

    private String version;

    private boolean updateAvailable;
}
