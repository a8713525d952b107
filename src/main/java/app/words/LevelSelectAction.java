package app.words;

import com.dalrenex.talk.core.words.VocabularyBook;
import com.dalrenex.talk.core.words.WordLevel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LevelSelectAction implements Function0 {
    public final WordLevel level;
    public final e3.c_2 scope;
    public final N.h0_2 codeState;
    public final v.z_2 navigation;
    public final int width;
    public final int height;
    public final WordSessionModel viewModel;
    public final VocabularyBook book;

    public LevelSelectAction(WordLevel level, e3.c_2 scope, N.h0_2 codeState, v.z_2 navigation, int width, int height, WordSessionModel viewModel, VocabularyBook book) {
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
        V.b_2 unused = WordScreens.defaultArg;
        this.codeState.setValue(code);
        e3.c_2 scope = this.scope;
        VocabularyBook book = this.book;
        v.z_2 navigation = this.navigation;
        int width = this.width;
        int height = this.height;
        WordSessionModel viewModel = this.viewModel;
        LoadGridCountsCoroutine assessed = new LoadGridCountsCoroutine(navigation, width, height, viewModel, book, null);
        Z2.D_2.y(scope, null, null, assessed, 3);
        return Unit.INSTANCE;
    }
}
