/*
 * Lazy-list item renderer that takes the unit at the given position and shows it in a PhonPanel
 * with StudyContentLambda content; an index past the end of units throws.
 */
package app.obteno.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.lesson.StudyContentLambda
import com.dalrenex.talk.core.obteno.PhonUnit

internal class PhonUnitListItem(
    private val units: List<PhonUnit>,
    private val panel: ObtenoSession,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val unit = units[index]
        PhonPanel(null, StudyContentLambda(unit, 6, panel))
    }
}
