/*
 * Five constants, exposed in declaration order through an entries list built once from values().
 */
package com.dalrenex.talk.core.weekly;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoinPhase {
    IDLE,
    FADE_IN,
    COUNT,
    HOLD,
    FADE_OUT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
