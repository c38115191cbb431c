package de.eq3.max.cl.exception;

import javax.xml.ws.WebFault;

/** Der SOAP-Fehler beider Dienste: Typ und Code kommen vom ClientExceptionTranslator. */
@WebFault
public class ClientException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ClientFault faultInfo;

    public ClientException(String type, String code, String message, Throwable cause) {
        super(message, cause);
        this.faultInfo = new ClientFault();
        this.faultInfo.setType(type);
        this.faultInfo.setCode(code);
    }

    /** Für den JAX-WS-Client, der den Fehler aus der SOAP-Antwort wieder aufbaut. */
    public ClientException(String message, ClientFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public ClientFault getFaultInfo() {
        return faultInfo;
    }

    public String getType() {
        return faultInfo.getType();
    }

    public String getCode() {
        return faultInfo.getCode();
    }
}
