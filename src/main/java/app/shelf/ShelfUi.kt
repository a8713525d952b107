/*
 * Builds a bookshelf screen in Jetpack Compose: a top bar with a back button and title, a bar with
 * scrollable group tabs and an optional learned-count summary, and an adaptive grid of book cards.
 * ShelfContent wraps everything in ShelfTheme so one default text style applies, then passes the
 * caller's callbacks down unchanged. Taps on back, a group tab or a book only invoke those
 * callbacks, so the selected group, current lesson and book list change only when the caller
 * passes new parameters. Labels other than book titles, group names and star strings go through
 * the caller's translate function.
 */
package app.shelf

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.words.ui.TalkComposables.SvgIcon
import app.lesson.appScreensFontWeights as AppFontFamily
import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.ShelfBook

/**
 * Cover slot that ignores its resource string, modifier and locked flag and draws nothing; it has
 * the same three-argument shape that ShelfContent and ShelfBookItem expect for cover.
 */
val DefaultBookCover: @Composable (String, Modifier, Boolean) -> Unit = { _, _, _ -> }

/**
 * Composes the top bar, the group bar and the book grid, and derives the summary from the full
 * books list it is given.
 */
@Composable
fun ShelfContent(
    groups: List<Group>,
    selectedGroupId: Int?,
    books: List<ShelfBook>,
    showProgress: Boolean,
    currentLessonId: Int,
    onBack: () -> Unit,
    onGroup: (Int) -> Unit,
    onBook: (ShelfBook) -> Unit,
    translate: (String) -> String,
    modifier: Modifier = Modifier,
    cover: @Composable (String, Modifier, Boolean) -> Unit = BookCoverImage,
) {
    ShelfTheme {
        Column(modifier = modifier.fillMaxSize()) {
            ShelfTopBar(onBack = onBack, horizontalPadding = 16f, translate = translate)
            // With showProgress false the summary is empty, which ShelfBar treats as no summary
            // child, so the tabs get the full width. Example: 10 books with 3 learned gives "3 /
            // 10".
            val summary = if (showProgress) "${books.count { it.learned }} / ${books.size}" else ""
            ShelfBar(
                groups = groups,
                selectedGroupId = selectedGroupId,
                summary = summary,
                horizontalPadding = 16f,
                onGroup = onGroup,
                translate = translate,
            )
            // Adaptive cells fit as many columns of at least 104dp as the width allows and share
            // out the leftover space. A card is selected when its lessonId equals currentLessonId,
            // so books sharing a lessonId would all be highlighted.
            LazyVerticalGrid(columns = GridCells.Adaptive(104.dp)) {
                items(books) { book ->
                    ShelfBookItem(
                        book = book,
                        selected = book.lessonId == currentLessonId,
                        onClick = { onBook(book) },
                        onLabel = translate,
                        cover = cover,
                    )
                }
            }
        }
    }
}

/**
 * Places GroupTabs and the optional summary side by side with a custom measure policy rather than
 * a Row, so the summary is measured first and the tabs get only the width that remains.
 */
