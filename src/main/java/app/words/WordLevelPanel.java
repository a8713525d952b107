/*
 * Lays out a grid of words for one level. The work is only done when the composer check on
 * changedArg does not short-circuit. invoke sets padding and spacing, keeps a WordListContent
 * across calls until an input changes, and passes it as the grid content to Y2.k_2.h together with
 * the navigation state.
 */
package app.words;

import app.composables.LearningSurface;
import com.dalrenex.talk.core.words.VocabularyBook;
import com.dalrenex.talk.core.words.WordLevel;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WordLevelPanel implements Function2 {
    public final v.z_2 navigation;
    public final float padding;
    public final VocabularyBook book;
    public final WordSessionModel viewModel;
    public final Function1 onPick;
    public final LearningSurface navigator;
    public final Function0 onBack;
    public final N.h0_2 codeState;
    public final e3.c_2 scope;
    public final int tier;
    public final WordLevel level;
    public final K.M_2 styles;
    public final N.h0_2 selectedState;
    public final ArrayList words;
    public final N.a0_2 seenState;

    public WordLevelPanel(v.z_2 navigation, float padding, VocabularyBook book, WordSessionModel viewModel, Function1 onPick, LearningSurface navigator, Function0 onBack, N.h0_2 codeState, e3.c_2 scope, int tier, WordLevel level, K.M_2 styles, N.h0_2 selectedState, ArrayList words, N.a0_2 seenState) {
        this.navigation = navigation;
        this.padding = padding;
        this.book = book;
        this.viewModel = viewModel;
        this.onPick = onPick;
        this.navigator = navigator;
        this.onBack = onBack;
        this.codeState = codeState;
        this.scope = scope;
        this.tier = tier;
        this.level = level;
        this.styles = styles;
        this.selectedState = selectedState;
        this.words = words;
        this.seenState = seenState;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        N.p_2 composer = (N.p_2) composerArg;
        // When the low two bits of changedArg are 2 and composer.B() is true, only composer.P()
        // runs. This branch builds nothing.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            v.a_2 leafIcon = new v.a_2(98);
            Z.q_2 modifier = t.y_2.c(t.y_2.a_3);
            float padding = this.padding;
            // Horizontal padding is the stored value on both sides, with 14 above and 24 below.
            // For example, padding 16 gives 16, 14, 16, 24.
            t.k0_2 contentPadding = new t.k0_2(padding, 14, padding, 24);
            t.j_2 verticalSpacing = t.m_2.g(8);
            t.j_2 horizontalSpacing = t.m_2.g(8);
            composer.V(-368365811);
            VocabularyBook book = this.book;
            // Each stored input is checked through composer.h, f or d, and the results are ORed
            // across the three groups. A true result from any input forces a new WordListContent.
            boolean sessionChanged = composer.h(book) | composer.h(this.viewModel) | composer.f(this.onPick) | composer.h(this.navigator) | composer.f(this.onBack) | composer.f(this.codeState);
            e3.c_2 scope = this.scope;
            boolean levelChanged = sessionChanged | composer.h(scope) | composer.f(this.navigation) | composer.d(this.tier) | composer.h(this.level);
            K.M_2 cardStyles = this.styles;
            boolean stylesChanged = levelChanged | composer.f(cardStyles) | composer.f(this.selectedState);
            ArrayList words = this.words;
            boolean anyChanged = stylesChanged | composer.h(words);
            Object rememberedValue = composer.K();
            // A new WordListContent is built when an input changed or composer.K() returned
            // N.l_2.a; otherwise the object from composer.K() is reused. The new one is given to
            // composer.f0.
            if (anyChanged || rememberedValue == N.l_2.a) {
                WordListContent content = new WordListContent(this.viewModel, book, words, this.onPick, this.seenState, this.navigator, this.onBack, this.codeState, scope, this.navigation, this.tier, this.level, this.selectedState, cardStyles);
                composer.f0(content);
                rememberedValue = content;
            }
            // The value is cast to Function1, so whatever is stored here must be a Function1.
            Function1 gridContent = (Function1) rememberedValue;
            composer.p(false);
            // The fixed values 1769472 and 400 are passed as is, with false, null and false for
            // the other options.
            Y2.k_2.h(leafIcon, modifier, this.navigation, contentPadding, false, verticalSpacing, horizontalSpacing, null, false, gridContent, composer, 1769472, 400);
        }
        return Unit.INSTANCE;
    }
}
