/*
 * Compose screens, cards and helpers for a word-learning app, plus a few non-UI utilities. Several
 * composables (WordLearnCard, ExampleSection, showLabeledText, showDownloadState, showCoinReceipt)
 * drive the composer by hand. They fold per-parameter change bits into dirty masks, emit layout
 * nodes in a fixed sequence, and leave a restart object on the value returned by composer.t(); the
 * rest are ordinary @Composable functions. WordLearnCard is the main consumer of the others: it
 * passes its masks, re-sliced to each callee's parameter order, into ExampleSection,
 * showLabeledText and the word-part, tag, source and relation pieces. The placement, study-plan,
 * reader, toast and update-sheet composables each render state handed in by the caller and report
 * user actions through callbacks. The remaining helpers parse dates from text, locate a metadata
 * entry inside a font's table directory, build request bodies, hash text into hex keys and drive
 * scroll animations.
 */
@file:JvmMultifileClass
@file:JvmName("WordCardsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.words.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.content.ContentComposables
import app.map.interaction.HighlightedText
import app.theme.styledText
import app.theme.tokenColor
import com.dalrenex.talk.core.reader.ReaderPresentation
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.audio.SpeakButton
import app.book.ui.LayoutPlacer
import app.theme.fontWeights
import app.h5ui.ViewportUtils
import app.words.cards.ScreenBuilders
import app.words.WordBoxContent
import app.words.cards.WordLearnCardRestart
import app.ixnevia.PartState
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.wordPattern
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordVocabulary
import app.h5ui.H5ThemeColors
import app.lesson.TextStyles
import app.pictures.PictureImage
import app.pictures.clipPicture
import app.words.learn.DefaultWordImage
import app.words.learn.LearningMode
import app.words.WordFeedback
import K.M_2
import K.O_2
import N.U_2
import N.V0
import N.l0_2
import N.p0_2
import android.graphics.Bitmap
import androidx.compose.foundation.layout.FillElement
import app.book.ui.OptionAction
import app.book.ui.WordScreenContent
import app.lesson.ConditionalRunnable
import app.composables.EntriesScreenContent
import app.lesson.ProgressAndTilesContent
import app.lesson.LabeledTextContent
import app.lesson.LearningMode
import app.words.WordChipsContent
import app.plan.ui.PlanLambda
import app.plan.ui.PlanStep
import app.update.Available
import app.update.Downloading
import app.update.Error
import app.update.NoneStatus
import app.update.ReadyToInstall
import app.update.UpdateInfo
import app.update.UpdateSheetContent
import app.update.UpdateSheetRestart
import app.update.UpdateState
import app.update.UpdateUtils
import app.weekly.CoinReceiptComposable
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.core.weekly.ReceiptPosition
import com.dalrenex.talk.core.words.LetterTile
import com.dalrenex.talk.core.words.WordSpelling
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.coerceIn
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
import app.words.LocalTranslator
import Z1.l_2
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.unit.Dp
import app.composables.ScreenHost
import app.ui.appFontFamily
import com.dalrenex.talk.core.placement.PlacementResult
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.placement.PlacementPhase
import com.dalrenex.talk.core.placement.PlacementState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import app.book.ui.rememberKaraoke
import app.composables.LearningScaffold
import app.h5ui.themeColor
import app.image.AssetImage
import app.json.JsonObject
import app.lesson.AppUi
import app.lesson.DisplayFont
import app.lesson.PlanHeaderContent
import app.lesson.RecordingPhase
import app.outfit.rememberOutfitState
import app.plan.ui.PlanNavigation
import app.plan.ui.PlanStepContent
import app.reader.audio.SentencePlayer
import app.reader.sentences.ReaderPageContent
import app.screen.LocalScreenState
import com.dalrenex.talk.core.StudyPlan
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.reader.ReaderCue
import com.dalrenex.talk.core.string
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import app.composables.composeInline
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.currentComposer
import app.words.ui.TalkComposables.SvgIcon
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import app.composables.LearningSurface
import app.composables.runIfActionEnabled
import com.dalrenex.talk.core.words.WordRelation
import app.words.translate
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.checkOffsetAndCount
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import app.composables.renderScreenWithState
import app.lesson.appScreensFontWeights as AppFontFamily
import androidx.emoji2.text.flatbuffer.MetadataList
import java.util.TimeZone
import java.util.regex.Pattern
import N.*
import K.*
import M0.*
import s0.*
import t.*

@Composable
public fun highlightWords(
    text: String,
    highlightWords: List<String>,
    fontSizeSp: Int,
    lineHeightSp: TextUnit,
    textAlign: TextAlign,
    onWordClick: ((String) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    completedWords: Int = 0,
) {
    // Splits the trimmed text into alternating word and whitespace tokens and colours each word by
    // its position. Words before completedWords are green; otherwise highlightWords[i] ("good",
    // "bad", "miss", "warn") picks the colour, and a missing or other verdict falls back to
    // colors.d when enabled or colors.q when not. Example: "I  like cats" with ["good", "bad"] and
    // completedWords 0 gives I → colors.d, like → colors.w with TextDecoration.c, and cats → the
    // fallback, since index 2 has no verdict.
    val colors = MaterialTheme.colorScheme
    val warnColor = dangerSurfaceColor()
    // greenColor is reached only when completedWords > 0, because the green case needs a word
    // index below completedWords.
    val greenColor = if (completedWords > 0) tokenColor("green") else g0.w_2.g
    val highlighted = buildAnnotatedString {
        // Whitespace runs are kept as their own tokens so that appending every token rebuilds the
        // trimmed text exactly and the annotation offsets line up with it.
        val words = Regex("\\S+|\\s+").findAll(text.trim()).toList()
        var wordIndex = 0
        for (match in words) {
            val value = match.value
            val key = ReaderPresentation.wordKey(value)
            val isHighlightTarget = !value.isBlank()
            // Only non-blank tokens consume an index, so highlightWords[i] and completedWords
            // count words, not tokens; whitespace gets a null index and therefore no verdict and
            // the fallback colour.
            val expectedWordIndex = if (isHighlightTarget) wordIndex else null
            if (isHighlightTarget) {
                wordIndex += 1
            }
            val verdict = expectedWordIndex?.let { highlightWords.getOrNull(it) }
            // The order of cases sets precedence: the completed-word check wins over any verdict,
            // and "bad" and "miss" share one colour.
            val color = when {
                expectedWordIndex != null && expectedWordIndex < completedWords -> greenColor
                verdict == "good" -> colors.d
                verdict == "bad" || verdict == "miss" -> colors.w
                verdict == "warn" -> warnColor
                enabled -> colors.d
                else -> colors.q
            }
            withStyle(
                SpanStyle(
                    color = color,
                    textDecoration = if (verdict == "bad" || verdict == "miss") TextDecoration.c else null,
                ),
            ) {
                append(value)
            }
            // After the append, length is the builder's end, so [length - value.length, length)
            // spans exactly the token just added; tokens whose wordKey is empty get no annotation.
            if (key.isNotEmpty()) addStringAnnotation(WORD_TAG, key, length - value.length, length)
        }
    }
    // In the plain Text path each token's SpanStyle colour overrides the base colour set here;
    // size, weight, family, alignment and line height still come from this style.
    val style = LocalTextStyle.current.copy(
        color = if (enabled) colors.d else colors.q,
        fontSize = fontSizeSp.sp,
        fontWeight = FontWeight.m,
        fontFamily = ContentComposables.fontFamily,
        textAlign = textAlign,
        lineHeight = lineHeightSp,
    )
    // Without a click handler the styled string is drawn as plain Text. With one, HighlightedText
    // receives the trimmed raw text, the verdict list and a single colors.d colour instead, so the
    // span colouring built above does not reach it.
    if (onWordClick == null) {
        Text(
            text = highlighted,
            modifier = modifier.fillMaxWidth(),
            style = style,
        )
    } else {
        HighlightedText(
            text = text.trim(),
            onWordClick = onWordClick,
            modifier = modifier,
            style = style,
            interactiveWords = highlightWords,
            color = colors.d,
        )
    }
}

/**
 * Builds the rectangle whose top-left corner is point and whose extent is size; for example, point
 * (10, 20) with size 30×40 gives left 10, top 20, right 40, bottom 60.
 */
public fun pointInRect(point: Offset, size: Size): Rect =
    Rect(
        point.x,
        point.y,
        point.x + size.width,
        point.y + size.height,
    )

/**
 * Centred 16sp caption on a 24sp line in the "muted" token colour, using FontWeight.j both inside
 * styledText and on the Text itself.
 */
@Composable
public fun mutedLabel(text: String) {
    Text(
        text = text.styledText(FontWeight.j, M0.j_2.d),
        color = tokenColor("muted"),
        fontSize = 16.sp,
        fontWeight = FontWeight.j,
        fontFamily = ContentComposables.fontFamily,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
}

/**
 * Annotation tag under which highlightWords stores each token's word key.
 */
private const val WORD_TAG = "word"

// Learn card for one word: picture, word parts, meaning, tags, example, book source and related words.
// On wide screens with a picture the content is split into two rows.
fun WordLearnCard(
    w: MemoryWord,
    showPicture: Boolean,
    compact: Boolean,
    showTranslation: Boolean,
    part: WordPart?,
    partState: PartState,
    relations: List<*>,
    playing: (String) -> Boolean,
    playWord: () -> Unit,
    playExample: () -> Unit,
    playParts: () -> Unit,
    playRelated: (String) -> Unit,
    pictureStyle: Q2.g_2,
    label: (String) -> String,
    composer: N.p_2,
    changed: Int,
    changed1: Int
) {
    composer.X(1737713659)
    // Each of the ten parameters from w to playExample owns a three-bit slot in changed/dirty,
    // slot i at bits 3i+1..3i+3: w at 0xe, showPicture at 0x70, up to playExample at 0x70000000.
    // playParts, playRelated, pictureStyle and label start again at slot 0 in changed1/dirty1. A
    // slot the caller left at zero is filled from composer.h, composer.g or composer.f with 4 or 2
    // shifted into that slot.
    var dirty = changed
    if ((changed and 6) == 0) {
        dirty = (if (composer.h(w)) 4 else 2) or changed
    }
    if ((changed and 48) == 0) {
        dirty = dirty or (if (composer.g(showPicture)) 32 else 16)
    }
    if ((changed and 384) == 0) {
        dirty = dirty or (if (composer.g(compact)) 256 else 128)
    }
    if ((changed and 3072) == 0) {
        dirty = dirty or (if (composer.g(showTranslation)) 2048 else 1024)
    }
    if ((changed and 24576) == 0) {
        dirty = dirty or (if (composer.h(part)) 16384 else 8192)
    }
    if ((changed and 196608) == 0) {
        dirty = dirty or (if (composer.f(partState)) 131072 else 65536)
    }
    if ((changed and 1572864) == 0) {
        dirty = dirty or (if (composer.h(relations)) 1048576 else 524288)
    }
    if ((changed and 12582912) == 0) {
        dirty = dirty or (if (composer.h(playing)) 8388608 else 4194304)
    }
    if ((changed and 100663296) == 0) {
        dirty = dirty or (if (composer.h(playWord)) 67108864 else 33554432)
    }
    if ((changed and 805306368) == 0) {
        dirty = dirty or (if (composer.h(playExample)) 536870912 else 268435456)
    }
    var dirty1 = changed1
    if ((changed1 and 6) == 0) {
        dirty1 = (if (composer.h(playParts)) 4 else 2) or changed1
    }
    if ((changed1 and 48) == 0) {
        dirty1 = dirty1 or (if (composer.h(playRelated)) 32 else 16)
    }
    if ((changed1 and 384) == 0) {
        dirty1 = dirty1 or (if (composer.h(pictureStyle)) 256 else 128)
    }
    if ((changed1 and 3072) == 0) {
        dirty1 = dirty1 or (if (composer.h(label)) 2048 else 1024)
    }
    // The body runs when a checked slot in either mask differs from the unchanged pattern or when
    // composer.B() is false; otherwise only composer.P() runs in the else branch.
    if ((dirty and 306783379) != 306783378 || (dirty1 and 1171) != 1170 || !composer.B()) {
        val colors = composer.k(K.O_2.a) as K.M_2
        val windowSize = ViewportUtils.current(composer)
        val wide = windowSize.isWide()
        val desktop = windowSize.isDesktop()
        // tight holds only for desktop windows no wider than 410. It drops cardPadding from 12 to
        // 4, keeps the second content padding at 12 instead of 22, and switches the bottom pair's
        // alignment to Z.b_2.m.
        val tight = desktop && windowSize.width <= 410f
        val cardPadding = if (tight) 4f else 12f
        val cardShape = z.e_2.b(22f)
        val base = Z.n_2.a
        // The card modifier is built inside out: the "words-learn" full-width base, a colors.B
        // fill in cardShape, a_2.p, a colors.p fill, then cardBorder(2f, colors.B). Each link
        // wraps the previous one, so reordering them changes what is drawn over what.
        val cardBackground = androidx.compose.foundation.a_2.b(
            androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.c_2.f(base, 1f), "words-learn"),
            colors.B,
            cardShape
        )
        val modifier = cardBorder(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.p(cardBackground, 0f, 0f, 0f, 2f, 7),
                colors.p,
                cardShape
            ),
            2f,
            colors.B,
            cardShape
        )
        val defaultAlignment = Z.b_2.a
        val boxMeasurePolicy = t.r.e(defaultAlignment, false)
        val keyHash = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, modifier)
        val nodeFactory = y0.j_2.b
        // Every node follows the same sequence. First composer.Z(); then composer.l(nodeFactory)
        // when composer.O_3 is true, or composer.i0() otherwise. Then come the measure policy and
        // the local map, then the key hash, set only when composer.O_3 is true or composer.K()
        // differs from it, and last the materialized modifier. Each node is matched by a later
        // composer.p(true), so keep the two counts equal when adding or removing nodes.
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = y0.j_2.f
        N.d_2.W(composer, setMeasurePolicy, boxMeasurePolicy)
        val setLocalMap = y0.j_2.e
        N.d_2.W(composer, setLocalMap, localMap)
        val setKeyHash = y0.j_2.g
        if (composer.O_3 || composer.K() != keyHash) {
            b.b_2.r(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = y0.j_2.d
        N.d_2.W(composer, setModifier, materialized)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val scale = androidx.compose.foundation.layout.c_2.f(base, 1f)
        // Values passed to a_2.o below: with a picture on a wide screen they are 22, 22 (12 when
        // tight), 22, 22; otherwise 18, 12, 18, 16.
        val imageHeight = if (wide && w.picture != null) 22f else 18f
        val cardVerticalPadding = if (wide && w.picture != null && !tight) 22f else 12f
        val topCardPadding = if (wide && w.picture != null) 22f else 16f
        val cardContentPadding = androidx.compose.foundation.layout.a_2.o(scale,
            imageHeight,
            cardVerticalPadding,
            imageHeight,
            topCardPadding)
        val contentAlignment = Z.b_2.q
        // The spacing between the content's children is cardPadding (12, or 4 when tight) in the
        // wide picture layout and 10 otherwise.
        val rowMeasurePolicy = t.w_2.a(t.m_2.g(if (wide && w.picture != null) cardPadding else 10f), contentAlignment, composer, 48)
        val keyHash1 = composer.P
        val localMap1 = composer.m()
        val materialized1 = Z.a_2.d(composer, cardContentPadding)
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, rowMeasurePolicy)
        N.d_2.W(composer, setLocalMap, localMap1)
        if (composer.O_3 || composer.K() != keyHash1) {
            b.b_2.r(keyHash1, composer, keyHash1, setKeyHash)
        }
        N.d_2.W(composer, setModifier, materialized1)
        val pictureAlignment = Z.b_2.h
        // The wide layout needs both a wide window and a picture. It arranges the content as a top
        // pair (labels, word) and a bottom pair (picture, details), each child given the factor
        // 0.85 or 1.15 through rowScope.b; every other case falls to the stacked sequence in the
        // else branch.
        if (wide && w.picture != null) {
            composer.V(1760957519)
            val topRowModifier = androidx.compose.foundation.layout.c_2.f(base, 1f)
            val rowSpacing = 24f
            val rowArrangement = t.m_2.g(rowSpacing)
            val rowAlignment = Z.b_2.n
            val columnMeasurePolicy = t.p0_2.b(rowArrangement, rowAlignment, composer, 54)
            val keyHash2 = composer.P
            val localMap2 = composer.m()
            val materialized2 = Z.a_2.d(composer, topRowModifier)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, columnMeasurePolicy)
            N.d_2.W(composer, setLocalMap, localMap2)
            if (composer.O_3 || composer.K() != keyHash2) {
                b.b_2.r(keyHash2, composer, keyHash2, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized2)
            val rowScope = t.t0_2.a_3
            val tagsWeight = rowScope.b(base, 0.85f, true)
            val boxMeasurePolicy1 = t.r.e(defaultAlignment, false)
            val keyHash3 = composer.P
            val localMap3 = composer.m()
            val materialized3 = Z.a_2.d(composer, tagsWeight)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, boxMeasurePolicy1)
            N.d_2.W(composer, setLocalMap, localMap3)
            if (composer.O_3 || composer.K() != keyHash3) {
                b.b_2.r(keyHash3, composer, keyHash3, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized3)
            // Masks are re-sliced for the callee. dirty shr 3 moves showPicture (0x70) and compact
            // (0x380) into showLabeledText's first two slots (0xe, 0x70), and label's slot 0x1c00
            // in dirty1 already sits where showLabeledText expects its fourth argument. Reordering
            // parameters on either side breaks these masks.
            val shiftedDirty = dirty shr 3
            showLabeledText(showPicture, compact, null, label, null, composer, (shiftedDirty and 0x7e) or (dirty1 and 0x1c00), 20)
            composer.p(true)
            val wordWeight = rowScope.b(base, 1.15f, true)
            val boxMeasurePolicy2 = t.r.e(defaultAlignment, false)
            val keyHash4 = composer.P
            val localMap4 = composer.m()
            val materialized4 = Z.a_2.d(composer, wordWeight)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, boxMeasurePolicy2)
            N.d_2.W(composer, setLocalMap, localMap4)
            if (composer.O_3 || composer.K() != keyHash4) {
                b.b_2.r(keyHash4, composer, keyHash4, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized4)
            // (dirty shr 21) and 0x70 moves playWord from slot 8 to slot 1, and (dirty shr 3) and
            // 0x1c00 moves part from slot 4 to slot 3, matching their argument positions here.
            // playing("word") is evaluated during composition.
            WordPartPieces(w.en, playWord, playing("word"), part, 40, label("\u542c\u5355\u8bcd\u548c\u7ffb\u8bd1"), false, composer,
                ((dirty shr 21) and 0x70) or 0x6000 or (shiftedDirty and 0x1c00), 64)
            composer.p(true)
            composer.p(true)
            val bottomRowModifier = androidx.compose.foundation.layout.c_2.f(base, 1f)
            val columnMeasurePolicy1 = t.p0_2.b(t.m_2.g(rowSpacing), if (tight) Z.b_2.m else rowAlignment, composer, 6)
            val keyHash5 = composer.P
            val localMap5 = composer.m()
            val materialized5 = Z.a_2.d(composer, bottomRowModifier)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, columnMeasurePolicy1)
            N.d_2.W(composer, setLocalMap, localMap5)
            if (composer.O_3 || composer.K() != keyHash5) {
                b.b_2.r(keyHash5, composer, keyHash5, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized5)
            val pictureWeight = rowScope.b(base, 0.85f, true)
            val rowMeasurePolicy1 = t.r.e(pictureAlignment, false)
            val keyHash6 = composer.P
            val localMap6 = composer.m()
            val materialized6 = Z.a_2.d(composer, pictureWeight)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, rowMeasurePolicy1)
            N.d_2.W(composer, setLocalMap, localMap6)
            if (composer.O_3 || composer.K() != keyHash6) {
                b.b_2.r(keyHash6, composer, keyHash6, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized6)
            // The enclosing branch condition already required w.picture to be non-null.
            val picture = w.picture!!
            // The height bound differs by window: desktop uses 180 in c_2.t and 160 as the last
            // numeric argument, other windows 220 for both. (dirty1 shl 3) and 0x1c00 moves
            // pictureStyle from slot 2 to slot 3.
            showRichText(picture,
                androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.t(base, 0f,
                    if (desktop) 180f else 220f, 1), 1f),
                true, pictureStyle, if (desktop) 160 else 220, composer, ((dirty1 shl 3) and 0x1c00) or 0x180, 0)
            composer.p(true)
            val detailsWeight = rowScope.b(base, 1.15f, true)
            val columnMeasurePolicy2 = t.w_2.a(t.m_2.g(cardPadding), contentAlignment, composer, 48)
            val keyHash7 = composer.P
            val localMap7 = composer.m()
            val materialized7 = Z.a_2.d(composer, detailsWeight)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, columnMeasurePolicy2)
            N.d_2.W(composer, setLocalMap, localMap7)
            if (composer.O_3 || composer.K() != keyHash7) {
                b.b_2.r(keyHash7, composer, keyHash7, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized7)
            showWordMeaning(w, colors, composer)
            // (dirty1 shr 3) and 0x380 moves label from slot 3 of dirty1 to slot 2, its position
            // in this call.
            showTags(w.en,
                androidx.compose.ui.platform.a_2.a(androidx.compose.ui.layout.a_2.b(base, LayoutPlacer(4)),
                    "words-learn-levels"), label, composer, (dirty1 shr 3) and 0x380)
            ExampleSection(w, tight, wide, cardPadding, part, colors, showTranslation, playing, label, playExample, composer)
            // w keeps slot 0 (dirty and 0xe), and label moves from 0x1c00 in dirty1 to slot 1
            // through shr 6.
            BookSourceLine(w, label, composer, (dirty and 0xe) or ((dirty1 shr 6) and 0x70))
            composer.p(true)
            composer.p(true)
            // In the wide layout the hint comes after both pairs; in the stacked layout it sits
            // between the tags and the example.
            showWordHint(part, partState, playParts, label, wide, w, composer)
            composer.p(false)
        } else {
            composer.V(1762801151)
            val picture = w.picture
            composer.V(1996527699)
            // Stacked layout: the picture, when present, comes first at full width, followed by
            // word parts, meaning, tags, hint, example and source line in that order.
            if (picture != null) {
                t.e_2.a(androidx.compose.foundation.layout.c_2.f(base, 1f), pictureAlignment, false,
                    V.g_2.b(-1957891729, WordBoxContent(picture, pictureStyle, 1), composer), composer, 3126, 4)
            }
            composer.p(false)
            WordPartPieces(w.en, playWord, playing("word"), part, 40, label("\u542c\u5355\u8bcd\u548c\u7ffb\u8bd1"), false, composer,
                ((dirty shr 21) and 0x70) or 0x6000 or ((dirty shr 3) and 0x1c00), 64)
            showWordMeaning(w, colors, composer)
            showTags(w.en,
                androidx.compose.ui.platform.a_2.a(androidx.compose.ui.layout.a_2.b(base, LayoutPlacer(4)),
                    "words-learn-levels"), label, composer, (dirty1 shr 3) and 0x380)
            showWordHint(part, partState, playParts, label, wide, w, composer)
            ExampleSection(w, tight, wide, cardPadding, part, colors, showTranslation, playing, label, playExample, composer)
            BookSourceLine(w, label, composer, (dirty and 0xe) or ((dirty1 shr 6) and 0x70))
            composer.p(false)
        }
        // An empty relation list emits t.e_2.b with c_2.h(base, 0) instead of WordRelationList.
        if (relations.isEmpty()) {
            composer.V(1996551760)
            t.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(base, 0))
            composer.p(false)
        } else {
            composer.V(1996553303)
            // The masks are re-sliced to WordRelationList's order. relations moves from slot 6 to
            // 0 (shr 18), showTranslation from 3 to 1 (shr 6), and playing from 7 to 2 (shr 15).
            // From dirty1, playRelated moves from slot 1 to 3 (shl 6) and label from 3 to 4 (shl
            // 3).
            WordRelationList(relations, showTranslation, playing, playRelated, label, composer,
                ((dirty shr 18) and 0xe) or ((dirty shr 6) and 0x70) or ((dirty shr 15) and 0x380) or
                    ((dirty1 shl 6) and 0x1c00) or ((dirty1 shl 3) and 0xe000))
            composer.p(false)
        }
        composer.p(true)
        composer.V(-1179659187)
        // The wide picture layout already placed showLabeledText in its top pair. So this
        // boxScope-aligned copy, padded 14 and tagged "words-learn-tags", is added only in the
        // stacked layout.
        if (!wide || w.picture == null) {
            val tagsAlignment = boxScope.a(base, defaultAlignment)
            val tagPadding = 14f
            showLabeledText(showPicture, compact, null, label,
                androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.a_2.p(tagsAlignment, tagPadding, tagPadding, 0f,
                    0f, 12), "words-learn-tags"), composer, ((dirty shr 3) and 0x7e) or (dirty1 and 0x1c00), 4)
        }
        composer.p(false)
        composer.p(true)
    } else {
        composer.P()
    }
    // Runs on both paths. When composer.t() is non-null, its field d gets a WordLearnCardRestart
    // holding every argument and the caller's changed and changed1, not the computed dirty masks.
    val endRestartGroup = composer.t()
    if (endRestartGroup != null) {
        endRestartGroup.d = WordLearnCardRestart(w, showPicture, compact, showTranslation, part, partState, relations,
            playing, playWord, playExample, playParts, playRelated, pictureStyle, label, changed, changed1)
    }
}

