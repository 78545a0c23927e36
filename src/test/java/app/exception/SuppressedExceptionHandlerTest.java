/*
 * Checks that the handler attaches the second exception to the first as its one suppressed
 * exception.
 */
package app.exception;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SuppressedExceptionHandlerTest {

    @Test
    public void recordsTheSuppressedExceptionOnTheCause() {
        Exception cause = new Exception("write failed");
        Exception closing = new Exception("close failed");

        new SuppressedExceptionHandler().addSuppressed(cause, closing);

        assertArrayEquals(new Throwable[] {closing}, cause.getSuppressed());
    }
}