@Composable
fun ShelfBar(
    groups: List<Group>,
    selectedGroupId: Int?,
    summary: String,
    horizontalPadding: Float,
    onGroup: (Int) -> Unit,
    translate: (String) -> String,
) {
    val colors = MaterialTheme.colorScheme
    Layout(
        content = {
            GroupTabs(groups = groups, selectedGroupId = selectedGroupId, onGroup = onGroup, translate = translate)
            if (summary.isNotEmpty()) {
                Text(
                    text = translate(summary),
                    modifier = Modifier.testTag("shelf-summary"),
                    color = colors.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFontFamily,
                    lineHeight = 21.sp,
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding.dp)
            .testTag("shelf-bar"),
        // Tabs take the width left over by the summary, which sits at the end.
        measurePolicy = remember {
            // Child 0 is always the tabs and child 1, when present, the summary. A wide summary
            // squeezes the tabs, down to zero width, never the other way round. Example: a 360px
            // maxWidth and a 60px summary leave 300px for the tabs.
            MeasurePolicy { measurables, constraints ->
                val loose = constraints.copy(minWidth = 0, minHeight = 0)
                val summaryPlaceable = measurables.getOrNull(1)?.measure(loose)
                val tabsWidth = (constraints.maxWidth - (summaryPlaceable?.width ?: 0)).coerceAtLeast(0)
                val tabsPlaceable = measurables[0].measure(loose.copy(maxWidth = tabsWidth))
                // The bar is as tall as the taller child, and each child is centred vertically by
                // integer division. Example: heights 40 and 21 give offsets 0 and 9.
                val barHeight = maxOf(tabsPlaceable.height, summaryPlaceable?.height ?: 0)
                layout(constraints.maxWidth, barHeight) {
                    tabsPlaceable.placeRelative(0, (barHeight - tabsPlaceable.height) / 2)
                    // The summary sits flush against the end edge; placeRelative mirrors both
                    // positions in right-to-left layouts.
                    summaryPlaceable?.placeRelative(
                        constraints.maxWidth - summaryPlaceable.width,
                        (barHeight - summaryPlaceable.height) / 2,
                    )
                }
            }
        },
    )
}

/**
 * One card: cover box, title and status line stacked with 6dp gaps. The whole column is the click
 * target, so onClick also fires for locked books; only the pressed look is limited to unlocked
 * ones.
 */
@Composable
fun ShelfBookItem(
    book: ShelfBook,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLabel: (String) -> String,
    cover: @Composable (String, Modifier, Boolean) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // Picks between two fixed colours by system dark mode, independent of the MaterialTheme
    // scheme.
    val lockedTint = Color(if (isSystemInDarkTheme()) 0xFF7F949C else 0xFF737373)
    // Keyed on lessonId so that a grid slot reused for a different book gets a fresh interaction
    // source and does not inherit press state.
    val interactionSource = remember(book.lessonId) { MutableInteractionSource() }
    val pressed = interactionSource.collectIsPressedAsState().value && book.unlocked
    // The selected card's border and lip use secondary; every other card uses outlineVariant.
    val borderColor = if (selected) colors.secondary else colors.outlineVariant

    // Branch order matters: locked beats stars, stars beat learned, and the index label appears
    // only when none apply. Example: a locked book with 2 stars still gets the first label, while
    // an unlocked one with 3 stars gets "★★★" marked as starred.
    val status = when {
        !book.unlocked -> ShelfStatus("未解锁", starred = false)
        book.stars > 0 -> ShelfStatus("★".repeat(book.stars), starred = true)
        book.learned -> ShelfStatus("读完了", starred = false)
        else -> ShelfStatus("第 ${book.index} 本", starred = false)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("shelf-book-${book.lessonId}")
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Modifier order shapes the cover. The offset and the press overlay cover the whole box.
        // The borderColor background painted before the 2dp bottom padding shows as a lip below
        // the face. The clip, surface fill and border apply only to the face above that lip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.6666667f)
                .testTag("shelf-cover-${book.lessonId}")
                // Pressing pushes the cover down onto its 2dp lip.
                .offset(y = if (pressed) 2.dp else 0.dp)
                .drawWithContent {
                    // The 6% black rect is drawn after the content, so it darkens everything drawn
                    // later in the chain, lip included.
                    drawContent()
                    if (pressed) drawRect(Color.Black.copy(alpha = 0.06f))
                }
                .background(borderColor, RoundedCornerShape(12.dp))
                .padding(bottom = 2.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colors.surfaceContainerHigh)
                .border(2.dp, borderColor, RoundedCornerShape(12.dp)),
        ) {
            // A book with a null cover gets no image. The 2dp inner padding keeps the image inside
            // the 2dp border, and the third argument tells the cover slot whether the book is
            // locked.
            book.cover?.let { res -> cover(res, Modifier.fillMaxSize().padding(2.dp), !book.unlocked) }
            // Locked books get a centred 44dp circular icon badge tinted with lockedTint. Unlocked
            // ones get a top-start tag whose label and colour depend on learned.
            if (!book.unlocked) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .background(colors.surface, CircleShape)
                            .border(2.dp, colors.outlineVariant, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        SvgIcon(
                            "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.4\" stroke-linecap=\"round\"><rect x=\"5\" y=\"11\" width=\"14\" height=\"10\" rx=\"2\"/><path d=\"M8 11V7a4 4 0 0 1 8 0v4\"/></svg>",
                            lockedTint,
                            Modifier.size(20.dp),
                        )
                    }
                }
            } else {
                Text(
                    text = onLabel(if (book.learned) "学过" else "新书"),
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp)
                        .background(if (book.learned) colors.primary else colors.secondary, RoundedCornerShape(8.dp))
                        .padding(horizontal = 7.dp, vertical = 1.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 21.sp,
                )
            }
        }
        // Titles are shown untranslated, capped at two lines with an ellipsis, and tinted with
        // lockedTint while the book is locked.
        Text(
            text = book.title,
            color = if (book.unlocked) colors.onSurface else lockedTint,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
            lineHeight = 25.2.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // Star strings are shown as they are and get the fixed star colour and 1sp letter spacing;
        // every other status label goes through onLabel.
        Text(
            text = if (status.starred) status.label else onLabel(status.label),
            modifier = Modifier.layout { measurable, constraints ->
                val placeable = measurable.measure(constraints.copy(minWidth = 0))
                // Measures with a zero minimum width and reports the text's own size, so the
                // status line never claims more width than its text needs.
                layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
            },
            color = if (status.starred) Color(if (isSystemInDarkTheme()) 0xFFFFC800 else 0xFFF2B100) else colors.onSurfaceVariant,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFontFamily,
            letterSpacing = if (status.starred) 1.sp else 0.sp,
            lineHeight = 21.sp,
        )
    }
}

