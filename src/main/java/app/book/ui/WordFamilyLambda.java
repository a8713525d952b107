/*
 * Replays one of two calls chosen by kind. The String constructor sets kind 0 and calls E2.D_2.c
 * with the four captured values, while the WordFamily constructor sets kind 1 and calls
 * TalkComposables.wordFamilyCard. word holds either a String or a WordFamily, and invoke casts it
 * back according to kind.
 */
package app.book.ui;

import app.words.ui.TalkComposables;
import com.dalrenex.talk.core.words.WordFamily;

public final class WordFamilyLambda implements Q2.e_2 {
    // for kind 1, prefix and $badgeText hold the two callbacks instead of text
    public final Object $badgeText;
    public final Z.q_2 modifier;
    public final Object prefix;

    public final int flags;
    public final Object word;
    public final int kind;
    public final int $label;

    public WordFamilyLambda(String word, String prefix, int label, String badgeText, Z.q_2 modifier, int flags) {
        this.kind=0;
        this.word = word;
        this.prefix = prefix;
        this.$label = label;
        this.$badgeText = badgeText;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Here onCancel is kept in prefix and onListen in $badgeText; the call passes them back in the
     * same order as these parameters.
     */
    public WordFamilyLambda(WordFamily onTeach, int label, Q2.a_2 onCancel, Z.q_2 modifier, Q2.c_2 onListen, int flags) {
        this.kind=1;
        this.word = onTeach;
        this.$label = label;
        this.prefix = onCancel;
        this.modifier = modifier;
        this.$badgeText = onListen;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                N.p_2 composerImpl = (N.p_2)obj;
                ((Number)obj2).intValue();
                // flags reaches N.d_2.a0 with its lowest bit set, so 10 is passed as 11.
                E2.D_2.c((String)this.word, (String)this.prefix, this.$label, (String)this.$badgeText, this.modifier, composerImpl, N.d_2.a0(this.flags | 1));
                return D2.n_2.a;
            default:
                N.p_2 composerImpl2 = (N.p_2)obj;
                ((Number)obj2).intValue();
                TalkComposables.wordFamilyCard((WordFamily)this.word, this.$label, (Q2.a_2)this.prefix, this.modifier, (Q2.c_2)this.$badgeText, composerImpl2, N.d_2.a0(this.flags | 1));
                return D2.n_2.a;
        }
    }
}
