/*
 * Handles picking a word level. It stores the level's code in codeState, then starts a scroll
 * through WordScreenPartsKt.launchScrollToWordList using the stored scope, list state, width,
 * height, view model and book.
 */
package app.words;

import com.dalrenex.talk.core.words.VocabularyBook;
import com.dalrenex.talk.core.words.WordLevel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LevelSelectAction implements Function0 {
    public final WordLevel level;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState codeState;
    public final androidx.compose.foundation.lazy.LazyListState navigation;
    public final int width;
    public final int height;
    public final WordSessionModel viewModel;
    public final VocabularyBook book;

    /**
     * The constructor only copies its arguments; width and height reach launchScrollToWordList
     * unchanged.
     */
    public LevelSelectAction(WordLevel level, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState codeState, androidx.compose.foundation.lazy.LazyListState navigation, int width, int height, WordSessionModel viewModel, VocabularyBook book) {
        this.level = level;
        this.scope = scope;
        this.codeState = codeState;
        this.navigation = navigation;
        this.width = width;
        this.height = height;
        this.viewModel = viewModel;
        this.book = book;
    }

    public final Object invoke() {
        WordLevel level = this.level;
        String code = level.getCode();
        // codeState is written before the scroll is launched, so the new code is already stored
        // when launchScrollToWordList starts.
        this.codeState.setValue(code);
        kotlinx.coroutines.CoroutineScope scope = this.scope;
        VocabularyBook book = this.book;
        androidx.compose.foundation.lazy.LazyListState navigation = this.navigation;
        int width = this.width;
        int height = this.height;
        WordSessionModel viewModel = this.viewModel;
        WordScreenPartsKt.launchScrollToWordList(scope, navigation, width, height, viewModel, book);
        return Unit.INSTANCE;
    }
}
