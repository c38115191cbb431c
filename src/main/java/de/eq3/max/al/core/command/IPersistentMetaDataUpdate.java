package de.eq3.max.al.core.command;

/**
 * Implemented by commands that may require an update of the persistent meta data.
 */
public interface IPersistentMetaDataUpdate {

    /**
     * @return <code>true</code>, if a persistent meta data update is needed
     */
    public boolean persistentMetaDataUpdateNeeded();

}
