package base;

import core.BaseComponent;
import core.Capability;

import internal.ConstructorMarker;

public abstract class BaseWrapper extends BaseComponent implements Capability
{
    private BaseWrapper() {
    }

    public BaseWrapper(final ConstructorMarker freezer) {
        this();
    }
}