// Example sentence with the learned word highlighted, an optional translation and a speak button.
fun ExampleSection(
    word: MemoryWord,
    showPicture: Boolean,
    compact: Boolean,
    gap: Float,
    part: WordPart?,
    colors: K.M_2,
    showTranslation: Boolean,
    playing: (String) -> Boolean,
    label: (String) -> String,
    playExample: () -> Unit,
    composer: N.p_2
) {
    // Draws nothing unless word.example is set; the composer.V group opened here is closed by the
    // composer.p(false) at the end on both paths.
    composer.V(-687025693)
    val example = word.example
    if (example != null) {
        val base = Z.n_2.a
        val fullWidth = androidx.compose.foundation.layout.c_2.f(base, 1f)
        val placement: Z.q_2
        // When showPicture is true and a picture exists, the column keeps the plain base modifier;
        // otherwise ScreenBuilders(lines, spacing) is applied through
        // androidx.compose.ui.layout.a_2.b.
        if (showPicture && word.picture != null) {
            placement = base
        } else {
            // Worked cases: compact with a picture gives spacing = gap and 1 line. Compact without
            // a picture and with no part gives 10 and 1. Compact with a part but no picture, or
            // not compact at all, gives 10 and 2.
            val spacing = if (compact && word.picture != null) gap else 10f
            val lines = if (compact && word.picture != null || part == null && compact) 1 else 2
            placement = androidx.compose.ui.layout.a_2.b(base, ScreenBuilders(lines, spacing))
        }
        val exampleModifier = androidx.compose.ui.platform.a_2.a(fullWidth.d(placement), "words-learn-example")
        val shape = z.e_2.b(14f)
        val background = androidx.compose.foundation.a_2.b(exampleModifier, colors.F, shape)
        // Top padding is 6 when showPicture is true and a picture exists, 12 otherwise; the other
        // three values given to a_2.o are fixed at 14, 12 and 12.
        val topPadding = if (showPicture && word.picture != null) 6f else 12f
        val padded = androidx.compose.foundation.layout.a_2.o(background, 14f, topPadding, 12f, 12f)
        val arrangement = t.m_2.g(10f)
        val startAlignment = Z.b_2.p
        val columnMeasurePolicy = t.w_2.a(arrangement, startAlignment, composer, 6)
        val keyHash = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, padded)
        val nodeFactory = y0.j_2.b
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = y0.j_2.f
        N.d_2.W(composer, setMeasurePolicy, columnMeasurePolicy)
        val setLocalMap = y0.j_2.e
        N.d_2.W(composer, setLocalMap, localMap)
        val setKeyHash = y0.j_2.g
        if (composer.O_3 || composer.K() != keyHash) {
            b.b_2.r(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = y0.j_2.d
        N.d_2.W(composer, setModifier, materialized)
        val textMeasurePolicy = t.w_2.a(t.m_2.c, startAlignment, composer, 0)
        val textKeyHash = composer.P
        val textLocalMap = composer.m()
        val textMaterialized = Z.a_2.d(composer, base)
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, textMeasurePolicy)
        N.d_2.W(composer, setLocalMap, textLocalMap)
        if (composer.O_3 || composer.K() != textKeyHash) {
            b.b_2.r(textKeyHash, composer, textKeyHash, setKeyHash)
        }
        N.d_2.W(composer, setModifier, textMaterialized)
        // Highlight the first occurrence of the word in the example sentence.
        val match = wordPattern(word.en).find(example.en, 0)
        // Only the first match from index 0 is styled. With match.range 7..11 the text splits into
        // substring(0, 7), the styled match value, and substring(12); range.last is inclusive,
        // hence the +1. Without a match the sentence is appended unstyled.
        val annotated = H0.c_2()
        if (match == null) {
            annotated.c(example.en)
        } else {
            annotated.c(example.en.substring(0, match.range.first))
            val highlight = annotated.f(H0.C_2(colors.f, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                65534))
            // The finally pairs annotated.e(highlight) with the annotated.f call above even if the
            // append throws, so the text after the match is not appended inside the colors.f
            // style.
            try {
                annotated.c(match.value)
            } finally {
                annotated.e(highlight)
            }
            annotated.c(example.en.substring(match.range.last + 1))
        }
        val exampleText = annotated.g()
        val fontFamily = fontWeights
        val fontSize = a.a_2.e0(22)
        val lineHeight = a.a_2.e0(33)
        // The example text is 22 on a 33 line height in fontWeights; the translation below uses 18
        // on 27, the same 1.5 ratio.
        K.f2_2.c(exampleText, null, 0L, fontSize, null, M0.t_2.l, fontFamily, 0L, null, null, lineHeight, 0, false, 0, 0, null, null,
            null, composer, 1772544, 6, 261014)
        composer.V(-28304836)
        // The translation appears only when showTranslation is on and example.zh is non-empty; its
        // composer.V group is closed unconditionally after the if.
        if (showTranslation && example.zh.length > 0) {
            val translation = example.zh
            val translationModifier = androidx.compose.foundation.layout.a_2.p(base, 0f, 2f, 0f, 0f, 13)
            val translationSize = a.a_2.e0(18)
            val translationLineHeight = a.a_2.e0(27)
            K.f2_2.b(translation, translationModifier, colors.s, translationSize, null, M0.t_2.j, null, 0L, null, null,
                translationLineHeight, 0, false, 0, 0, null, null, composer, 199728, 6, 130000)
        }
        composer.p(false)
        composer.p(true)
        // The speak button sits in its own box aligned by HorizontalAlignElement(Z.b_2.r), and its
        // playing flag is read from playing("example") at composition time.
        val endAlignment = HorizontalAlignElement(Z.b_2.r)
        val boxMeasurePolicy = t.r.e(Z.b_2.a, false)
        val buttonKeyHash = composer.P
        val buttonLocalMap = composer.m()
        val buttonMaterialized = Z.a_2.d(composer, endAlignment)
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, boxMeasurePolicy)
        N.d_2.W(composer, setLocalMap, buttonLocalMap)
        if (composer.O_3 || composer.K() != buttonKeyHash) {
            b.b_2.r(buttonKeyHash, composer, buttonKeyHash, setKeyHash)
        }
        N.d_2.W(composer, setModifier, buttonMaterialized)
        val examplePlaying = playing("example")
        SpeakButton(0, 4, composer, playExample, null, label("\u542c\u4f8b\u53e5"), examplePlaying)
        composer.p(true)
        composer.p(true)
    }
    composer.p(false)
}

