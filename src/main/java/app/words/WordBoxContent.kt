/*
 * Both composables pass a title and a content lambda to showContent with a modifier built from a
 * dp value and a scaled value. The expanded form uses 200.dp and 0.6 in place of 220.dp and 0.62
 * and also passes true.
 */
package app.words

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun t.v_2.WordBoxContent(title: String, content: (Any?, Any?, Any?, Any?) -> Any?) = showContent(
    title,
    c_2.r(Modifier, S2.a_2.b0(220.dp, b() * 0.62f) as Dp),
    content = content,
)

@Composable
fun t.v_2.ExpandedWordBoxContent(title: String, content: (Any?, Any?, Any?, Any?) -> Any?) = showContent(
    title,
    c_2.r(Modifier, S2.a_2.b0(200.dp, b() * 0.6f) as Dp),
    true,
    content,
)
