/*
 * Four word modes whose entries list is built once from values() and served by getEntries.
 */
package com.dalrenex.talk.core.words;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WordMode {
    BOOK,
    DUE,
    QUICK,
    DRILL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
