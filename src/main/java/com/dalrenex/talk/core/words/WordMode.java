package com.dalrenex.talk.core.words;

import app.enums.EnumEntries;
import app.keys.HomeScreensKt;

public enum WordMode {
    BOOK,
    DUE,
    QUICK,
    DRILL;

    /**
     * The entries list is cached once at class initialisation from values().
     */
    private static final EnumEntries $ENTRIES = HomeScreensKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
