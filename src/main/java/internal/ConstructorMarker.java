package internal;

/**
 * Marks a constructor as the one subclasses reach.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
