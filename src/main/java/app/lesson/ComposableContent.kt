/*
 * Renders one of three UI pieces chosen by kind. The type of content and the meaning of count
 * differ in each branch. Kind 0 shows an avatar with a correct-count badge beside a title, kind 1
 * shows placement text, and any other kind delegates to showFamilyPart.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quiz.QuizPiggySpot
import app.ui.TeacherAvatar
import app.widgets.PlacementText
import app.words.WordSessionModel
import app.words.showFamilyPart

class ComposableContent(
    private val content: Any,
    private val count: Int,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 64.dp).padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Box {
                        TeacherAvatar(36)
                        // The badge is pinned to the box's top-end corner and shifted 5dp right
                        // and 5dp up, so it overlaps the avatar's edge.
                        QuizPiggySpot(
                            correctCount = count,
                            active = true,
                            modifier = Modifier.align(Alignment.TopEnd).offset(5.dp, (-5).dp),
                        )
                    }
                    // content translates the given key into the displayed title
                    Text(
                        text = (content as (String) -> String).invoke("Tina \u8001\u5e08"),
                        fontSize = 16.sp,
                        fontWeight = M0.t_2.l,
                    )
                }
            }

            1 -> {
                // The suffix is added only when count is below 2, so counts of 0, 1 or negative
                // values get it and 2 or more show the text unchanged.
                val suffix = if (count < 2) " \u63a8\u8350" else ""
                PlacementText((content as String) + suffix)
            }

            else -> {
                // For this branch, content must be a WordSessionModel.
                showFamilyPart(content as WordSessionModel, count)
            }
        }
    }
}
