/*
 * Four progress kinds, with an entries list built once from values() and returned by getEntries.
 */
package com.dalrenex.talk.core.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum H5ProgressKind {
    STANDARD,
    LEARNING,
    MISSION,
    QUICK;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
