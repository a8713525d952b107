/*
 * Creates one shared DeferredAction at class load. Its cached builder is filled only when
 * VersionCheck.isSupported() returns true, and is otherwise left null.
 */
package app.text;

import app.input.DeferredAction;
import versions.VersionCheck;

public final class TextBuilderCache {
    public static final DeferredAction sharedBuilder;

    static {
        DeferredAction deferredAction = new DeferredAction(16, '\0');
        deferredAction.cached = VersionCheck.isSupported() ? deferredAction.createBuilder() : null;
        sharedBuilder = deferredAction;
    }
}
