/*
 * Composable block that renders a Word through a caller-supplied three-argument content function.
 * Both modes behave the same: it draws unless the incoming flags show no change and the Composer
 * can skip.
 */
package app.book.ui;

import kotlin.jvm.functions.Function2;
import app.functions.TriFunction;
import base.Unit;
import com.dalrenex.talk.core.Word;
import androidx.compose.runtime.Composer;

public final class WordContentAction implements Function2 {
    public final int mode;
    /**
     * Holds the content function, which is invoked with the word, the Composer and 0.
     */
    public final TriFunction modifier;
    public final Word selected;

    public WordContentAction(TriFunction content, Word word, int mode) {
        this.mode = mode;
        this.modifier = content;
        this.selected = word;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                // Skip when nothing changed and the composer allows skipping.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // For obj2 = 2 on a non-skipping composer, or obj2 = 3 on any composer, the
                    // content is drawn.
                    this.modifier.invoke(this.selected, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    this.modifier.invoke(this.selected, composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
