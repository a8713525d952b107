/*
 * Maps WordMode ordinals to case numbers: DUE to 1 and QUICK to 2, with every other mode left at
 * 0.
 */
package app.words;

import com.dalrenex.talk.core.words.WordMode;

public abstract class WordModeMap {
    public static final int[] $SwitchMap$com$dalrenex$talk$core$words$WordMode;

    static {
        // Sized from values().length; a constant missing at run time is caught and its slot stays
        // at 0.
        int[] modeMap = new int[WordMode.values().length];
        try {
            modeMap[WordMode.DUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMap[WordMode.QUICK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$dalrenex$talk$core$words$WordMode = modeMap;
    }
}
