package app.runtime;

/**
 * Records an exception that was suppressed while another was thrown; this base drops it.
 */
public class ExceptionHandler {
    public void addSuppressed(Throwable cause, Throwable exception) {
    }
}
