package com.dalrenex.talk.core.ui;

import app.enums.EnumEntries;
import app.keys.HomeScreensKt;

public enum H5ProgressKind {
    STANDARD,
    LEARNING,
    MISSION,
    QUICK;

    /**
     * Built once from values(), so getEntries always returns the same instance.
     */
    private static final EnumEntries $ENTRIES = HomeScreensKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
