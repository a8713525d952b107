package app.words;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import com.dalrenex.talk.core.words.VocabularyBook;
import com.dalrenex.talk.core.words.WordLevel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LevelSelectAction implements Function0 {
    public final WordLevel level;
    public final CoroutineScope scope;
    public final MutableState codeState;
    public final v.z_2 navigation;
    public final int width;
    public final int height;
    public final WordSessionModel viewModel;
    public final VocabularyBook book;

    public LevelSelectAction(WordLevel level, CoroutineScope scope, MutableState codeState, v.z_2 navigation, int width, int height, WordSessionModel viewModel, VocabularyBook book) {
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
        ComposableLambda unused = WordScreens.defaultArg;
        this.codeState.setValue(code);
        CoroutineScope scope = this.scope;
        VocabularyBook book = this.book;
        v.z_2 navigation = this.navigation;
        int width = this.width;
        int height = this.height;
        WordSessionModel viewModel = this.viewModel;
        LoadGridCountsCoroutine assessed = new LoadGridCountsCoroutine(navigation, width, height, viewModel, book, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, assessed);
        return Unit.INSTANCE;
    }
}
