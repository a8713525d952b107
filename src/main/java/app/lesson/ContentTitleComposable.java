/*
 * Composable lambda that draws a page title, whose text comes from the pageLabel callback fed with
 * one of two words chosen by hasProgress.
 */
package app.lesson;

public final class ContentTitleComposable implements Q2.e_2 {
    public final Q2.c_2 $pageLabel;
    public final boolean $hasProgress;
    public final long $ink;

    public ContentTitleComposable(Q2.c_2 pageLabel, boolean hasProgress, long ink) {
        this.$pageLabel = pageLabel;
        this.$hasProgress = hasProgress;
        this.$ink = ink;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        N.p_2 composer = (N.p_2) composerObject;
        // When the low two bits of changed equal 2 and composer.B() returns true, the body calls
        // composer.P() and draws nothing.
        if ((((Number) changed).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            // A true hasProgress feeds "继续" to pageLabel and false feeds "开始". The returned string
            // is drawn in the ink colour with padding values 12 and 4.
            K.f2_2.b((String) this.$pageLabel.invoke(this.$hasProgress ? "继续" : "开始"), androidx.compose.foundation.layout.a_2.m(Z.n_2.a, 12, 4), this.$ink, a.a_2.e0(14), null, M0.t_2.m, null, 0L, null, null, a.a_2.d0(20.3), 0, false, 0, 0, null, null, composer, 199728, 6, 130000);
        }
        return D2.n_2.a;
    }
}
