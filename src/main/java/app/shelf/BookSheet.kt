/*
 * Builds the shelf's book sheet and its list entries. ShelfBookCard wraps BookSheet in ShelfTheme.
 * BookSheet draws a closing scrim and a bottom panel, then hands the body to GrammarSheetContent.
 * The cover slot, BookCoverImage by default, is adapted into the composer-taking form that
 * GrammarSheetContent calls. shelfEntry is a separate pressable row with an icon tile, two text
 * lines and a chevron. Its pressed look comes from its own interaction source and drawing, not
 * from a ripple.
 */
package app.shelf

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.composeInline
import app.ui.TextStyles as ContentComposables
import app.words.ui.TalkComposables.SvgIcon
import app.words.ui.isDarkTheme
import com.dalrenex.talk.core.ShelfBook

/** The shelf's cover slot: the book's cover image, greyed out for a locked book (CoverImageContent). */
val BookCoverImage: @Composable (String, Modifier, Boolean) -> Unit = { path, modifier, dimmed ->
    CoverImageContent(path, modifier, dimmed, currentComposer, 0)
}

@Composable
public fun ShelfBookCard(
    book: ShelfBook,
    onClose: () -> Unit,
    onStudy: () -> Unit,
    onRead: () -> Unit,
    onWords: () -> Unit,
    translate: (String) -> String,
    loading: Boolean,
    content: @Composable (String, Modifier, Boolean) -> Unit = BookCoverImage,
) = ShelfTheme {
    // BookSheet takes its arguments in a different order: onClose first, and the cover slot before
    // the three actions.
    BookSheet(onClose, book, translate, loading, content, onStudy, onRead, onWords)
}


/**
 * A tappable shelf row. The icon tile shows iconSvg in white, or a bold "Aa" when iconSvg is null.
 * Title and subtitle both pass through localize.
 */
@Composable
public fun shelfEntry(
    title: String,
    subtitle: String,
    iconBackground: Color,
    iconAccent: Color,
    iconSvg: String?,
    entryId: String,
    onClick: () -> Unit,
    enabled: Boolean,
    localize: (String) -> String,
) {
    val colors = MaterialTheme.colorScheme
    // The chevron's tint is picked from isDarkTheme() each time this composes.
    val chevronColor = Color(
        if (isDarkTheme()) 0xFF7F949C else 0xFF737373,
    )

    // The row keeps its own interaction source, so the pressed state can be read below. With
    // indication = null there is no ripple, and the lift effect is the only visual press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    // With enabled false, the clickable takes no clicks, and the row stays in its resting look.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("shelf-entry-" + entryId)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // A press only changes the look while the row is enabled.
        val lifted = pressed && enabled
        // While pressed, 2dp of padding is added above and below the drawn card, which moves it
        // 2dp down, and the shadow is not drawn. Because the padding comes before drawBehind, the
        // shadow and backgrounds cover only the area inside it.
        Row(
            // The card sits on a 2dp lip of its border colour and drops onto it while pressed.
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = if (lifted) 2.dp else 0.dp)
                    .drawBehind {
                // The shadow is the card's own size and corner radius, offset 2dp down, in black
                // at 10% alpha.
                if (!lifted) {
                    drawRoundRect(
                        color = Color.Black.copy(alpha = 0.1f),
                        topLeft = Offset(0f, 2.dp.toPx()),
                        size = size,
                        cornerRadius = CornerRadius(16.dp.toPx()),
                    )
                }
            }
                .background(colors.outlineVariant, RoundedCornerShape(16.dp))
                .padding(bottom = 2.dp)
                .background(colors.surface, RoundedCornerShape(16.dp))
                .border(2.dp, colors.outlineVariant, RoundedCornerShape(16.dp))
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The 48dp icon tile has its own lip: iconAccent is drawn 2dp lower behind it, and
            // iconBackground is painted over it with the same 14dp corners.
            Box(
                modifier = Modifier.size(48.dp).drawBehind {
                    drawRoundRect(
                        color = iconAccent,
                        topLeft = Offset(0f, 2.dp.toPx()),
                        size = size,
                        cornerRadius = CornerRadius(14.dp.toPx()),
                    )
                }
                    .background(iconBackground, RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center,
            ) {
                if (iconSvg != null) {
                    SvgIcon(iconSvg, Color.White, Modifier.size(26.dp))
                } else {
                    Text(
                        "Aa",
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = ContentComposables.fontFamily,
                        lineHeight = 36.sp,
                    )
                }
            }
            // The weight gives the text column all the width left over, which keeps the chevron
            // box at the row's end.
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(localize(title), color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp)
                // The subtitle differs from the title only in weight (Medium against Bold).
                Text(localize(subtitle), color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 24.sp)
            }
            // A fixed 20dp slot holds the 18dp chevron, so the text column's width does not depend
            // on the icon.
            Box(
                modifier = Modifier.width(20.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                SvgIcon(
                    svg = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.6\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M9 6l6 6-6 6\"/></svg>",
                    tint = chevronColor,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}

/**
 * The book sheet over the shelf: a scrim that closes it when tapped, and at the bottom a panel with
 * the book's cover, title and actions (GrammarSheetContent). Windows under 600 dp wide are compact.
 */
@Composable
internal fun BookSheet(
    onClose: () -> Unit,
    book: ShelfBook,
    translate: (String) -> String,
    loading: Boolean,
    cover: @Composable (String, Modifier, Boolean) -> Unit,
    onStudy: () -> Unit,
    onRead: () -> Unit,
    onWords: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // The width is read from the configuration, so rotating or resizing the window recomposes the
    // sheet with the new value.
    val compact = LocalConfiguration.current.screenWidthDp < 600
    // The haptic feedback handle is not used here; it is passed to GrammarSheetContent.
    val haptics = LocalHapticFeedback.current
    // The scrim is black at 40% alpha. The pointerInput is keyed on onClose, so a new onClose
    // restarts the tap detector rather than leaving the old lambda in use.
    Box(
        Modifier.fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .pointerInput(onClose) { detectTapGestures { onClose() } }
            .testTag("book-sheet"),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The panel is at most 560dp wide, centred at the bottom by the scrim box's alignment,
        // with only its top corners rounded.
        Column(
            Modifier.widthIn(max = 560.dp).fillMaxWidth()
                // Taps on the panel stay on it and do not reach the scrim.
                .pointerInput(Unit) { detectTapGestures { } }
                .background(colors.surface, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The sheet's body is in compiled form: it draws the cover slot with its composer.
            val coverContent: (String, Modifier, Boolean, Composer, Int) -> Unit = remember(cover) {
                { path, modifier, dimmed, composer, _ -> composeInline(composer) { cover(path, modifier, dimmed) } }
            }
            // GrammarSheetContent returns the body, which is called at once with this Column's
            // scope and the current composer, so it composes inside the panel. coverContent is
            // rebuilt only when cover changes.
            GrammarSheetContent(book, compact, loading, translate, colors, coverContent, haptics, onStudy, onRead, onWords)(this, currentComposer, 0)
        }
    }
}
