/*
 * Composables for the word book screens: level bars, a general progress bar, a card with a raised
 * bottom edge, word cards, level filters, the milestone card and dialog, the review banner and the
 * level card. Each one reads counts from a WordLevel, VocabularyBook or ListedWord and turns them
 * into widths, colours and labels. Colours come from tokenColor and the Material colour scheme,
 * and every user-facing string goes through the caller's uiText or toText function before it is
 * shown. Animation runs only when ValueAnimator.areAnimatorsEnabled() is true; with animations
 * off, each animated value starts or stays at its end state. showLevelCard draws its frame with
 * showRoundedCard, and counts are formatted by wordsNumber.
 */
package app.words.ui

// Moved here from WordComposables.kt, unchanged: the word book's pieces (level cards and filters,
// word cards, progress bars, the milestone card and dialog, the review banner), so that they are
// built while the rest of that file (membership, plan gate, merged library code) waits on its jobs.

import android.animation.ValueAnimator
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.dalrenex.talk.core.membership.MembershipStrip
import com.dalrenex.talk.core.membership.MembershipUiState
import com.dalrenex.talk.core.ui.H5ProgressKind
import com.dalrenex.talk.core.ui.OriginalToast
import com.dalrenex.talk.core.ui.h5MissionStyle
import com.dalrenex.talk.core.ui.h5ProgressFraction
import com.dalrenex.talk.core.ui.h5ProgressStyle
import com.dalrenex.talk.core.ui.h5QuickUrgency
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordLevel
import com.dalrenex.talk.core.words.WordVocabulary
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import app.h5ui.tokenColor
import app.lesson.appScreensFontWeights as AppFontFamily
import app.words.WordsMilestone as WordMilestone
import app.words.ui.TalkComposables.SvgIcon

