package app.lesson;

import com.dalrenex.talk.core.Stage;

public abstract class StageSwitchMap {
    // Maps Stage ordinals to the case labels used when switching on a Stage.
    public static final int[] $SwitchMap$com$dalrenex$talk$core$Stage;

    static {
        int[] ordinals = new int[Stage.values().length];
        // Each lookup is guarded on its own. A missing constant leaves its slot at 0, which
        // matches neither label, instead of failing class initialisation.
        try {
            ordinals[Stage.DIALOGUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Stage.DIALOGUE_REDO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dalrenex$talk$core$Stage = ordinals;
    }
}
