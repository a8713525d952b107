/*
 * Runs one of three word-part actions, chosen by kind. Kind 0 wraps a back action in the header
 * enable check. Kind 1 shows a given WordPart with a text. Any other kind looks up the part for a
 * listed word at the presentation's level. The meaning of navigator and state depends on kind.
 */
package app.words;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import com.dalrenex.talk.core.words.ListedWord;
import com.dalrenex.talk.core.words.WordPart;
import com.dalrenex.talk.core.words.WordVocabulary;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PartActions implements Function0 {
    public final int kind;
    public final Object navigator;
    public final WordSessionModel viewModel;
    public final Object state;

    /**
     * Fixes kind at 0, which limits navigator to a LearningSurface and state to a MutableState.
     */
    public PartActions(LearningSurface navigator, WordSessionModel viewModel, androidx.compose.runtime.MutableState state) {
        this.kind = 0;
        this.navigator = navigator;
        this.viewModel = viewModel;
        this.state = state;
    }

    /**
     * The caller must match the types to kind: a WordPart and String for 1, or a ListedWord and
     * VocabularyPresentation otherwise. A mismatch fails in the casts inside invoke.
     */
    public PartActions(WordSessionModel viewModel, Object navigator, Object state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.navigator = navigator;
        this.state = state;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) this.state;
                WordSessionModel viewModel = this.viewModel;
                // Enabled under "header"/"back" through runIfActionEnabled, with a
                // WordPartsBackAction holding the view model and state.
                ScreenHostKt.runIfActionEnabled((LearningSurface) this.navigator, "header", "back", new WordPartsBackAction(viewModel, mutableState));
                return Unit.INSTANCE;
            case 1:
                String text = (String) this.state;
                // A null text becomes the empty string, so showParts never receives null here.
                if (text == null) {
                    text = "";
                }
                this.viewModel.showParts((WordPart) this.navigator, text);
                return Unit.INSTANCE;
            default:
                WordVocabulary vocabulary = WordVocabulary.INSTANCE;
                ListedWord listedWord = (ListedWord) this.navigator;
                // The part comes from WordVocabulary.part, using the word's key and the
                // presentation's level. The word's English text is passed as the label.
                WordPart part = vocabulary.part(listedWord.getKey(), ((VocabularyPresentation) this.state).getLevel());
                String en = listedWord.getEn();
                this.viewModel.showParts(part, en);
                return Unit.INSTANCE;
        }
    }
}