/** 单词等级进度条：金色为已掌握，绿色为剩余里在记的比例。 */
@Composable
fun showLevelProgress(level: WordLevel) {
  val colors = MaterialTheme.colorScheme
  val gold = tokenColor("gold")
  val green = tokenColor("green-mid")
  // The clip rounds the whole track, and it also cuts the ends of both segments, which are drawn
  // with plain RectangleShape.
  Box(
    Modifier
      .fillMaxWidth()
      .height(6.dp)
      .clip(RoundedCornerShape(999.dp))
      .background(colors.outlineVariant, RectangleShape),
  ) {
    // Inside a Row, each child is measured against the width the earlier children left, so gold
    // takes a share of the full width and green a share of what remains. That is why green divides
    // by total - mastered. For example, with total 100, mastered 20 and lit 50, gold is 0.2 of the
    // width and green is 30/80 of the remaining 80%, which is 30% of the bar.
    Row(Modifier.fillMaxSize()) {
      Box(
        Modifier
          .fillMaxHeight()
          .fillMaxWidth(if (level.total > 0) level.mastered.toFloat() / level.total else 0f)
          .background(gold, RectangleShape),
      )
      Box(
        Modifier
          .fillMaxHeight()
          .fillMaxWidth(
            if (level.total > level.mastered) {
              (level.lit - level.mastered).toFloat() / (level.total - level.mastered)
            } else {
              // When every word is mastered or the level has no words, green gets zero width and
              // no division by zero happens.
              0f
            },
          )
          .background(green, RectangleShape),
      )
    }
  }
}
/** 进度条；QUICK 类型不做动画，颜色随紧迫度从填充色渐变到 "bad"。 */
@Composable
fun showProgressBar(fraction: Float, modifier: Modifier, kind: H5ProgressKind, animate: Boolean = true) {
  val style = h5ProgressStyle(kind)
  // NaN and infinite values show as an empty bar, and other values are clamped, so 1.3 draws as
  // full and -0.2 as empty.
  var shown = fraction.takeIf { !it.isInfinite() && !it.isNaN() }?.coerceIn(0f, 1f) ?: 0f
  // QUICK bars, callers passing animate = false and devices with animations turned off all jump
  // straight to the new width. Every other bar eases toward it over the style's transition time.
  if (kind != H5ProgressKind.QUICK && animate && ValueAnimator.areAnimatorsEnabled()) {
    shown = animateFloatAsState(
      shown,
      tween(style.transitionMillis, easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)),
      label = "source-progress-width",
    ).value
  }
  val track = tokenColor(style.trackToken)
  val baseFill = tokenColor(style.fillToken)
  val bad = tokenColor("bad")
  val fill = if (kind == H5ProgressKind.QUICK) {
    // Each channel, alpha included, is blended linearly from the fill colour toward "bad". An
    // urgency of 0 keeps the fill, 1 gives "bad", and 0.5 lands halfway between them.
    val urgency = h5QuickUrgency(shown)
    Color(
      red = (bad.red - baseFill.red) * urgency + baseFill.red,
      green = (bad.green - baseFill.green) * urgency + baseFill.green,
      blue = (bad.blue - baseFill.blue) * urgency + baseFill.blue,
      alpha = (bad.alpha - baseFill.alpha) * urgency + baseFill.alpha,
    )
  } else {
    baseFill
  }
  // The semantics block and the draw block both read this one value, so accessibility reports the
  // same fraction that is drawn.
  val value = shown
  Canvas(
    modifier
      .fillMaxWidth()
      .height(style.height)
      .semantics(mergeDescendants = true) { progressBarRangeInfo = ProgressBarRangeInfo(value, 0f..1f) },
  ) {
    // A radius of half the height gives both the track and the fill fully rounded ends.
    val radius = CornerRadius(size.height / 2f)
    drawRoundRect(track, cornerRadius = radius)
    // At zero no fill is drawn. Otherwise the fill spans width × value from the left edge, so 0.25
    // on a 200px bar covers 50px.
    if (value > 0f) {
      drawRoundRect(fill, size = Size(size.width * value, size.height), cornerRadius = radius)
    }
  }
}
/** 带底部厚边的圆角卡片。 */
@Composable
fun showRoundedCard(
  modifier: Modifier,
  borderColor: Color = MaterialTheme.colorScheme.outlineVariant,
  fill: Color = MaterialTheme.colorScheme.surface,
  corner: Int = 16,
  raised: Boolean = true,
  body: @Composable () -> Unit,
) {
  // The order of modifiers makes the lip. The outer shape is painted in borderColor first, then a
  // 2dp bottom padding shrinks the area that fill and border cover. That leaves a 2dp strip of
  // borderColor showing below the card. When raised is false there is no strip and the card reads
  // as flat.
  Box(
    modifier
      .background(borderColor, RoundedCornerShape(corner.dp))
      .padding(bottom = if (raised) 2.dp else 0.dp)
      .background(fill, RoundedCornerShape(corner.dp))
      .border(2.dp, borderColor, RoundedCornerShape(corner.dp)),
  ) {
    body()
  }
}
/**
 * Grouping always uses US separators, whatever the device locale, so 12345 becomes "12,345".
 */
