/*
 * Supplies Kotlin's addSuppressed hook by delegating to Throwable.addSuppressed.
 */
package app.exception;

import org.jetbrains.annotations.NotNull;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressedExceptionHandler extends PlatformImplementations {
    @Override
    public void addSuppressed(@NotNull Throwable cause, @NotNull Throwable exception) {
        // Fails fast, naming whichever argument is null, before touching either throwable.
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        cause.addSuppressed(exception);
    }
}
