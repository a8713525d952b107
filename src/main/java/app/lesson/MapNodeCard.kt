/*
 * Draws the content inside one map node. A custom composable is used when one is supplied.
 * Otherwise the node's kind or cover picks a review icon, an "Aa" label, the book cover, or a
 * book-shaped SVG. Done nodes draw their content in white, and their cover shows at full opacity
 * with no color filter.
 */
package app.lesson

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.words.ui.TalkComposables.SvgIcon as MapBoatSvg
import app.ui.TextStyles.fontWeights
import M0.*
import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.core.MapNode
import com.dalrenex.talk.core.MapNodeView

@Composable
internal fun MapNodeCard(
    nodeView: MapNodeView,
    background: Color,
    customContent: (@Composable (MapNodeView, Color) -> Unit)?,
    node: MapNode,
    scale: Float,
    doneColor: Color,
    inactiveColor: K.M_2,
    dimmedKeys: Set<String>
) {
    // Done nodes always draw in white, whatever background colour is passed in.
    val color = if (nodeView.status == "done") Color.White else background
    if (customContent != null) {
        customContent(nodeView, color)
    } else {
        // The checks run in order, so a REVIEW or WORDS node shows its icon or label even when its
        // book has a cover.
        when {
            // The icon scales with the node; a scale of 100 gives a 46 dp icon.
            node.kind == MapKind.REVIEW -> Icon(
                painterResource(2130968593),
                null,
                Modifier.size((scale * .46f).dp),
                color
            )
            node.kind == MapKind.WORDS -> Text(
                text = "Aa",
                color = color,
                fontSize = 20.sp,
                fontFamily = fontWeights,
                fontWeight = M0.t_2.m
            )
            // The cover's border is doneColor for done nodes and the outline variant otherwise.
            // Its opacity is 1 when done, 0.5 when the node key is in dimmedKeys, and 0.75
            // otherwise.
            node.book?.cover != null -> A1.z_2.c(
                node.book?.cover,
                "绘本 ${node.title}",
                Modifier.fillMaxSize().clip(CircleShape).border(4.dp,
                    if (nodeView.status == "done") doneColor else inactiveColor.outlineVariant, CircleShape),
                null,
                w0.i_2.a,
                if (nodeView.status == "done") 1f
                else if (dimmedKeys.contains(node.key)) .5f else .75f,
                // Nodes that are not done get a color matrix filter
                if (nodeView.status == "done") null else {
                    val matrix = g0.r.q()
                    g0.r.F(matrix)
                    ColorFilter.colorMatrix(ColorMatrix(matrix))
                }
            )
            else -> MapBoatSvg(
                "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.2\" stroke-linejoin=\"round\"><path d=\"M2 5.5C4.5 4 8 4 12 6c4-2 7.5-2 10-.5V19c-2.5-1.5-6-1.5-10 .5-4-2-7.5-2-10-.5z\"/><path d=\"M12 6v13.5\"/></svg>",
                color,
                Modifier.size((scale * .46f).dp)
            )
        }
    }
}
