/*
 * Abstract component that also implements Capability; its public constructor ignores the marker
 * and delegates to the private no-argument one.
 */
package base;

import core.BaseComponent;
import core.Capability;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseWrapper extends BaseComponent implements Capability
{
    private BaseWrapper() {
    }

    public BaseWrapper(final DefaultConstructorMarker marker) {
        this();
    }
}
