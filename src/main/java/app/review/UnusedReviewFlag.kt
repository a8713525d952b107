/*
 * Returns false for every call, whatever reason, history or composer it receives.
 */
package app.review

import androidx.compose.runtime.Composer

object UnusedReviewFlag : (Int, ReviewHistory, Composer, Int) -> Boolean {

    override fun invoke(
        reason: Int,
        viewModel: ReviewHistory,
        composer: Composer,
        latestBlock: Int,
    ): Boolean = false
}
