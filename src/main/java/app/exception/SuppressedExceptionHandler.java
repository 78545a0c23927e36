package app.exception;

import org.jetbrains.annotations.NotNull;

import app.runtime.ExceptionHandler;
import app.util.Intrinsics;

public class SuppressedExceptionHandler extends ExceptionHandler {
    @Override
    public void addSuppressed(@NotNull Throwable cause, @NotNull Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        cause.addSuppressed(exception);
    }
}