fun wordsNumber(count: Int): String = NumberFormat.getIntegerInstance(Locale.US).format(count)
/** 单词卡：已掌握为金色并带星标，在记为绿色，未学为虚线框。 */
@Composable
fun showWordMeaningRow(w: ListedWord, onClick: () -> Unit, modifier: Modifier) {
  val colors = MaterialTheme.colorScheme
  val gold = tokenColor("gold")
  val green = tokenColor("green-mid")
  // A box of 5 or more counts as mastered and any box above 0 counts as lit. Box 3 gives a green
  // card, and box 0 gives an unlearned card with a dashed outline.
  val mastered = w.box >= 5
  val lit = w.box > 0
  val accent = if (mastered) gold else if (!lit) colors.outlineVariant else green
  val fill = if (mastered) tokenColor("gold-soft") else if (lit) colors.primaryContainer else colors.surfaceContainerHigh
  val animate = ValueAnimator.areAnimatorsEnabled()
  // The glow is keyed on the word's key and at, so a different word or a new at value gets a fresh
  // Animatable that starts at 0.
  val glow = remember(w.key, w.at) { Animatable(0f) }
  // Only a fresh word on a device with animations on flashes. The glow snaps to 1 and then decays
  // to 0, and the card's scale and gold halo follow it on the way down.
  LaunchedEffect(w.key, w.at, w.fresh, animate) {
    if (w.fresh && animate) {
      glow.snapTo(1f)
      glow.animateTo(0f)
    }
  }
  Box(
    modifier
      .graphicsLayer {
        // At full glow the card scales to 1 + 1/20 = 1.05 and the halo's alpha is 0.4. Both return
        // to normal as the glow reaches 0.
        scaleX = 1f + glow.value / 20f
        scaleY = scaleX
      }
      .drawBehind {
        if (glow.value > 0f) {
          drawRoundRect(gold.copy(alpha = glow.value * 0.4f), cornerRadius = CornerRadius(14.dp.toPx()))
        }
      },
  ) {
    // This uses the same lip trick as showRoundedCard, with the accent showing 2dp below the fill,
    // but only lit cards get the lip.
    val base = Modifier
      .fillMaxWidth()
      .background(accent, RoundedCornerShape(14.dp))
      .padding(bottom = if (lit) 2.dp else 0.dp)
      .background(fill, RoundedCornerShape(14.dp))
    val outline = if (lit) {
      Modifier.border(2.dp, accent, RoundedCornerShape(14.dp))
    } else {
      // Unlearned cards get no solid border. Instead a dashed 2dp stroke is drawn, with 4dp dashes
      // and 4dp gaps, in the outline colour.
      Modifier.drawBehind {
        drawRoundRect(
          accent,
          style = Stroke(2.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx()))),
          cornerRadius = CornerRadius(14.dp.toPx()),
        )
      }
    }
    // A null indication means a tap shows no ripple; the card only calls onClick.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
      base
        .then(outline)
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
        .padding(horizontal = 8.dp, vertical = 10.dp),
      verticalArrangement = Arrangement.spacedBy(1.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        w.en,
        color = if (mastered) goldInk() else if (!lit) colors.outline else litInk(),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AppFontFamily,
        textAlign = TextAlign.Center,
        lineHeight = 21.6.sp,
      )
      // The meaning line keeps at least 24dp of height and is dimmed to 80% for words not yet
      // learned.
      Text(
        w.zh,
        Modifier
          .heightIn(min = 24.dp)
          .alpha(if (lit) 1f else 0.8f),
        color = if (lit) colors.onSurfaceVariant else colors.outline,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
      )
    }
    // Mastered cards get the gold star icon. It is pinned to the top-end corner and pushed 5dp
    // outward and 7dp upward, so it sits over the card's edge.
    if (mastered) {
      SvgIcon(
        "<svg viewBox=\"0 0 24 24\" fill=\"currentColor\"><path d=\"M12 2.5l2.9 6 6.6.8-4.9 4.6 1.3 6.5L12 17.2l-5.9 3.2 1.3-6.5L2.5 9.3l6.6-.8z\"/></svg>",
        gold,
        Modifier
          .align(Alignment.TopEnd)
          .offset(5.dp, (-7).dp)
          .size(20.dp),
      )
    }
  }
}
/** 等级计数过滤器（全部 / 已掌握 / 在记 / 还没学）。 */
@Composable
fun showLevelFilters(level: WordLevel, filter: String, choose: (String) -> Unit, toText: (String) -> String) {
  val colors = MaterialTheme.colorScheme
  Row(
    Modifier
      .fillMaxWidth()
      .padding(top = 10.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
  ) {
    // The key is what choose receives and what filter is compared against. The label is only used
    // for display after toText.
    val filters = listOf(
      "all" to "全部",
      "gold" to "★ 已掌握",
      "lit" to "在记",
      "todo" to "还没学",
    )
    for ((key, label) in filters) {
      val active = filter == key
      val count = when (key) {
        "todo" -> level.total - level.lit
        "gold" -> level.mastered
        "lit" -> level.lit - level.mastered
        else -> level.total
      }
      val interactionSource = remember { MutableInteractionSource() }
      Column(
        Modifier
          .weight(1f)
          .background(if (active) colors.secondaryContainer else colors.surface, RoundedCornerShape(12.dp))
          .border(2.dp, if (active) colors.secondary else colors.outlineVariant, RoundedCornerShape(12.dp))
          .clickable(interactionSource = interactionSource, indication = null) { choose(key) }
          .padding(horizontal = 4.dp, vertical = 7.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Text(
          toText(label),
          color = if (active) activeInk() else colors.onSurfaceVariant,
          fontSize = 14.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 18.2.sp,
          maxLines = 1,
        )
        Text(
          wordsNumber(count),
          color = if (active) activeInk() else colors.onSurfaceVariant,
          fontSize = 15.sp,
          fontWeight = FontWeight.ExtraBold,
          fontFamily = AppFontFamily,
          lineHeight = 19.5.sp,
        )
      }
    }
  }
}
/** 点亮进度横幅：下一个里程碑目标和从上一个里程碑起的进度条。 */
@Composable
fun showMilestoneCard(book: VocabularyBook, uiText: (String) -> String) {
  val colors = MaterialTheme.colorScheme
  // The next target is the first milestone above lit, falling back to total once all milestones
  // are passed. The last target is the highest milestone at or below lit and under the next one,
  // or 0. If the list held 100 and 500 and lit were 230, next would be 500, last would be 100, and
  // 270 would remain.
  val nextMilestone = WordVocabulary.milestones.firstOrNull { it > book.lit } ?: book.total
  val lastMilestone = WordVocabulary.milestones.lastOrNull { it <= book.lit && it < nextMilestone } ?: 0
  // Once lit reaches total, the heading switches to the all-lit message, the remaining count is
  // hidden and the bar is drawn full.
  val done = book.lit >= book.total
  Column(
    Modifier
      .fillMaxWidth()
      .border(2.dp, colors.outlineVariant, RoundedCornerShape(18.dp))
      .padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    Row(
      Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Bottom,
    ) {
      Text(
        uiText(if (done) "全部点亮了，太厉害了！" else "下一个目标：点亮 " + wordsNumber(nextMilestone) + " 个词"),
        Modifier.weight(1f),
        fontSize = 16.sp,
        fontWeight = FontWeight.ExtraBold,
        lineHeight = 24.sp,
      )
      if (!done) {
        Text(
          uiText("还差 " + wordsNumber(nextMilestone - book.lit) + " 个"),
          color = colors.onSurfaceVariant,
          fontSize = 14.sp,
          fontWeight = FontWeight.SemiBold,
          lineHeight = 21.sp,
        )
      }
    }
    val gold = tokenColor("gold")
    val green = tokenColor("green-mid")
    Box(
      Modifier
        .fillMaxWidth()
        .height(12.dp)
        .background(colors.outlineVariant, RoundedCornerShape(999.dp)),
    ) {
      val width = if (done) {
        1f
      } else {
        ((book.lit - lastMilestone).toFloat() / (nextMilestone - lastMilestone).coerceAtLeast(1)).coerceIn(0f, 1f)
      }
      Box(
        Modifier
          .fillMaxHeight()
          .fillMaxWidth(width)
          .background(Brush.horizontalGradient(listOf(green, gold)), RoundedCornerShape(999.dp)),
      )
    }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
      MilestoneTicks(book, nextMilestone, gold, colors, green, uiText)
    }
  }
}
/** 里程碑达成弹层。 */
@Composable
fun showMilestoneDialog(milestone: WordMilestone?, close: () -> Unit, uiText: (String) -> String) {
  val gold = tokenColor("gold")
  val goldText = goldInk()
  val onGold = tokenColor("on-gold")
  val goldSoft = tokenColor("gold-soft")
  val animate = ValueAnimator.areAnimatorsEnabled()
  // Both animatables are keyed on milestone, so each new milestone replays the entrance. With
  // animations off they start at their end values, and the dialog appears already in its finished
  // state.
  val appear = remember(milestone) { Animatable(if (animate) 0f else 1f) }
  val burst = remember(milestone) { Animatable(if (!animate) 2.2f else 0f) }
  val green = tokenColor("green-mid")
  val secondary = MaterialTheme.colorScheme.secondary
  val glow = milestoneGlow()
  // The animateTo calls run one after another in this coroutine, so the burst starts only after
  // the appear animation has finished.
  LaunchedEffect(milestone, animate) {
    if (animate) {
      appear.animateTo(1f)
      burst.animateTo(2.2f)
    }
  }
  OverlaySheet(close, null, uiText, motion = rememberSheetMotion("word-milestone")) {
    MilestoneDialogContent(animate, burst, gold, green, secondary, glow, appear, goldText, goldSoft, uiText, milestone, close, onGold)
  }
}
/** 今天该复习的词提醒横幅，数字单独高亮。 */
@Composable
fun showReviewBanner(count: Int, click: () -> Unit, uiText: (String) -> String, modifier: Modifier) {
  val colors = MaterialTheme.colorScheme
  val ink = Color(0xFFA560D6)
  val border = Color(0xFFCE82FF)
  // The count is located in the translated message by searching for its digits, so the highlight
  // follows it even if a translation moves it. For count 7, "今天有 " is 4 characters long, so
  // characters 4 to 5 are styled. If the digits are missing, the message is shown unstyled.
  val message = uiText("今天有 " + count + " 个词要复习，复习通过就变成金色")
  val start = message.indexOf(count.toString())
  val text = buildAnnotatedString {
    append(message)
    if (start >= 0) {
      addStyle(
        SpanStyle(color = ink, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
        start,
        count.toString().length + start,
      )
    }
  }
  val interactionSource = remember { MutableInteractionSource() }
  // The banner's fill is its border colour at 12% alpha, with a 2dp solid border in the full
  // colour drawn on top.
  Row(
    modifier
      .fillMaxWidth()
      .background(border.copy(alpha = 0.12f), RoundedCornerShape(16.dp))
      .border(2.dp, border, RoundedCornerShape(16.dp))
      .clickable(interactionSource = interactionSource, indication = null, onClick = click)
      .padding(horizontal = 16.dp, vertical = 14.dp),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text("✨", fontSize = 16.sp)
    Text(
      text,
      Modifier.weight(1f),
      color = colors.onSurface,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold,
      lineHeight = 24.sp,
    )
    Text(
      uiText("去复习 ›"),
      color = ink,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold,
      lineHeight = 24.sp,
      maxLines = 1,
    )
  }
}
/** 等级卡片；三星时描金边。 */
@Composable
fun showLevelCard(level: WordLevel, selected: Boolean, choose: () -> Unit, modifier: Modifier, uiText: (String) -> String) {
  val colors = MaterialTheme.colorScheme
  val gold = tokenColor("gold")
  // Three stars always give a gold frame, whether or not the card is selected. Otherwise a
  // selected card uses the secondary colour and an unselected one uses outlineVariant. Selection
  // alone decides the fill, so a selected three-star card has a gold edge over a
  // secondaryContainer face.
  showRoundedCard(
    modifier,
    if (level.stars != 3) (if (selected) colors.secondary else colors.outlineVariant) else gold,
    if (selected) colors.secondaryContainer else colors.surface,
  ) {
    LevelCardBody(choose, level, colors, uiText)
  }
}
