package app.exception;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SuppressedExceptionHandlerTest {

    @Test
    public void recordsTheSuppressedExceptionOnTheCause() {
        Exception cause = new Exception("write failed");
        Exception closing = new Exception("close failed");

        new SuppressedExceptionHandler().addSuppressed(cause, closing);

        assertArrayEquals(new Throwable[] {closing}, cause.getSuppressed());
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> new SuppressedExceptionHandler().addSuppressed(cause, null));
        assertEquals("Parameter specified as non-null is null: exception", e.getMessage());
    }
}
