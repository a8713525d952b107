/*
 * Implements a two-argument callback whose behaviour depends on caseId, with one shared instance
 * for each id from 0 to 3. Each call casts the first argument to N.p_2 and checks the low two bits
 * of the second. Ids 0 and 1 may call K.g0_2.b with an icon and a TranslationKt.t label. Ids 2 and
 * 3 never make that call, and every path returns D2.n_2.a.
 */
package app.review;

import app.words.TranslationKt;

/** Composable lambdas: back icon, teacher-message icon, and two empty slots. */
public final class ChatReplyLambda implements Q2.e_2 {
	public static final ChatReplyLambda CASE_0 = new ChatReplyLambda(0);
	public static final ChatReplyLambda CASE_1 = new ChatReplyLambda(1);
	public static final ChatReplyLambda CASE_2 = new ChatReplyLambda(2);
	public static final ChatReplyLambda CASE_3 = new ChatReplyLambda(3);
	public final int caseId;

	public ChatReplyLambda(int id) {
		this.caseId = id;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		switch (caseId) {
			case 0:
			{
			N.p_2 composer = (N.p_2)p0;
			int i = ((Number)p1).intValue();
			// Example: i = 6 gives 6 & 3 = 2, so composer.P() runs when composer.B() is true. i =
			// 1 gives 1, so the K.g0_2.b call always runs.
			if ((i & 0x3) == 0x2 && composer.B()) {
				composer.P();
			}
			else {
				K.g0_2.b(S2.a_2.R(), TranslationKt.t("返回", composer), null, 0L, composer, 0x0, 0xC);
			}
			return D2.n_2.a;
			}
			case 1:
			{
			N.p_2 composer2 = (N.p_2)p0;
			int j = ((Number)p1).intValue();
			if ((j & 0x3) == 0x2 && composer2.B()) {
				composer2.P();
			}
			else {
				K.g0_2.b(a.a_2.a0(), TranslationKt.t("老师留言", composer2), null, 0L, composer2, 0x0, 0xC);
			}
			return D2.n_2.a;
			}
			case 2: {
				N.p_2 c = (N.p_2) p0;
				// Cases 2 and 3 never draw anything; they only run the same bit check against
				// the passed composer.
				if ((((Number) p1).intValue() & 0x3) == 0x2 && c.B()) {
			c.P();
		}
				return D2.n_2.a;
			}
			default: {
				N.p_2 c = (N.p_2) p0;
				if ((((Number) p1).intValue() & 0x3) == 0x2 && c.B()) {
			c.P();
		}
				return D2.n_2.a;
			}
		}
	}
}
