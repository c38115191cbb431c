package de.eq3.max.al.core.util;

public class ThreadHelper {

    /**
     * Causes the currently executing thread to sleep (temporarily cease
     * execution) for the specified number of milliseconds.
     * 
     * @param millis
     *            Milliseconds to sleep
     */
    public static void sleep(int millis) {

        try {
            // On interruption it returns early and sets the interrupt flag again, so callers can
            // still detect it.
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
