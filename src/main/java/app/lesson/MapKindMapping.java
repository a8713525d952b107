/*
 * Maps MapKind ordinals to switch case numbers: WORDS to 1, REVIEW to 2, and every other constant
 * to 0.
 */
package app.lesson;

import com.dalrenex.talk.core.MapKind;

public abstract class MapKindMapping {
    public static final int[] $SwitchMap$com$dalrenex$talk$core$MapKind;

    static {
        int[] iArr = new int[MapKind.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is caught so that its slot
        // stays 0.
        try {
            iArr[MapKind.WORDS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MapKind.REVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$dalrenex$talk$core$MapKind = iArr;
    }
}
