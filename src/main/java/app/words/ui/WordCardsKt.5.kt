package app.words.ui

import K.LocalColorScheme
import M0.t_2
import N1.PhonReportBody
import N1.ReviewReportBody
import N1.TextStyles
import W0.s_2
import W1.ModalHost
import android.content.res.Configuration
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.obteno.ui.PhonReport
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.ui.OriginalToast
import app.review.ReviewReport
import app.shelf.ShelfUi
import j3.MediaType
import java.security.MessageDigest
import J0.f_2
import k3.b_2
import app.h5ui.DialogContent
import app.h5ui.H5ThemeColors
import app.update.UpdateSheetContent
import app.words.LocalTranslator
import Z1.l_2

public fun digestKey(s: String, isZh: Boolean): String {
    val md = MessageDigest.getInstance("SHA-256")
    // The NUL separator keeps the language tag apart from the text. The digest is returned as 64
    // lowercase hex chars.
    val hex = "${if (isZh) "zh" else "en"}\u0000${truncate(500, s)}"
    return md.digest(hex.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}

@Composable
public fun subtitleText(s: String) =
    PlacementText(s, color = LocalColorScheme.current.s, fontSize = 16.sp, lineHeight = 24.sp)

public suspend fun ScrollableState.animateFloatValue(to: Float, spec: AnimationSpec<Float>): Float {
    var latest = 0f
    // The animation runs inside this state's scroll mutator at default priority, so it does not
    // overlap another mutation of the same state. Its frames only update latest and move nothing.
    scroll(MutatePriority.Default) {
        animate(
            0f,
            to,
            animationSpec = spec,
            block = { value, _ -> latest = value },
        )
    }
    // The result is the last frame value reported by the animation.
    return latest
}

@Composable
public fun captionText(s: String) =
    Surface(
        color = LocalColorScheme.current.F,
        shape = RoundedCornerShape(12),
    ) {
        Text(
            text = s,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = LocalColorScheme.current.s,
        )
    }

@Composable
public fun ShelfBookCard(
    book: ShelfBook,
    onClose: () -> Unit,
    onStudy: () -> Unit,
    onRead: () -> Unit,
    onWords: () -> Unit,
    onToggle: (Boolean) -> Unit,
    isDark: Boolean,
    content: @Composable (ShelfBook, Modifier) -> Unit = ShelfUi.defaultContent,
) = ShelfUi.ShelfTheme {
    UpdateSheetContent(onClose, book, onToggle, isDark, content, onStudy, onRead, onWords)
}

@Composable
public fun mapLoadingBody(
    message: String,
    modifier: Modifier,
    messageTag: String = "map-load-message",
) {
    val metrics = WordComposables.rememberWindowSize()
    val width = metrics.width
    val height = metrics.height
    // Wide landscape windows scale the side padding with the width.
    val wide = width > height && width >= 640f
    // For example, a width of 1000 gives 25dp, 2000 is capped at 30dp, and 640 gives 16dp.
    val horizontal = if (wide) (width * 0.025f).dp.coerceIn(16.dp, 30.dp) else 16.dp
    Box(
        modifier.fillMaxSize().testTag("map-body"),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier =
                Modifier.fillMaxWidth(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = horizontal,
                        top = 4.dp,
                        end = horizontal,
                        bottom = if (wide) 24.dp else 28.dp,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(1f).testTag(messageTag).padding(vertical = 24.dp),
                color = H5ThemeColors.tokenColor("faint-ink"),
                style =
                    TextStyle(
                        fontSize = 16.sp,
                        fontWeight = t_2.k,
                        fontFamily = TextStyles.bodyFontFamily,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}

public fun createRequestBody(
    body: String,
    contentType: MediaType,
): f_2 {
    var charset: java.nio.charset.Charset = kotlin.text.Charsets.UTF_8
    var type: MediaType? = contentType
    val declared = contentType.charset(null)
    if (declared == null) {
        // No charset declared: send UTF-8 and say so in the content type.
        type =
            try {
                // For example, "text/plain" becomes "text/plain; charset=utf-8". If the appended
                // string fails to parse, type is null.
                l_2.x("$contentType; charset=utf-8")
            } catch (e: IllegalArgumentException) {
                null
            }
    } else {
        charset = declared
    }
    // The body is encoded with the declared charset, else UTF-8, so length counts bytes, not
    // chars.
    val bytes = body.toByteArray(charset)
    val length = bytes.size
    b_2.c(bytes.size.toLong(), 0L, length.toLong())
    return f_2(type, length, bytes, 0)
}

@Composable
public fun lookBackButton(
    report: PhonReport,
    look: () -> Unit,
    back: () -> Unit,
    leading: String,
    playSample: (String?, String) -> Unit,
) {
    ModalHost(back, null, LocalTranslator.current) {
        PhonReportBody(report, playSample, look, leading, back)
    }
}

public fun indexOfSchemeEnd(
    value: String,
    start: Int,
    end: Int,
    nullable: Boolean,
): Int {
    var index = start
    while (index < end) {
        val char = value[index]
        // Kept chars are ASCII letters and digits, ':', control chars other than tab, and
        // everything from 0x7F up.
        val keep = (char.code < 0x20 && char != '\t') || char.code >= 0x7F ||
            char.code in 0x30..0x39 || char.code in 0x61..0x7A ||
            char.code in 0x41..0x5A || char == ':'
        // Returns the first index whose class differs from nullable. With nullable false that is
        // the first kept char; with nullable true it is the first other char. For "ab:c d" from 0
        // with nullable true, the result is 4.
        if (keep == !nullable) return index
        index++
    }
    // When no index in [start, end) matches, the result is end.
    return end
}

@Composable
public fun reportLookBack(
    report: ReviewReport,
    look: () -> Unit,
    back: () -> Unit,
    backLabel: String,
    playSample: (String?, String) -> Unit,
) {
    ModalHost(back, null, LocalTranslator.current) {
        ReviewReportBody(report, playSample, look, backLabel, back)
    }
}

@Composable
public fun toastOverlay(
    toast: OriginalToast?,
    onDismiss: (OriginalToast) -> Unit,
    onAction: (OriginalToast, String, Int) -> Unit,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Tablet means at least 640dp wide and wider than tall.
    val tablet = configuration.screenWidthDp >= 640 &&
        configuration.screenWidthDp > configuration.screenHeightDp
    // This stays null on the first pass. The early return below still emits the viewport box,
    // whose placement fills this in and triggers recomposition.
    var layout by remember { mutableStateOf<Rect?>(null) }
    Box(
        Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        Box(
            Modifier.fillMaxSize().testTag("source-toast-viewport").onGloballyPositioned { layout = it.boundsInRoot() },
        )
    }
    // Nothing to show until the viewport has been measured and a toast is present.
    val bounds = layout ?: return
    val activeToast = toast ?: return
    // For example, a viewport 1000px wide at density 2 is 500dp, giving 430dp.
    val maxWidth = with(density) { bounds.width.toDp() * 0.86f }
    val toastWidth = if (tablet) minOf(maxWidth, 560.dp) else maxWidth
    // The inset is handed to DialogContent in pixels; non-tablet layouts get the larger 120dp.
    val inset = with(density) { (if (tablet) 24.dp else 120.dp).toPx() }
    // A new toast id starts fresh remembered state for the dialog.
    key(activeToast.id) {
        // A remembered no-op, so back presses and outside taps cannot close the dialog. Only
        // onDismiss reacts.
        val dismissRequest = remember { {} }
        Dialog(
            onDismissRequest = dismissRequest,
            properties = s_2(4, false),
        ) {
            DialogContent(
                layout = bounds,
                inset = inset,
                toast = activeToast,
                toastWidth = toastWidth,
                onDismiss = onDismiss,
                onAction = onAction,
            )
        }
    }
}

/**
 * Only UI_MODE_NIGHT_YES counts as dark; an undefined night mode reads as light.
 */
@Composable
public fun isDarkTheme(): Boolean =
    (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
