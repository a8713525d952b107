/*
 * Maps each MapKind ordinal to a dense case number: BOOK maps to 1, WORDS to 2, REVIEW to 3, and
 * any other constant to 0.
 */
package app.lesson;

import com.dalrenex.talk.core.MapKind;

public abstract class MapKindSwitchMap {
    public static final int[] $SwitchMap$com$dalrenex$talk$core$MapKind;

    static {
        // The array is sized by the enum present at runtime, so every ordinal has a slot, and
        // unset slots stay 0.
        int[] map = new int[MapKind.values().length];
        // A constant missing at runtime is skipped
        try {
            map[MapKind.BOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MapKind.WORDS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MapKind.REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dalrenex$talk$core$MapKind = map;
    }
}
