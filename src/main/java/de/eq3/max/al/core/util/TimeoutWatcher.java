package de.eq3.max.al.core.util;

/**
 * Helper to check, if a process is running into a timeout
 * 
 */
public class TimeoutWatcher {

    private int timeout;
    private long startTime;

    public TimeoutWatcher(final int timeout) {

        this.timeout = timeout;
        start();
    }

    public boolean isTimeout() {

        long currentTime = System.currentTimeMillis();

        return (currentTime - startTime) > timeout;
    }

    private void start() {
        startTime = System.currentTimeMillis();
    }

}
