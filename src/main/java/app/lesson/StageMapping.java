/*
 * Maps Stage ordinals to switch case numbers: OPENING 1, CLOSING 2, WORD 3, DIALOGUE 4 and
 * DIALOGUE_REPLY 5, leaving every other Stage at 0. The array is sized by Stage.values(), so each
 * ordinal has a slot.
 */
package app.lesson;

import com.dalrenex.talk.core.Stage;

public abstract class StageMapping {
    public static final int[] $SwitchMap$com$dalrenex$talk$core$Stage;

    static {
        int[] iArr = new int[Stage.values().length];
        // Each assignment is guarded on its own, so a constant missing at run time throws
        // NoSuchFieldError and skips just that slot.
        try {
            iArr[Stage.OPENING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Stage.CLOSING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Stage.WORD.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Stage.DIALOGUE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Stage.DIALOGUE_REPLY.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$dalrenex$talk$core$Stage = iArr;
    }
}
