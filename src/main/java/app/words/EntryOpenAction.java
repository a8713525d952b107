/*
 * Wraps opening a listed word in a check that runs through ScreenHostKt.runIfActionEnabled. The
 * action is keyed "entries"/"open" and runs a WordOpenAction built from the stored view model,
 * word, index and kind.
 */
package app.words;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import com.dalrenex.talk.core.words.ListedWord;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntryOpenAction implements Function0 {
    public final int kind;
    public final LearningSurface navigator;
    public final WordSessionModel viewModel;
    public final ListedWord word;
    public final int index;

    public EntryOpenAction(LearningSurface navigator, WordSessionModel viewModel, ListedWord word, int index, int kind) {
        this.kind = kind;
        this.navigator = navigator;
        this.viewModel = viewModel;
        this.word = word;
        this.index = index;
    }

    public final Object invoke() {
        // Both branches use the same action key. They differ only in the kind given to
        // WordOpenAction: 0 for kind 0, and 1 for any other kind.
        switch (this.kind) {
            case 0:
                ScreenHostKt.runIfActionEnabled(this.navigator, "entries", "open", new WordOpenAction(this.viewModel, this.word, this.index, 0));
                return Unit.INSTANCE;
            default:
                ScreenHostKt.runIfActionEnabled(this.navigator, "entries", "open", new WordOpenAction(this.viewModel, this.word, this.index, 1));
                return Unit.INSTANCE;
        }
    }
}