/**
 * Shows the part panel when a part exists. Otherwise it emits a zero-size spacer when not hidden
 * or when the word has a picture, and nothing at all when hidden and pictureless.
 */
@Composable
fun WordHint(part: WordPart?, state: PartState, onPlay: () -> Unit, onHint: (String) -> Unit, hidden: Boolean, word: MemoryWord) {
    if (part != null) {
        WordPartPanel(part, state, onPlay, onHint = onHint)
    } else if (!hidden || word.picture != null) {
        Spacer(Modifier.size(0.dp))
    }
}

/**
 * Wraps the part's pieces in a full-width, centred flow with 6dp gaps in both directions, so the
 * pieces wrap onto new lines instead of overflowing.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordPartCard(part: WordPart) {
    val colors = MaterialTheme.colorScheme
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        WordPartPieces(part, colors)
    }
}

fun showLabeledText(
    selected: Boolean,
    active: Boolean,
    label: String?,
    onClick: ((Any?) -> Unit)?,
    modifier: Z.q_2?,
    composer: N.p_2,
    changed: Int,
    defaults: Int,
) {
    composer.X(1048368602)
    var dirty: Int
    // Slots: selected 0 (0xe), active 1 (0x70), label 2 (0x380), onClick 3 (0x1c00), modifier 4
    // (0xe000). Bits 4 and 0x10 of defaults mark label and modifier as omitted. An omitted
    // argument gets its slot set to 0x180 or 0x6000, and it is replaced by "" or Z.n_2.a only when
    // the body runs.
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(selected)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(active)) 32 else 16)
    }
    val labelDefault = defaults and 4
    var labelValue: String?
    if (labelDefault != 0) {
        dirty = dirty or 0x180
        labelValue = label
    } else if ((changed and 0x180) == 0) {
        labelValue = label
        dirty = dirty or (if (composer.f(label)) 256 else 128)
    } else {
        labelValue = label
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onClick)) 2048 else 1024)
    }
    val modifierDefault = defaults and 0x10
    var modifierValue: Z.q_2?
    if (modifierDefault != 0) {
        dirty = dirty or 0x6000
        modifierValue = modifier
    } else if ((changed and 0x6000) == 0) {
        modifierValue = modifier
        dirty = dirty or (if (composer.f(modifier)) 16384 else 8192)
    } else {
        modifierValue = modifier
    }
    // When the masked bits equal 9362 and composer.B() is true, the body is skipped; labelValue
    // and modifierValue then stay as passed, and the restart below records them unchanged.
    if ((dirty and 0x2493) == 9362 && composer.B()) {
        composer.P()
    } else {
        if (labelDefault != 0) {
            labelValue = ""
        }
        if (modifierDefault != 0) {
            modifierValue = Z.n_2.a
        }
        // Lays out through t.M_2.a with 6 for both spacing arguments and a LabeledTextContent
        // slot; shr 12 moves the modifier's slot from 4 to 0.
        val colors = composer.k(O_2.a) as M_2
        val spacing = 6f
        t.M_2.a(modifierValue, t.m_2.g(spacing), t.m_2.g(spacing), 0, 0, null,
            V.g_2.b(1353152767, LabeledTextContent(selected, active, colors, labelValue, onClick), composer),
            composer, ((dirty shr 12) and 0xe) or 0x1801b0, 56)
    }
    // The restart captures labelValue and modifierValue after default substitution, together with
    // the caller's changed and defaults.
    val scope: p0_2? = composer.t()
    if (scope != null) {
        scope.d = OptionAction(selected, active, labelValue, onClick, modifierValue, changed, defaults)
    }
}

fun showDownloadState(
    state: UpdateState,
    version: String?,
    onStartDownload: (Any?) -> Unit,
    onInstallFile: (Any?) -> Unit,
    onDismiss: () -> Unit,
    composer: N.p_2,
    changed: Int,
) {
    composer.X(-827970906)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.f(state)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(version)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onStartDownload)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onInstallFile)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(onDismiss)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && composer.B()) {
        composer.P()
    } else {
        // NoneStatus shows nothing, but the restart is still registered before the early return,
        // with 0 instead of 1 as its last argument.
        if (state == NoneStatus) {
            val scope: p0_2? = composer.t()
            if (scope != null) {
                scope.d = UpdateSheetRestart(state, version, onStartDownload, onInstallFile, onDismiss, changed, 0)
            }
            return
        }
        val info: UpdateInfo
        // Every visible state carries an UpdateInfo. A state that is none of Available,
        // Downloading, ReadyToInstall or Error throws D0.e_2(0).
        if (state is Available) {
            info = state.update
        } else if (state is Downloading) {
            info = state.update
        } else if (state is ReadyToInstall) {
            info = state.update
        } else {
            if (state !is Error) {
                throw D0.e_2(0)
            }
            info = state.update
        }
        // The sheet can only be dismissed when the update is optional and no download is running.
        val dismissable: Boolean
        // Example: an optional update in Available or Error gives true; the same update while
        // Downloading, or any required update, gives false.
        if (!info.required && state !is Downloading) {
            dismissable = true
        } else {
            dismissable = false
        }
        val notes = UpdateUtils.formatNotes(info.notes)
        composer.V(-966328943)
        // Kotlin's Boolean or evaluates both sides, so composer.g(dismissable) runs on every pass.
        // The dismiss lambda is rebuilt when the onDismiss slot reads 16384, when that call
        // returns true, or when the stored value is N.l_2.a.
        val invalid = ((dirty and 0xe000) == 16384) or composer.g(dismissable)
        var dismissValue = composer.K()
        if (invalid || dismissValue === N.l_2.a) {
            dismissValue = ConditionalRunnable(dismissable, onDismiss, 1)
            composer.f0(dismissValue)
        }
        val onDismissRequest = dismissValue as () -> Unit
        composer.p(false)
        // The sheet receives onDismissRequest, the ConditionalRunnable built from dismissable and
        // onDismiss, while UpdateSheetContent gets onDismiss and dismissable directly.
        E2.D_2.g(onDismissRequest, W0.s_2(4, dismissable, dismissable),
            V.g_2.b(-835908113, UpdateSheetContent(info, state, version, notes, dismissable, onDismiss, onStartDownload, onInstallFile, 1), composer),
            composer, 384, 0)
    }
    val scope: p0_2? = composer.t()
    if (scope != null) {
        scope.d = UpdateSheetRestart(state, version, onStartDownload, onInstallFile, onDismiss, changed, 1)
    }
}

fun showLabeledTextWithStyle(
    text: String?,
    modifier: Z.q_2?,
    fontSize: Long,
    lineHeight: Long,
    fontWeight: M0.t_2?,
    fontFamily: M0.m_2?,
    letterSpacing: Long,
    overflow: S0.g_2?,
    composer: N.p_2,
    changed: Int,
    defaults: Int,
) {
    // Forwards every argument unchanged to PlacementText.
    PlacementText(text, modifier, fontSize, lineHeight, fontWeight, fontFamily, letterSpacing, overflow, composer, changed, defaults)
}

/**
 * Builds an l0.a_2 over image with offset 0 and the bitmap's own width and height as the size,
 * then sets field l to filterQuality.
 */
