package de.eq3.max.cl.exception;

/** The SOAP fault detail of a ClientException: its type and code. */
public class ClientFault {

    private String type;
    private String code;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
