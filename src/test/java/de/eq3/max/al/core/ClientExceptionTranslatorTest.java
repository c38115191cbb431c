/*
 * Checks ClientExceptionTranslator against the shipped errorcodes.properties. An application
 * exception keeps its own type, code, message and cause, and any other exception becomes
 * GeneralTechnicalFailure. Production mode keeps type and code but drops message and cause.
 */
package de.eq3.max.al.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.eq3.max.cl.exception.ClientException;

import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class ClientExceptionTranslatorTest {

    @Test
    void typeAndCodeFromTheShippedErrorCodesAndNoDetailsInProductionMode() throws IOException {
        MaximumNumberOfRoomsReachedException rooms = new MaximumNumberOfRoomsReachedException("21st room");
        IllegalStateException other = new IllegalStateException("boom");

        ClientException application = translator(false).translateException(rooms);
        ClientException technical = translator(false).translateException(other);
        // The same room exception again, this time with production mode on.
        ClientException hidden = translator(true).translateException(rooms);

        assertEquals("MaximumNumberOfRoomsReached MaximumNumberOfRoomsReached 21st room",
                application.getType() + " " + application.getCode() + " " + application.getMessage());
        assertSame(rooms, application.getCause());
        assertEquals("GeneralTechnicalFailure GeneralTechnicalFailure boom",
                technical.getType() + " " + technical.getCode() + " " + technical.getMessage());
        assertEquals("MaximumNumberOfRoomsReached MaximumNumberOfRoomsReached", hidden.getType() + " " + hidden.getCode());
        assertNull(hidden.getMessage());
        assertNull(hidden.getCause());
    }

    /**
     * Each translator gets its own stream, which try-with-resources closes as soon as the
     * constructor returns, so the constructor has to read all codes at once.
     */
    private static ClientExceptionTranslator translator(boolean productionMode) throws IOException {
        try (InputStream codes = ClientExceptionTranslator.class.getResourceAsStream("/errorcodes.properties")) {
            return new ClientExceptionTranslator(codes, productionMode);
        }
    }
}