fun createBitmapPainter(image: g0.g_2, filterQuality: Int): l0.a_2 {
    val bitmap: Bitmap = image.a
    val size = S2.a_2.u(bitmap.width, bitmap.height)
    val painter = l0.a_2(image, 0L, size)
    painter.l = filterQuality
    return painter
}

/**
 * Hands O1.k_2.g the strings "entries" and "open" and an EntriesScreenContent built from navigate,
 * planStep and config; host may be null.
 */
fun openEntriesScreen(host: O1.g_2?, navigate: ((Any?) -> Unit)?, planStep: PlanStep?, config: PlanConfig?) {
    O1.k_2.g(host, "entries", "open", EntriesScreenContent(navigate, planStep, config, 21))
}

fun showCoinReceipt(
    state: CoinReceiptState,
    position: ReceiptPosition,
    modifier: Z.q_2?,
    onDepositAll: ((Any?) -> Unit)?,
    composer: N.p_2,
    changed: Int,
) {
    composer.X(-34142859)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.h(state)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // The modifier's slot bits 0x180 are always set, whatever the caller passed, before the
    // callback slot is added.
    val dirtyWithPosition = (if ((changed and 0x30) == 0) dirty or (if (composer.h(position)) 32 else 16) else dirty) or 0x180
    val dirtyWithCallback =
        if ((changed and 0xc00) == 0) dirtyWithPosition or (if (composer.h(onDepositAll)) 2048 else 1024) else dirtyWithPosition
    val modifierValue: Z.q_2?
    if ((dirtyWithCallback and 0x493) == 1170 && composer.B()) {
        composer.P()
        modifierValue = modifier
    } else {
        val defaultModifier = Z.n_2.a
        val empty: U_2 = N.l_2.a
        // A hidden receipt emits nothing and returns after registering the restart with
        // defaultModifier and 0 as its last argument.
        if (!state.visible) {
            val scope: p0_2? = composer.t()
            if (scope != null) {
                scope.d = CoinReceiptComposable(state, position, defaultModifier, onDepositAll, changed, 0)
            }
            return
        }
        val colorSchemeLocal: V0 = O_2.a
        // A background with low luminance counts as a dark theme.
        val dark = g0.r.B((composer.k(colorSchemeLocal) as M_2).p) < 0.2f
        val colors = composer.k(colorSchemeLocal) as M_2
        val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
        composer.V(-528188461)
        // PlanLambda(20) is created once, stored when the slot reads empty, and reused on every
        // later pass, since no argument feeds it.
        var semanticsValue = composer.K()
        if (semanticsValue === empty) {
            semanticsValue = PlanLambda(20)
            composer.f0(semanticsValue)
        }
        val semantics = semanticsValue as (Any?) -> Unit
        composer.p(false)
        // The receipt fills the whole area (c_2.c) with that semantics, and WordScreenContent
        // draws it from dark, position, state, onDepositAll and the colour scheme.
        t.e_2.a(F0.l_2.a(fillMaxSize, semantics), null, false,
            V.g_2.b(1341770059, WordScreenContent(dark, position, state, onDepositAll, colors), composer), composer,
            3072, 6)
        modifierValue = defaultModifier
    }
    val scope: p0_2? = composer.t()
    if (scope != null) {
        scope.d = CoinReceiptComposable(state, position, modifierValue, onDepositAll, changed, 1)
    }
}

