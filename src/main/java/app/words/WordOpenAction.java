package app.words;

import com.dalrenex.talk.core.words.ListedWord;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WordOpenAction implements Function0 {
    public final int kind;
    public final WordSessionModel viewModel;
    public final ListedWord word;
    public final int index;

    public WordOpenAction(WordSessionModel viewModel, ListedWord word, int index, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.word = word;
        this.index = index;
    }

    /**
     * Both kinds call openIxneVia with the same word and index, so kind has no effect on the
     * result.
     */
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.openIxneVia(this.word, this.index);
                return Unit.INSTANCE;
            default:
                this.viewModel.openIxneVia(this.word, this.index);
                return Unit.INSTANCE;
        }
    }
}
