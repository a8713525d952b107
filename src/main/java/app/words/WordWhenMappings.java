/*
 * Fills its table once, when the class is loaded, from WordKind.values().
 */
package app.words;

import com.dalrenex.talk.core.words.WordKind;

// Ordinal lookup tables used by switches over WordKind and WordSessionState.
public abstract class WordWhenMappings {
    /**
     * Indexed by ordinal: CLOZE gives 1, WORD_PICTURE 2, WORD_MEANING 3, SPELL 4, and every other
     * kind keeps 0.
     */
    public static final int[] $SwitchMap$com$dalrenex$talk$core$words$WordKind;

    static {
        int[] kindMap = new int[WordKind.values().length];
        // Each store sits in its own try, so a constant missing at run time throws
        // NoSuchFieldError, leaves its slot at 0 and lets the rest be filled.
        try {
            kindMap[WordKind.CLOZE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[WordKind.WORD_PICTURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[WordKind.WORD_MEANING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[WordKind.SPELL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dalrenex$talk$core$words$WordKind = kindMap;
        int[] stateMap = new int[WordSessionState.values().length];
        try {
            stateMap[8] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WordSessionState idle = WordSessionState.IDLE;
            stateMap[2] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