// Waits for pointer events until one of the matching type arrives in which no change is consumed,
// none was pressed before and all are pressed now; returns that event's first change.
suspend fun s0.z_2.waitUntilSettled(): Any? {
    // The return is the loop's only exit, so the coroutine stays suspended across any number of
    // events that don't qualify. A single failing change rejects the whole event, and the loop
    // then waits for the next one.
    while (true) {
        val event = g(s0.i_2.Main) as s0.h_2
        if ((event.b and 0x42) != 0) {
            val changes = event.a as List<*>
            var allPressed = true
            val size = changes.size
            for (index in 0 until size) {
                val change = changes[index] as s0.r
                if (change.b() || change.h || !change.d) {
                    allPressed = false
                    break
                }
            }
            if (allPressed) {
                return changes[0]
            }
        }
    }
}

/**
 * Hashes a language prefix ("zh" or "en"), a NUL separator and truncate(500, s) as UTF-8 with
 * SHA-256, and renders the 32 digest bytes as 64 lowercase hex characters. The prefix keeps equal
 * text in the two languages on different keys.
 */
public fun digestKey(s: String, isZh: Boolean): String {
    val md = MessageDigest.getInstance("SHA-256")
    val hex = "${if (isZh) "zh" else "en"}\u0000${truncate(500, s)}"
    // "%02x" formats each Byte as two hex digits, negative bytes included (-1 becomes "ff"), so
    // every key has the same length.
    return md.digest(hex.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}

/**
 * Passes s through PlacementText, which translates it, drawn in LocalColorScheme's .s colour at
 * 16sp on a 24sp line.
 */
@Composable
public fun subtitleText(s: String) =
    PlacementText(s, color = LocalColorScheme.current.s, fontSize = 16.sp, lineHeight = 24.sp)

/**
 * Animates from 0 to `to` and returns the last value the animation reported, which is `to` when it
 * runs to completion. latest starts at 0, so a block that ends before the first frame returns 0.
 */
public suspend fun ScrollableState.animateFloatValue(to: Float, spec: AnimationSpec<Float>): Float {
    var latest = 0f
    // scroll() gives the block use of the state at Default priority, so a competing scroll of
    // higher priority cancels it.
    scroll(MutatePriority.Default) {
        animate(
            0f,
            to,
            animationSpec = spec,
            block = { value, _ -> latest = value },
        )
    }
    return latest
}

/**
 * A rounded caption: RoundedCornerShape(12) takes a percentage, giving 12 percent corners, on the
 * scheme's .F colour with text in .s and 10dp by 4dp padding.
 */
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

/**
 * Shows a centred, scrollable loading message with 16dp spacers above and below, filling the given
 * modifier; messageTag lets callers tag the message text differently.
 */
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
    // Example: width 1000 and height 600 is wide and gives 25dp, while width 1600 gives 40dp,
    // clamped to 30dp; portrait or narrower windows use 16dp.
    val horizontal = if (wide) (width * 0.025f).dp.coerceIn(16.dp, 30.dp) else 16.dp
    Box(
        modifier.fillMaxSize().testTag("map-body"),
        contentAlignment = Alignment.TopStart,
    ) {
        // The column scrolls, so a long message stays reachable in short windows; its bottom
        // padding is 24dp when wide and 28dp otherwise.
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

/**
 * Encodes body with the charset the content type declares, falling back to UTF-8, and wraps the
 * bytes in an f_2 with the resulting type and the byte length.
 */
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
                // Example: "text/plain" becomes "text/plain; charset=utf-8". If that string fails
                // to parse, the body goes out with a null type rather than throwing.
                l_2.x("$contentType; charset=utf-8")
            } catch (e: IllegalArgumentException) {
                null
            }
    } else {
        charset = declared
    }
    // The length passed on is the encoded byte count, which differs from body.length for non-ASCII
    // text; "é" is 2 bytes in UTF-8.
    val bytes = body.toByteArray(charset)
    val length = bytes.size
    // b_2.c is given the array size, offset 0 and that same length, so the checked range is always
    // the whole array.
    b_2.c(bytes.size.toLong(), 0L, length.toLong())
    return f_2(type, length, bytes, 0)
}

