package de.eq3.max.al.core.admin.software;

/**
 * The interface ISoftwareInformation.
 */
public interface ISoftwareInformation {
    /**
     * Returns true if a newer version is available.
     * 
     * @return true, if is update available
     */
    public boolean isUpdateAvailable();

    /**
     * Returns the version number.
     * 
     * @return the version
     */
    public String getVersion();

    /**
     * Returns the download URL.
     * 
     * @return the download URL
     */
    public String getDownloadURL();
}
