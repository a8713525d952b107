package com.dalrenex.talk.core.weekly;

import app.enums.EnumEntries;
import app.keys.HomeScreensKt;

/**
 * Reordering these constants changes their ordinals and the order of the entries.
 */
public enum CoinPhase {
    IDLE,
    FADE_IN,
    COUNT,
    HOLD,
    FADE_OUT;

    private static final EnumEntries $ENTRIES = HomeScreensKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