/**
 * Same shape as reportLookBack, differing only in the report type and in PhonReportBody as the
 * body; back goes both to ModalHost and to the body.
 */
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
        // keep is true for control characters other than tab, for codes 0x7F and above, for ASCII
        // letters and digits, and for ':'. Everything else, such as space, '/', '.' or '-', is
        // false.
        val keep = (char.code < 0x20 && char != '\t') || char.code >= 0x7F ||
            char.code in 0x30..0x39 || char.code in 0x61..0x7A ||
            char.code in 0x41..0x5A || char == ':'
        // nullable flips the search: false returns the first index whose keep is true, true the
        // first whose keep is false. Example: "ab c" from 0 returns 2 (the space) with nullable
        // true, and 0 with nullable false; reaching end returns end.
        if (keep == !nullable) return index
        index++
    }
    return end
}

/**
 * Shows the review report in a ModalHost with the current translator; back goes both to the host
 * and to ReviewReportBody.
 */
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

/**
 * Measures the safe-drawing viewport first, then shows the toast in a Dialog placed against those
 * bounds with a width and inset chosen by window size.
 */
@Composable
public fun toastOverlay(
    toast: OriginalToast?,
    onDismiss: (OriginalToast) -> Unit,
    onAction: (OriginalToast, String, Int) -> Unit,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // tablet needs a landscape window at least 640dp wide; for example, 800×600 qualifies, while
    // 600×800 and 620×400 do not.
    val tablet = configuration.screenWidthDp >= 640 &&
        configuration.screenWidthDp > configuration.screenHeightDp
    // Starts null, so the first composition only places the viewport box; the onGloballyPositioned
    // callback fills it in, and a later pass shows the toast.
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
    // Example: a viewport 1000px wide at density 2 is 500dp, giving 430dp. Tablets cap this at
    // 560dp, and phones use the 86 percent value as it is.
    val maxWidth = with(density) { bounds.width.toDp() * 0.86f }
    val toastWidth = if (tablet) minOf(maxWidth, 560.dp) else maxWidth
    // inset is converted to pixels because bounds are in root pixels; it is 24dp on tablets and
    // 120dp otherwise.
    val inset = with(density) { (if (tablet) 24.dp else 120.dp).toPx() }
    // Keyed by toast id, so a new toast gets a fresh remembered dismiss lambda and a fresh Dialog
    // rather than the previous toast's state.
    key(activeToast.id) {
        // onDismissRequest does nothing; the toast is dismissed through the onDismiss passed to
        // DialogContent.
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
 * Parses the date found in `text` before `end` into milliseconds since the epoch, in UTC.
 * Throws [IllegalArgumentException] when a part of the date is missing or out of range.
 */
// The cookie date patterns of OkHttp's Cookie, which keeps them private.
private val YEAR_PATTERN = Pattern.compile("(\\d{2,4})[^\\d]*")
private val MONTH_PATTERN = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*")
private val DAY_OF_MONTH_PATTERN = Pattern.compile("(\\d{1,2})[^\\d]*")
private val TIME_PATTERN = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*")

/**
 * Walks the text token by token up to end. Each token is tried as a time, then a day of month,
 * then a month name, then a year, and each field is taken from the first token that matches its
 * pattern. After normalising two-digit years, it checks every range and builds the instant in a
 * non-lenient GregorianCalendar.
 */
fun parseDateMillis(end: Int, text: String): Long {
  var pos = dateCharacterOffset(text, 0, end, false)
  val matcher = j3.l_2.m.matcher(text)
  var year = -1
  var hour = -1
  var dayOfMonth = -1
  var month = -1
  var minute = -1
  var second = -1

  while (pos < end) {
    val tokenEnd = dateCharacterOffset(text, pos + 1, end, true)
    // The region limits matching to the current token, and matches() must cover that whole region,
    // not just its start.
    matcher.region(pos, tokenEnd)

    // The when stops at the first case that succeeds, so one token fills at most one field, and a
    // field already set is never overwritten by a later token.
    when {
      hour == -1 && matcher.usePattern(j3.l_2.m).matches() -> {
        hour = matcher.group(1).toInt()
        minute = matcher.group(2).toInt()
        second = matcher.group(3).toInt()
      }
      dayOfMonth == -1 && matcher.usePattern(j3.l_2.l).matches() -> {
        dayOfMonth = matcher.group(1).toInt()
      }
      month == -1 && matcher.usePattern(j3.l_2.k).matches() -> {
        val monthString = matcher.group(1).lowercase(Locale.US)
        // The month number follows from where the name sits in the month pattern.
        month = j3.l_2.k.pattern().indexOf(monthString) / 4
      }
      year == -1 && matcher.usePattern(j3.l_2.j).matches() -> {
        year = matcher.group(1).toInt()
      }
    }

    pos = dateCharacterOffset(text, tokenEnd + 1, end, false)
  }

  // Two-digit years: 70..99 are 19xx, 0..69 are 20xx.
  if (year in 70..99) year += 1900
  // Example: 95 becomes 1995 and 5 becomes 2005, while 1999 stays as it is; a three-digit year
  // such as 150 is left alone and then fails require(year >= 1601).
  if (year in 0..69) year += 2000

  // Each failed require throws IllegalArgumentException; month == -1 means no token matched the
  // month pattern.
  require(year >= 1601)
  require(month != -1)
  require(dayOfMonth in 1..31)
  require(hour in 0..23)
  require(minute in 0..59)
  require(second in 0..59)

  // With isLenient false, timeInMillis throws IllegalArgumentException for a day the month does
  // not have instead of rolling it into the next month.
  val calendar = GregorianCalendar(k3.b_2.e).apply {
    isLenient = false
    set(Calendar.YEAR, year)
    set(Calendar.MONTH, month - 1)
    set(Calendar.DAY_OF_MONTH, dayOfMonth)
    set(Calendar.HOUR_OF_DAY, hour)
    set(Calendar.MINUTE, minute)
    set(Calendar.SECOND, second)
    set(Calendar.MILLISECOND, 0)
  }
  return calendar.timeInMillis
}

/**
 * Full-width block of 20sp text on a 32sp line. The surface fill and a 2dp outlineVariant border
 * share one 16dp rounded shape, and the padding comes last in the chain, so it sits inside the
 * border.
 */
@Composable
fun renderText(
  text: String,
  modifier: Modifier = Modifier,
) {
  val scheme = MaterialTheme.colorScheme
  Text(
    text = text,
    modifier = modifier
      .fillMaxWidth()
      .background(
        color = scheme.surface,
        shape = RoundedCornerShape(16.dp)
      )
      .border(
        width = 2.dp,
        color = scheme.outlineVariant,
        shape = RoundedCornerShape(16.dp)
      )
      .padding(
        horizontal = 16.dp,
        vertical = 14.dp
      ),
    fontSize = 20.sp,
    fontFamily = appFontFamily,
    lineHeight = 32.sp,
  )
}

/** Finds the font's 'meta' table and returns the emoji metadata stored in its 'Emji' or 'emji' entry. */
fun readFontTable(buffer: MappedByteBuffer): n1.b_2 {
  // Works on a duplicate so that the caller's position and byte order are left as they were; the
  // header is read big-endian.
  val newBuffer = buffer.duplicate()
  newBuffer.order(ByteOrder.BIG_ENDIAN)
  newBuffer.position(newBuffer.position() + 4)  // sfnt version

  // numTables is an unsigned 16-bit count; more than 100 tables is treated as unreadable.
  val numTables = newBuffer.short.toInt() and 0xFFFF
  if (numTables > 100) {
    throw IOException("Cannot read metadata.")
  }
  // Skips the 6 bytes between the table count and the first table record.
  newBuffer.position(newBuffer.position() + 6)

  var offset = -1L
  // Each table record is 16 bytes: tag, checksum, offset and length. Only the offset is kept, as
  // an unsigned 32-bit value.
  for (i in 0 until numTables) {
    val tag = newBuffer.int
    newBuffer.position(newBuffer.position() + 4)  // checksum
    offset = newBuffer.int.toLong() and 0xffffffffL
    newBuffer.position(newBuffer.position() + 4)  // length

    // 'meta'
    if (1835365473 == tag) {
      break
    }
    // Reset after every record that does not match, so -1 after the loop means no record carried
    // the wanted tag.
    offset = -1L
  }
  if (offset == -1L) {
    throw IOException("Cannot read metadata.")
  }

  // Moves to offset itself, because position + (offset − position) equals offset; for example, 28
  // + (400 − 28) = 400.
  newBuffer.position(newBuffer.position() + (offset - newBuffer.position()).toInt())

  // Skips 12 bytes of the table's header, then reads the unsigned 32-bit entry count.
  newBuffer.position(newBuffer.position() + 12)
  val numEntries = newBuffer.int.toLong() and 0xffffffffL

  // Each entry is three 32-bit ints: id, a data offset relative to the table start, and a length
  // that is read only to advance the position.
  for (i in 0 until numEntries) {
    val id = newBuffer.int
    val dataOffset = newBuffer.int.toLong() and 0xffffffffL
    newBuffer.int  // length

    // 'Emji' or 'emji'
    if (1164798569 == id || 1701669481 == id) {
      // The data starts at offset + dataOffset from the start of the buffer; for example, 400 + 52
      // = 452.
      newBuffer.position((offset + dataOffset).toInt())

      val dataBuffer = n1.b_2()
      // From here on the data is read little-endian, unlike the big-endian header above.
      newBuffer.order(ByteOrder.LITTLE_ENDIAN)

      // getInt at an index leaves the position unchanged; the int found there is added to the
      // position to give the value stored in field a. Field d then gets a minus the int stored at
      // a, and field f gets the short at d.
      val rootOffset = newBuffer.getInt(newBuffer.position())
      dataBuffer.g = newBuffer
      dataBuffer.a = newBuffer.position() + rootOffset

      val vtableStart = dataBuffer.a - newBuffer.getInt(dataBuffer.a)
      dataBuffer.d = vtableStart

      dataBuffer.f = (dataBuffer.g as ByteBuffer).getShort(vtableStart).toInt()
      return dataBuffer
    }
  }
  // Reaching here means the table has no entry with either wanted id.
  throw IOException("Cannot read metadata.")
}

/**
 * A raised button: when enabled, a shadow copy sits 4dp lower behind the face, and the face slides
 * down 2dp over 80ms while pressed. There is no ripple, so this offset is the press feedback.
 */
@Composable
fun renderPlacementButton(
  label: String,
  onClick: () -> Unit,
  modifier: Modifier,
  enabled: Boolean = true,
  selected: Boolean = false,
  minHeight: Dp = 50.dp,
) {
  val scheme = MaterialTheme.colorScheme
  val interactionSource = remember { MutableInteractionSource() }
  // The face sinks a little while the button is held down.
  val pressOffset by animateDpAsState(
    targetValue = if (interactionSource.collectIsPressedAsState().value && enabled) 2.dp else 0.dp,
    animationSpec = tween(durationMillis = 80),
    label = "original placement button",
  )
  val shape = RoundedCornerShape(16.dp)
  // Disabled wins over selected: a disabled, selected button uses the outlineVariant fill with
  // onSurfaceVariant text at half alpha.
  val containerColor = if (!enabled) scheme.outlineVariant else if (selected) scheme.primary else scheme.surface
  val shadowColor = if (selected) scheme.onPrimaryContainer else scheme.outlineVariant
  val contentColor =
    if (!enabled) scheme.onSurfaceVariant.copy(alpha = 0.5f) else if (selected) Color.White else scheme.secondary

  // propagateMinConstraints hands the minHeight constraint down to the children, so the shadow and
  // the face share the button's height.
  Box(
    modifier = modifier
      .heightIn(min = minHeight)
      .clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        role = Role.Button,
        onClick = onClick,
      ),
    propagateMinConstraints = true,
  ) {
    if (enabled) {
      Box(modifier = Modifier.matchParentSize().offset(y = 4.dp).background(shadowColor, shape))
    }
    // Only unselected buttons get the 2dp outlineVariant border; the inner 4dp padding keeps the
    // label off the edge.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .offset(y = pressOffset)
        .background(containerColor, shape)
        .then(if (selected) Modifier else Modifier.border(2.dp, scheme.outlineVariant, shape))
        .padding(4.dp),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        text = label,
        modifier = Modifier.fillMaxWidth(),
        color = contentColor,
        fontSize = 18.sp,
        fontWeight = M0.t_2.l,
        fontFamily = appFontFamily,
        textAlign = TextAlign.Center,
        lineHeight = 22.sp,
      )
    }
  }
}

