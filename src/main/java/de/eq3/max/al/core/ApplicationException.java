package de.eq3.max.al.core;

/** Basisklasse aller fachlichen Fehler; der ClientExceptionTranslator bildet sie auf Fehlercodes ab. */
public class ApplicationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ApplicationException() {
        super();
    }

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApplicationException(Throwable cause) {
        super(cause);
    }
}
