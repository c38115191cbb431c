/*
 * Turns any Throwable into a ClientException that carries a type name, an error code and, outside
 * production mode, the original message and cause. translateException first derives the type from
 * the exception class, then uses that type as the key into the error codes the constructor loaded
 * from the stream.
 */
package de.eq3.max.al.core;

import de.eq3.max.cl.exception.ClientException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ClientExceptionTranslator {

    private static final String UNKNOWN = "Unknown";
    private static final String DEFAULT_ERROR_CODE = "DefaultErrorCode";
    private static final String GENERAL_TECHNICAL_FAILURE = "GeneralTechnicalFailure";

    private final Properties errorCodes = new Properties();
    private boolean productionMode;

    public ClientExceptionTranslator(InputStream stream, boolean productionMode) throws IOException {
        this.errorCodes.load(stream);
        this.productionMode = productionMode;
    }

    public ClientException translateException(Throwable t) {
        String type = extractType(t);
        String code = extractErrorCode(type);
        // In production mode both message and cause are dropped, so the client sees only type and
        // code.
        String message = (this.productionMode) ? null : t.getMessage();
        Throwable cause = (this.productionMode) ? null : t;
        return new ClientException(type, code, message, cause);
    }

    private String extractErrorCode(String type) {
        // Falls back to the DefaultErrorCode entry, then to Unknown, so the returned code is never
        // null.
        String result = (String) this.errorCodes.get(type);
        if (result == null) {
            result = (String) this.errorCodes.get(DEFAULT_ERROR_CODE);
        }
        if (result == null) {
            result = UNKNOWN;
        }
        return result;
    }

    private String extractType(Throwable t) {
        if (t instanceof ApplicationException) {
            // Removes every occurrence of Exception from the simple name, so
            // DeviceIsNoNewDeviceException becomes DeviceIsNoNewDevice; any Throwable that is not
            // an ApplicationException becomes GeneralTechnicalFailure.
            return t.getClass().getSimpleName().replace("Exception", "");
        }
        return GENERAL_TECHNICAL_FAILURE;
    }

    public boolean isProductionMode() {
        return productionMode;
    }

    /**
     * Takes effect on the next translateException call, since production mode is read on every
     * call.
     */
    public void setProductionMode(boolean productionMode) {
        this.productionMode = productionMode;
    }
}