/**
 * Passes header, summary and actions as three slots to ScreenHost inside a full-width column with
 * 16dp spacing; result may be null and is handed on to the header and summary as it is.
 */
@Composable
fun renderPlacementResult(
  result: PlacementResult?,
  home: () -> Unit,
  plan: () -> Unit,
  modifier: Modifier = Modifier,
) {
  val scheme = MaterialTheme.colorScheme
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    ScreenHost(
      { PlacementResultHeader(result) },
      { PlacementResultSummary(result, scheme) },
      { PlacementResultActions(home, plan) },
    )
  }
}

/**
 * Renders the placement test for its current phase. WORDS shows a selectable word grid with two
 * submit buttons, QUESTION and EXPERIENCE show a quiz task, and any other phase shows nothing.
 * Changes leave through toggle, submit and pick.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlacementContent(
    state: PlacementState,
    toggle: (String) -> Unit,
    submit: (Boolean) -> Unit,
    pick: (String) -> Unit,
    modifier: Modifier = Modifier,
    busy: Boolean = false,
) {
    val scheme = MaterialTheme.colorScheme
    val edge = scheme.outlineVariant
    val surface = scheme.surface
    val warm = Color(0xFFA560D6)
    // Dark mode is judged from a surface luminance below 0.5; it picks the darker paper and
    // lighter line colours used by the check badge.
    val dark = surface.luminance() < 0.5f
    val paper = if (dark) Color(0xFF2E2240) else Color(0xFFF3E8FC)
    val line = if (dark) Color(0xFFD7A8FF) else Color(0xFF7A3FAE)
    when (state.phase) {
        PlacementPhase.WORDS -> {
            // The first background fills the whole card in edge, and the bottom padding then
            // shrinks the surface fill by 2dp. This leaves an edge-coloured strip along the
            // bottom, beneath the border.
            Column(
                Modifier
                    .fillMaxWidth()
                    .alpha(if (busy) 0.75f else 1f)
                    .background(edge, RoundedCornerShape(18.dp))
                    .padding(bottom = 2.dp)
                    .background(surface, RoundedCornerShape(18.dp))
                    .border(2.dp, edge, RoundedCornerShape(18.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The round counter and the title share a baseline; the title takes the remaining
                // width and is right-aligned.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        translate("第 ${state.roundNo} / ${state.rounds} 组"),
                        Modifier.alignByBaseline(),
                        color = warm,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 24.sp,
                    )
                    val title = translate("认识的词")
                    val hint = translate("点一下，可以多选")
                    // Untranslated titles keep the system font
                    val label = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = if (title == "认识的词") FontFamily.Default else AppFontFamily,
                            )
                        ) {
                            append(title)
                        }
                        append(hint)
                    }
                    Text(
                        label,
                        Modifier.weight(1f).alignByBaseline(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End,
                        lineHeight = 24.sp,
                    )
                }
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    state.words.forEach { word ->
                        val on = word.id in state.known
                        // Each tile toggles its word id. A known tile is tinted, has a 4dp warm
                        // border instead of a 3dp edge border, and shows a check badge; clicks are
                        // off while busy.
                        Box(
                            Modifier
                                .height(122.dp)
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(13.dp))
                                .background(if (on) warm.copy(alpha = 0.14f) else Color.Transparent, RoundedCornerShape(13.dp))
                                .border(if (on) 4.dp else 3.dp, if (on) warm else edge, RoundedCornerShape(13.dp))
                                .clickable(enabled = !busy) { toggle(word.id) },
                            contentAlignment = Alignment.Center,
                        ) {
                            if (on) Box(Modifier.align(Alignment.TopEnd).padding(7.dp).size(24.dp).clip(CircleShape).background(warm).border(2.dp, line, CircleShape)) {
                                Text("✓", Modifier.align(Alignment.Center), color = paper, fontWeight = FontWeight.Bold)
                            }
                            Text(word.emoji, fontSize = 46.sp)
                            Text(word.text, Modifier.align(Alignment.BottomCenter).padding(bottom = 9.dp), fontSize = 19.sp, fontWeight = FontWeight.Black, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
                // Both buttons get equal width, and IntrinsicSize.Min with fillMaxHeight gives
                // them the height of the taller one.
                Row(
                    Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The buttons differ by submit(true) versus submit(false), and the second is
                    // drawn as selected; both are disabled while either busy flag is set.
                    renderPlacementButton(
                        translate("都不认识"),
                        { submit(true) },
                        Modifier.weight(1f).fillMaxHeight(),
                        enabled = !state.busy && !busy,
                        minHeight = 44.dp,
                    )
                    renderPlacementButton(
                        translate("已选好认识的"),
                        { submit(false) },
                        Modifier.weight(1f).fillMaxHeight(),
                        enabled = !state.busy && !busy,
                        selected = true,
                        minHeight = 44.dp,
                    )
                }
            }
        }
        PlacementPhase.QUESTION, PlacementPhase.EXPERIENCE -> {
            // The quiz JSON is rebuilt only when one of the listed state fields changes. "step" is
            // added only for questionNo > 0; for example, 3, 10 and badge B give "3 / 10 · B".
            // Option ids and labels go into two arrays in the same order, so index i of one
            // matches index i of the other.
            val gs = GrammarTaskState(
                kind = "quiz",
                data = remember(state.prompt, state.question, state.spelling, state.questionNo, state.questions, state.badge, state.options) {
                    JsonObject().apply {
                        addProperty("test", true)
                        addProperty("badge", "综合测评")
                        addProperty("prompt", state.prompt)
                        addProperty("q", state.question)
                        addProperty("spell", state.spelling)
                        if (state.questionNo > 0) addProperty("step", "${state.questionNo} / ${state.questions} · ${state.badge}")
                        add("options", JsonArray().apply { state.options.forEach { add(it.id) } })
                        add("optionLabels", JsonArray().apply { state.options.forEach { add(it.text) } })
                    }
                },
                locked = busy || state.busy || state.selected != null,
                revealed = state.selected,
            )
            // The task is locked once an answer is selected or while either busy flag is set;
            // revealed passes the selection through, and the two trailing callbacks are empty.
            renderTask(gs, pick, {}, {}, Modifier.fillMaxWidth())
        }
        else -> {}
    }
}

/**
 * Returns a launcher object that stays the same across recompositions, while the registration
 * behind it follows the registry, key and contract.
 */
