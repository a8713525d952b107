/*
 * Builds two lookup tables from enum ordinals to small case numbers. WordMode maps DUE, QUICK and
 * DRILL to 1 to 3; WordKind maps LEARN, CLOZE, LISTEN_WORD, LISTEN_PICTURE and WORD_PICTURE to 1
 * to 5. Constants not listed keep 0.
 */
package app.words;

import com.dalrenex.talk.core.words.WordKind;
import com.dalrenex.talk.core.words.WordMode;

public abstract class WordEnumMaps {
    public static final int[] $SwitchMap$com$dalrenex$talk$core$words$WordMode;
    public static final int[] $SwitchMap$com$dalrenex$talk$core$words$WordKind;

    static {
        // Sized by values().length, so every ordinal has a slot.
        int[] modeMap = new int[WordMode.values().length];
        // Each assignment is guarded, so a constant missing at run time leaves its slot at 0
        // instead of failing class setup.
        try {
            modeMap[WordMode.DUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMap[WordMode.QUICK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMap[WordMode.DRILL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // For example, QUICK's ordinal slot holds 2 and any other mode holds 0.
        $SwitchMap$com$dalrenex$talk$core$words$WordMode = modeMap;
        int[] kindMap = new int[WordKind.values().length];
        try {
            kindMap[WordKind.LEARN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            kindMap[WordKind.CLOZE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            kindMap[WordKind.LISTEN_WORD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            kindMap[WordKind.LISTEN_PICTURE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            kindMap[WordKind.WORD_PICTURE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$dalrenex$talk$core$words$WordKind = kindMap;
    }
}
