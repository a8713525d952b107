/*
 * Fills one flow row of a note header. The row shows who wrote the note, its creation time, and an
 * optional "new" badge. Both label strings go through textProvider before they are shown.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.lesson

import M0.*

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.formatTimestamp
import app.h5ui.tokenColor as paletteColor
import com.dalrenex.talk.data.TinaEvent

@Composable
internal fun FlowRowScope.NoteRowContent(
    textProvider: (String) -> String,
    isMine: Boolean,
    event: TinaEvent,
    dateColor: Color,
    showNew: Boolean,
    newColor: Color
) {
    // The author label depends only on isMine: the user's own note or the teacher's note.
    Text(
        text = textProvider(if (isMine) "我的留言" else "Tina 老师"),
        fontSize = 14.sp,
        fontWeight = M0.t_2.k
    )
    Text(
        text = formatTimestamp(event.createdAt, false),
        color = dateColor,
        fontSize = 14.sp
    )
    // The badge appears only when showNew is true. It is a pill with a soft blue background and 8
    // dp of horizontal padding.
    if (showNew) {
        Text(
            text = textProvider("新留言"),
            modifier = Modifier
                .background(paletteColor("blue-soft"), CircleShape)
                .padding(horizontal = 8.dp, vertical = 1.dp),
            color = newColor,
            fontSize = 14.sp
        )
    }
}
