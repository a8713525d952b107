/*
 * Renders the shelf screen as a composable called with a BoxWithConstraintsScope. The available
 * width and height choose a wide or narrow layout, and that choice sets the paddings, the column
 * width cap, the grid cells and the spacing. A Column stacks the top bar, then a bar with the
 * groups and a stats line, then either a loading placeholder or a lazy grid of books. The last of
 * these takes the remaining height through weight(1f). Every input is a private constructor val,
 * so one instance always shows the same data.
 */
package app.shelf

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.ShelfBook
import app.map.interaction.LoadingPlaceholder

/**
 * onScroll is an untyped five-argument function that is passed unchanged to shelfGridItems.
 */
internal class ShelfGridContent2(
    private val shelfState: ColorScheme,
    private val onBookAction: () -> Unit,
    private val localizer: (String) -> String,
    private val groups: List<Group>,
    private val selectedGroupId: Int?,
    private val loading: Boolean,
    private val books: ArrayList<ShelfBook>,
    private val onItemClick: (Int?) -> Unit,
    private val columns: Int,
    private val onGroupClick: (Int?) -> Unit,
    private val onScroll: Function5<*, *, *, *, *, *>,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        with(scope) {
            // Wide needs at least 640dp and a landscape shape, so a 700x900dp portrait window
            // stays narrow.
            val isWide = maxWidth >= 640.dp && maxWidth > maxHeight
            // Wide padding is 2.5% of the width, clamped to 16..30dp. For example, 800dp gives
            // 20dp and 1400dp gives 35, which is clamped to 30dp. Narrow padding is always 16dp.
            val contentHorizontalPadding =
                (if (isWide) maxWidth.value.times(0.025f).coerceIn(16f, 30f) else 16f).dp
            // This does not depend on isWide, so a 600dp portrait width still gets 2dp.
            val edgePadding = if (maxWidth >= 560.dp) 2.dp else 0.dp

            // drawBehind comes before padding in the chain, so the edges are drawn over the full
            // Column area while the children are inset by edgePadding.
            Column(
                modifier = Modifier
                    .widthIn(max = if (isWide) 1180.dp else 480.dp)
                    .fillMaxSize()
                    .background(shelfState.background, RectangleShape)
                    .drawBehind { drawShelfEdges(edgePadding, shelfState) }
                    .padding(horizontal = edgePadding)
            ) {
                ShelfTopBar(
                    onBookAction = onBookAction,
                    contentHorizontalPadding = contentHorizontalPadding,
                    localizer = localizer
                )

                // The text stays empty while loading or when there are no books, and ShelfBar gets
                // an empty string in those cases.
                var statsBarText = ""
                if (!loading && books.isNotEmpty()) {
                    val learnedCount = books.count { it.learned }
                    val unlockedCount = books.count { it.unlocked }
                    // Both counts scan the books on each recomposition. For example, 10 books with
                    // 3 learned and 6 unlocked put 3, 6 and 10 into the text.
                    statsBarText =
                        "\u5b66\u8fc7 $learnedCount \u672c \u00b7 \u5df2\u89e3\u9501 $unlockedCount / ${books.size} \u672c"
                }

                ShelfBar(
                    groups = groups,
                    selectedGroupId = selectedGroupId,
                    statsBarText = statsBarText,
                    contentHorizontalPadding = contentHorizontalPadding,
                    onGroupClick = onItemClick,
                    localizer = localizer
                )

                // Both branches carry the shelf-grid test tag, so a test finds it whether loading
                // or not.
                if (loading) {
                    LoadingPlaceholder(
                        text = localizer("\u52a0\u8f7d\u4e2d\u2026"),
                        modifier = Modifier.weight(1f).fillMaxWidth().testTag("shelf-grid"),
                        tag = "shelf",
                    )
                } else {
                    // Wide fits as many columns of at least 120dp as the width allows, and narrow
                    // always uses two. The columns field is not used here and goes only to
                    // shelfGridItems.
                    LazyVerticalGrid(
                        columns = if (isWide) GridCells.Adaptive(120.dp) else GridCells.Fixed(2),
                        modifier = Modifier.weight(1f).testTag("shelf-grid"),
                        contentPadding = PaddingValues(
                            start = contentHorizontalPadding,
                            top = 4.dp,
                            end = contentHorizontalPadding,
                            bottom = if (isWide) 24.dp else 28.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(if (isWide) 22.dp else 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(if (isWide) 18.dp else 10.dp),
                    ) {
                        shelfGridItems(books, localizer, shelfState, columns, onGroupClick, onScroll)
                    }
                }
            }
        }
    }
}