@Composable
fun <I, O> rememberResultLauncher(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ManagedActivityResultLauncher<I, O> {
    val currentContract = rememberUpdatedState(contract)
    val currentOnResult = rememberUpdatedState(onResult)
    // rememberSaveable keeps the key across activity recreation, so the registry registers under
    // the same key again and a result delivered after recreation reaches this caller.
    val key = rememberSaveable { UUID.randomUUID().toString() }
    // error throws IllegalStateException when no owner is provided.
    val owner =
        LocalActivityResultRegistryOwner.current
            ?: error("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
    val launcherHolder = remember { ActivityResultLauncherHolder<I>() }
    // The launcher reads the contract through currentContract, so a new contract is seen without
    // creating a new launcher.
    val activityResultLauncher =
        remember {
            ManagedActivityResultLauncher<I, O>(
                launcherHolder,
                currentContract,
            )
        }
    val registry = owner.activityResultRegistry
    // Re-registers whenever registry, key or contract changes. The callback reads currentOnResult,
    // so a changed onResult alone does not re-register.
    DisposableEffect(registry, key, contract) {
        val liveLauncher =
            registry.register(key, contract) { result ->
                currentOnResult.value(result)
            }
        launcherHolder.launcher = liveLauncher

        // Unregisters the live launcher on leaving composition and before each re-registration, so
        // only one callback is registered under this key at a time.
        onDispose {
            liveLauncher.unregister()
        }
    }

    return activityResultLauncher
}

/**
 * Translates text before display; every other argument goes to Text unchanged, with fontStyle
 * fixed to null.
 */
@Composable
fun PlacementText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
) {
    val translated = translate(text)
    Text(
        text = translated,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontStyle = null,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        lineHeight = lineHeight,
    )
}

/**
 * Springs from 0 to value and scrolls each frame by the difference from the amount consumed so
 * far. The result is what the state actually consumed, which falls short of value when the content
 * reaches an edge.
 */
suspend fun ScrollableState.animateScrollBy(value: Float): Float {
    // FloatRef carries the running total out of the scroll block so that it can be returned after
    // scroll finishes.
    val consumed = Ref.FloatRef()
    scroll(MutatePriority.Default) {
        var lastValue = 0f
        animate(
            initialValue = 0f,
            targetValue = value,
            animationSpec = spring<Float>(),
        ) { currentValue, _ ->
            // The delta of the previous iteration
            val delta = currentValue - lastValue
            // Frames at 0, 30 and 70 give deltas of 30 and 40. The value kept is the total that
            // scrollBy consumed over all frames.
            lastValue += scrollBy(delta)
            consumed.element = lastValue
        }
    }
    return consumed.element
}

/** A rounded chip showing the item's glyph image, or its text when it has no glyph, on the item's colour. */
@Composable
fun ItemChip(item: JsonObject, compact: Boolean = false) {
    // parseColor throws IllegalArgumentException for a colour string it cannot parse, so item "c"
    // must hold a valid colour such as "#FF8800".
    val colour = Color(android.graphics.Color.parseColor(item.string("c")))
    Box(Modifier.size(if (compact) 22.dp else 36.dp)
            .background(colour, RoundedCornerShape(if (compact) 7.dp else 11.dp)),
        contentAlignment = Alignment.Center) {
        // A glyph name is loaded from the app's h5/ui assets; without one, item "text" is drawn in
        // white instead.
        val glyph = item.nullableString("glyph")
        if (glyph != null) AssetImage("file:///android_asset/h5/ui/$glyph", contentDescription = null,
            modifier = Modifier.size(if (compact) 14.dp else 22.dp))
        else Text(item.string("text"), color = Color.White, fontSize = if (compact) 11.sp else 14.sp,
            fontWeight = FontWeight.W700, fontFamily = DisplayFont)
    }
}

/** The word's picture through the caller's picture slot, at most [maxHeight] dp tall and optionally rounded. */
@Composable
private fun showRichText(picture: String, modifier: Modifier, rounded: Boolean, content: @Composable (String, Modifier) -> Unit, maxHeight: Int) {
    // Caps the height at maxHeight dp and, when rounded, clips to 16dp corners before handing the
    // picture and modifier to content; the caller's modifier comes first in the chain.
    content(picture, modifier.heightIn(max = maxHeight.dp).then(if (rounded) Modifier.clip(RoundedCornerShape(16.dp)) else Modifier))
}

/** The study-plan screen: a header, navigation and step content over the bundled plan item catalogue. */
@Composable
private fun StudyPlanScreen(state: PlanStep, onChange: (PlanStep.() -> PlanStep) -> Unit,
        onSave: (PlanStep) -> Unit, onRetest: () -> Unit, onExit: () -> Unit) {
    val config = state.config
    // Load the bundled plan item catalogue once, keyed by item id.
    val context = LocalContext.current
    // remember without keys reads and parses the asset once each time this screen enters
    // composition, and associateBy keeps the last entry for a repeated id.
    val catalogue = remember {
        val text = context.assets.open("h5/ui/plan-items.json").bufferedReader().use { it.readText() }
        parseJson(text).asObject().arrayObjects("entries").associateBy { it.string("id") }
    }
    // The plan build is recomputed only when config changes.
    val build = remember(config) { StudyPlan.build(config) }
    val surface = LocalScreenState.current
    // Fixed mode counts one slot per entry in config.days; other modes use config.n.
    val totalSlots = if (config.mode == "fixed") config.days.size else config.n
    // Continue is gated by step kind: kind 2 needs at least one content, kind 4 at least two
    // slots, and kind 5 at least one slot with items. Every other kind is always enabled.
    val continueEnabled = when (state.kind) {
        2 -> config.contents.isNotEmpty()
        4 -> totalSlots >= 2
        5 -> build.slots.any { it.items.isNotEmpty() }
        else -> true
    }
    val holder = rememberOutfitState()
    // Reset the holder whenever the step changes.
    LaunchedEffect(state.kind) { holder.reset() }

    // Header, navigation and step content are the three slots of LearningScaffold; only the
    // navigation receives continueEnabled and onSave.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        LearningScaffold(
            { PlanHeaderContent(surface, state, onChange, onExit, false) },
            { PlanNavigation(continueEnabled, state, surface, onChange, onSave, config) },
            { PlanStepContent(holder, state, config, totalSlots, build, catalogue, surface, onRetest, onChange) },
        )
    }
}

/** Entry point for the study-plan screen, shown inside the screen host. */
@Composable
fun StudyPlanRoute(state: PlanStep, onChange: (PlanStep.() -> PlanStep) -> Unit,
        onSave: (PlanStep) -> Unit, onRetest: () -> Unit, onExit: () -> Unit,
        onNavigate: ((String) -> Unit)?) {
    // Wraps the study-plan screen in ScreenHost with the optional navigation callback.
    ScreenHost(onNavigate) { StudyPlanScreen(state, onChange, onSave, onRetest, onExit) }
}

/** One reader page: the current page's sentences over a themed background. */
@Composable
private fun ReaderPage(ui: AppUi, cue: ReaderCue, onWordTap: (Int, Int, String) -> Unit, onPageEnd: () -> Unit,
        onSentenceTap: (Int, Int) -> Unit, modifier: Modifier, onSpeak: (String) -> Unit, highlight: String,
        player: SentencePlayer) {
    // ui.readerState must be non-null here; otherwise the !! throws NullPointerException.
    val reader = ui.readerState!!
    // The karaoke state is remembered against the player and the current page's sentences, so
    // turning the page gives it a new sentence list.
    val karaoke = rememberKaraoke(player, reader.currentPage.sentences)
    val colors = MaterialTheme.colorScheme
    val dark = isDarkTheme()
    // recording is true only in RecordingPhase.RECORDING; every other phase counts as not
    // recording.
    val recording = ui.recordingPhase == RecordingPhase.RECORDING
    // Dark theme uses the container colour; light theme blends a pale cream toward the background.
    Box(modifier.background(if (dark) colors.surfaceContainerHigh
            else lerp(Color(0xFFFFF4CC), colors.background, 0.62f))) {
        ReaderPageContent(reader, ui, highlight, recording, colors, onWordTap, karaoke, onSpeak, cue,
            onPageEnd, onSentenceTap)
    }
}
