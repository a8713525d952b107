/*
 * No-argument action that wraps the stored Word in a WordVoice tagged by mode and hands it to
 * onSelect. Mode 0 uses "word", mode 1 uses "meaning", and any other mode uses "relation".
 */
package app.book.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.dalrenex.talk.core.Word;
import base.Unit;

public final class WordSelectAction implements Function0 {
    public final int mode;
    public final Function1 $onSelect;
    public final Word $samples;

    public WordSelectAction(Function1 onSelect, Word word, int mode) {
        this.mode = mode;
        this.$onSelect = onSelect;
        this.$samples = word;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Each call builds a new WordVoice; the handler's own result is dropped and Unit
                // is returned.
                this.$onSelect.invoke(new WordVoice(this.$samples, "word"));
                return Unit.INSTANCE;
            case 1:
                this.$onSelect.invoke(new WordVoice(this.$samples, "meaning"));
                return Unit.INSTANCE;
            default:
                this.$onSelect.invoke(new WordVoice(this.$samples, "relation"));
                return Unit.INSTANCE;
        }
    }
}
