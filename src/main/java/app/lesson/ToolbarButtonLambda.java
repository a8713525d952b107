package app.lesson;

import app.words.TranslationKt;
import app.mascot.MascotKt;
import app.ui.home.BookComposablesKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;

/**
 * Stateless content shared through the static instances below; kind picks what is drawn.
 */
public final class ToolbarButtonLambda implements Function2 {
    /**
     * Each constant is created once at class load and reused, so none may hold per-call state.
     */
    public static final ToolbarButtonLambda BACK_ARROW = new ToolbarButtonLambda(0);
    public static final ToolbarButtonLambda SAVE = new ToolbarButtonLambda(1);
    public static final ToolbarButtonLambda DELETE = new ToolbarButtonLambda(2);
    public static final ToolbarButtonLambda SHARE = new ToolbarButtonLambda(3);
    public static final ToolbarButtonLambda HELP = new ToolbarButtonLambda(4);
    public static final ToolbarButtonLambda INFO = new ToolbarButtonLambda(5);
    public static final ToolbarButtonLambda TRANSLATED_BACK_ARROW = new ToolbarButtonLambda(6);
    public final int kind;

    public ToolbarButtonLambda(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Object result;
        Composer composer;
        switch (this.kind) {
            case 0: {
                composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    result = Unit.INSTANCE;
                    break;
                }
                // Fixed label string, not passed through translate; compare the default branch.
                K.g0_2.b(BookComposablesKt.backIcon(), "\u8fd4\u56de", null, 0L, composer, 48, 12);
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    // Kinds 1 to 4 only run the check and return without drawing anything.
                    composer.skipToGroupEnd();
                }
                result = Unit.INSTANCE;
                break;
            }
            case 2: {
                composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                result = Unit.INSTANCE;
                break;
            }
            case 3: {
                composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                result = Unit.INSTANCE;
                break;
            }
            case 4: {
                composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                result = Unit.INSTANCE;
                break;
            }
            case 5: {
                composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Only kind 5 draws the mascot, and only when the check does not take the
                    // composer.skipToGroupEnd() path.
                    MascotKt.Mascot("baboon", null, null, SizeKt.fillMaxSize(Modifier.Companion, 1.0f), "login", null, false, null, composer, 0x6C06, 0xE6);
                }
                result = Unit.INSTANCE;
                break;
            }
            // TRANSLATED_BACK_ARROW and any kind above 6 land here.
            default: {
                composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    result = Unit.INSTANCE;
                    break;
                }
                // Same icon as BACK_ARROW, but the label goes through translate on each pass and
                // different flag numbers are passed.
                K.g0_2.b(BookComposablesKt.backIcon(), TranslationKt.translate("返回", composer, 0), null, 0L, composer, 0, 12);
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
