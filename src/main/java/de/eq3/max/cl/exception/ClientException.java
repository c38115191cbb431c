package de.eq3.max.cl.exception;

import javax.xml.ws.WebFault;

/** Der SOAP-Fehler beider Dienste: Typ und Code kommen vom ClientExceptionTranslator. */
@WebFault
public class ClientException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String type;
    private final String code;

    public ClientException(String type, String code, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