/**
 * A fixed 62dp bar with a 44dp back target, a title weighted to fill the middle, and a 44dp spacer
 * matching the back button, so the title stays centred on the whole bar.
 */
@Composable
fun ShelfTopBar(onBack: () -> Unit, horizontalPadding: Float, translate: (String) -> String) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .drawBehind {
                // Drawn behind the content and ahead of the padding modifier, so the 1dp divider
                // runs along the bar's full width at its bottom edge.
                drawLine(
                    colors.outlineVariant,
                    Offset(0f, size.height),
                    Offset(size.width, size.height),
                    strokeWidth = 1.dp.toPx(),
                )
            }
            .padding(start = horizontalPadding.dp, top = 8.dp, end = horizontalPadding.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description goes through translate, so screen readers announce the
        // translated string for the back target.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clickable(onClick = onBack)
                .semantics { contentDescription = translate("返回") },
            contentAlignment = Alignment.Center,
        ) {
            SvgIcon(
                "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.4\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M15 18l-6-6 6-6\"/></svg>",
                colors.onSurfaceVariant,
                Modifier.size(24.dp),
            )
        }
        Text(
            text = translate("我的书架"),
            modifier = Modifier.weight(1f),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 30.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.size(44.dp))
    }
}

@Composable
fun GroupTabs(
    groups: List<Group>,
    selectedGroupId: Int?,
    onGroup: (Int) -> Unit,
    translate: (String) -> String,
) {
    val colors = MaterialTheme.colorScheme
    val listState = rememberLazyListState()
    // Only the ids feed the effect key, so renaming a group does not start another scroll.
    val groupIds = groups.map { it.id }
    // Keep the selected group's tab in view.
    LaunchedEffect(groupIds, selectedGroupId) {
        // The effect restarts whenever the id list or the selection changes. A null or unknown
        // selectedGroupId gives index -1 and leaves the scroll position alone.
        val index = groups.indexOfFirst { it.id == selectedGroupId }
        if (index >= 0) listState.animateScrollToItem(index)
    }
    LazyRow(
        modifier = Modifier.fillMaxWidth().testTag("shelf-tabs"),
        state = listState,
        contentPadding = PaddingValues(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Selection is shown only by text colour. Tapping just calls onGroup, and the highlight
        // moves once the caller passes the new selectedGroupId back.
        items(groups) { group ->
            Text(
                text = group.name,
                modifier = Modifier.clickable { onGroup(group.id) },
                color = if (group.id == selectedGroupId) colors.primary else colors.onSurfaceVariant,
            )
        }
    }
}

/**
 * Overrides the inherited text style's size, weight, family, letter spacing and line height for
 * all content inside. A Text that sets its own values still overrides these.
 */
@Composable
fun ShelfTheme(content: @Composable () -> Unit) {
    ProvideTextStyle(
        LocalTextStyle.current.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            letterSpacing = 0.sp,
            lineHeight = 24.sp,
        ),
        content,
    )
}

/**
 * Pairs a status label with whether it is a star string. That flag decides whether translation is
 * skipped and which colour and spacing the status line uses.
 */
private data class ShelfStatus(
    val label: String,
    val starred: Boolean,
)
