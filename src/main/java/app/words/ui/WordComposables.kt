/*
 * Brings together Compose helpers and screens for the words app with standalone network, JSON and
 * float-packing utilities. The gesture helpers and press/lifecycle state bridges feed the
 * composables: press state drives pressedColor in the membership strip and the sinking face of
 * showOriginalButton, and screenSizeDp supplies the dimensions that size the mission bar.
 * toCanonicalHost depends on decodeIpv6, parseCacheControl builds a CacheControl from OkHttp
 * headers, and the three JSON overloads all funnel into the JsonReader version. detectImageTrim
 * pairs with rowHasInk over a 64 by 64 count grid, while packFloats writes two floats into a Long
 * that the isFinite/isSpecified helpers test.
 */
package app.words.ui

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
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
import androidx.compose.foundation.lazy.layout.IntervalList
import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent
import androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey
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
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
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
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireLayoutCoordinates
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
import coil.compose.AsyncImage
import coil.request.ImageRequest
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
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.Strictness
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import common.AppFontFamily
import common.AppUiState
import common.LevelCardBody
import common.VocabularyPanelBody
import hints.HintFeature
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import membership.MembershipDialogContent
import motion.rememberSheetMotion
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.Protocol
import okio.Buffer
import overlay.OverlaySheet
import plangate.PlanGateContent
import practice.PracticeState
import theme.styledText
import theme.tokenColor
import widgets.LoadingPlaceholder
import words.ImageTrim
import words.MilestoneDialogContent
import words.MilestoneTicks
import words.ScaledArtBox
import words.TrimmedImageBox
import words.WordMilestone
import words.showWordDetailContent
import java.io.FileInputStream
import java.io.IOException
import java.io.Reader
import java.io.Serializable
import java.io.StringReader
import java.net.IDN
import java.net.InetAddress
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext


/** 等到所有指针都抬起。 */
suspend fun AwaitPointerEventScope.awaitAllPointersUp() {
  // Checks the event already in hand first, so when no pointer is pressed the function returns
  // without suspending for a new event.
  if (currentEvent.changes.any { it.pressed }) {
    do {
      // Waits in the Final pass so other handlers see each event first; the loop ends on the first
      // event in which no change is still pressed.
      val event = awaitPointerEvent(PointerEventPass.Final)
    } while (event.changes.any { it.pressed })
  }
}

/** 逐个手势执行 [block]，每次结束后等所有指针抬起。 */
suspend fun PointerInputScope.forEachPointerGesture(block: suspend AwaitPointerEventScope.() -> Unit) {
  // Captures the caller's context once, so cancelling the pointerInput coroutine stops the loop
  // after the gesture in progress.
  val currentContext = currentCoroutineContext()
  awaitPointerEventScope {
    while (currentContext.isActive) {
      block()
      // Waiting for every pointer to lift keeps a finger still down from one gesture from starting
      // the next run of block.
      awaitAllPointersUp()
    }
  }
}

/**
 * Throws NullPointerException carrying message only when value is null; any other value returns
 * normally.
 */
fun checkNotNullOrThrow(value: Any?, message: String) {
  if (value == null) {
    throw NullPointerException(message)
  }
}

/**
 * Accepts radixes 2 through 36 inclusive, so 1 or 37 throws IllegalArgumentException with the
 * range in the message.
 */
fun checkRadix(radix: Int) {
  if (radix !in 2..36) {
    throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
  }
}

/**
 * Int.MAX_VALUE is how Compose marks an unbounded constraint, so this rejects infinite height for
 * vertical scrolling and infinite width for any other orientation; the cross axis is not checked.
 */
fun checkScrollConstraints(constraints: Constraints, orientation: Orientation) {
  if (orientation == Orientation.Vertical) {
    if (constraints.maxHeight == Int.MAX_VALUE) {
      throw IllegalStateException("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
    }
  } else if (constraints.maxWidth == Int.MAX_VALUE) {
    throw IllegalStateException("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
  }
}

/** 只在生命周期至少 STARTED 时收集 StateFlow。 */
@Composable
fun <T> StateFlow<T>.collectWithLifecycle(): State<T> {
  val lifecycleOwner = LocalLifecycleOwner.current
  val minActiveState = Lifecycle.State.STARTED
  val context = EmptyCoroutineContext
  // The flow's current value seeds the state, so the first composition shows it before collection
  // begins.
  val initialValue = value
  val lifecycle = lifecycleOwner.lifecycle
  // produceState restarts the producer whenever the flow, lifecycle, minimum state or context key
  // changes.
  return produceState(initialValue, this, lifecycle, minActiveState, context) {
    // repeatOnLifecycle starts collecting each time the lifecycle reaches STARTED and cancels it
    // when it drops below; while stopped the state keeps the last value seen.
    lifecycle.repeatOnLifecycle(minActiveState) {
      this@collectWithLifecycle.collect { this@produceState.value = it }
    }
  }
}

@Composable
fun InteractionSource.collectPressedAsState(): State<Boolean> {
  val isPressed = remember { mutableStateOf(false) }
  // Keyed on the interaction source, so a new source restarts collection with an empty press list.
  LaunchedEffect(this) {
    // Keeps every outstanding press, so with several fingers down the state stays true until the
    // last press is released or cancelled.
    val presses = mutableListOf<PressInteraction.Press>()
    interactions.collect { interaction ->
      when (interaction) {
        is PressInteraction.Press -> presses.add(interaction)
        is PressInteraction.Release -> presses.remove(interaction.press)
        is PressInteraction.Cancel -> presses.remove(interaction.press)
      }
      // Recomputed after every interaction, including kinds the when ignores, which leave the list
      // unchanged.
      isPressed.value = presses.isNotEmpty()
    }
  }
  return isPressed
}

/**
 * An IntArray is widened element by element into a new LongArray, e.g. [1, 2] becomes [1L, 2L]; a
 * LongArray comes back as the same instance; null or any other Serializable gives null.
 */
fun asLongArray(value: Serializable?): LongArray? {
  if (value is IntArray) {
    return LongArray(value.size) { value[it].toLong() }
  }
  if (value is LongArray) {
    return value
  }
  return null
}

/** 解析 [start, limit) 内的 IPv6 文本；格式不对返回 null。 */
fun decodeIpv6(start: Int, limit: Int, input: String): InetAddress? {
  // Sixteen bytes for eight 16-bit groups; bytes never written stay zero, which the compression
  // step below relies on.
  val address = ByteArray(16)
  var b = 0
  // compress holds the byte index just after "::", or -1 while none has been seen; groupOffset
  // holds where the last hex group's text started so an IPv4 tail can be reparsed from there.
  var compress = -1
  var groupOffset = -1
  var i = start
  while (i < limit) {
    // Text still remaining once all sixteen bytes are filled is rejected.
    if (b == address.size) return null

    if (i + 2 <= limit && input.startsWith("::", i)) {
      // "::" 只允许出现一次
      if (compress != -1) return null
      i += 2
      // The "::" itself reserves one zero group by advancing b by two before compress is set; for
      // "::1", compress becomes 2 and the "1" lands in bytes 2 and 3 before being moved to the
      // end.
      b += 2
      compress = b
      // A trailing "::" ends parsing and leaves the remaining bytes to the zero fill after the
      // loop.
      if (i == limit) break
    } else if (b != 0) {
      // Between groups exactly one colon is required; at b == 0 this branch is skipped, so a lone
      // leading colon reaches the group parser and fails there as an empty group.
      if (input.startsWith(":", i)) {
        i++
      } else if (input.startsWith(".", i)) {
        // 结尾是点分十进制的 IPv4：从上一组开头重新解析
        var ipv4Index = b - 2
        val ipv4Start = ipv4Index
        var pos = groupOffset
        while (pos < limit) {
          if (ipv4Index == address.size) return null
          // Every octet after the first must be preceded by a dot.
          if (ipv4Index != ipv4Start) {
            if (input[pos] != '.') return null
            pos++
          }
          var value = 0
          val octetStart = pos
          while (pos < limit) {
            val c = input[pos]
            if (c < '0' || c > '9') break
            // A digit after a leading zero is rejected, so "01" fails while a lone "0" is
            // accepted.
            if (value == 0 && octetStart != pos) return null
            value = value * 10 + (c - '0')
            // Each octet is capped at 255 as it accumulates, so "256" fails on its third digit.
            if (value > 255) return null
            pos++
          }
          // An empty octet, as in "1..2", fails.
          if (pos - octetStart == 0) return null
          address[ipv4Index++] = value.toByte()
        }
        // Exactly four octets must have been read: ipv4Index has to end two bytes past b, since
        // the dotted part replaces one group with four bytes.
        if (ipv4Index != b + 2) return null
        b += 2
        // The IPv4 part must end the address, so parsing stops here.
        break
      } else {
        return null
      }
    }

    groupOffset = i
    var value = 0
    while (i < limit) {
      // Each character the call maps to something other than -1 is folded into value four bits at
      // a time; the first -1 ends the group.
      val hexDigit = k3.b_2.s(input[i])
      if (hexDigit == -1) break
      value = (value shl 4) + hexDigit
      i++
    }
    val groupLength = i - groupOffset
    // A group needs one to four characters, so an empty group or "12345" is rejected.
    if (groupLength == 0 || groupLength > 4) return null

    // Stores the group big-endian, high byte first; "db8" becomes 0x0d then 0xb8.
    address[b++] = (value ushr 8 and 0xff).toByte()
    address[b++] = (value and 0xff).toByte()
  }

  // Fewer than sixteen bytes is valid only when "::" was seen; the bytes after compress move to
  // the end and the gap is zeroed. For "1::2": b ends at 6 and compress is 4, so bytes 4–5 move to
  // 14–15 and bytes 4–13 become zero.
  if (b != address.size) {
    if (compress == -1) return null
    System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
    address.fill(0.toByte(), compress, compress + (address.size - b))
  }
  // Java returns an Inet4Address from getByAddress when the sixteen bytes are an IPv4-mapped
  // address, and an Inet6Address otherwise.
  return InetAddress.getByAddress(address)
}

fun charEquals(char: Char, other: Char, ignoreCase: Boolean): Boolean {
  if (char == other) return true
  if (!ignoreCase) return false
  // Compares upper-case forms, then lower-cases those, because some characters match only after
  // the second mapping; with ignoreCase false only exact equality counts.
  val upper = Character.toUpperCase(char)
  val otherUpper = Character.toUpperCase(other)
  return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
}

/**
 * Only these exact lower-case identifiers map; any other spelling, including other letter case,
 * throws IOException.
 */
@Throws(IOException::class)
fun parseProtocol(protocol: String): Protocol = when (protocol) {
  "http/1.0" -> Protocol.HTTP_1_0
  "http/1.1" -> Protocol.HTTP_1_1
  "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
  "h2" -> Protocol.HTTP_2
  "spdy/3.1" -> Protocol.SPDY_3
  "quic" -> Protocol.QUIC
  else -> throw IOException("Unexpected protocol: $protocol")
}

/** 沿着父 View 往上找第一个挂了 owner 的 View。 */
fun findViewTreeOwner(view: View): u1.f_2? =
  generateSequence(view, u1.g_2.f).mapNotNull(u1.g_2.g).firstOrNull() as u1.f_2?

fun emojiConsistencySet(): Set<*> {
  // The method is reached by reflection, so on a platform without the class or method the
  // Throwable catch returns an empty set.
  try {
    val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
      .invoke(null) ?: return emptySet<Any>()
    val set = result as Set<*>
    // The set is returned only if each element is an IntArray; a single element of another type
    // makes the whole result empty.
    for (item in set) {
      if (item !is IntArray) return emptySet<Any>()
    }
    return set
  } catch (e: Throwable) {
    return emptySet<Any>()
  }
}

/** 两个打包在一起的 float 是否都是有限值。 */
fun isFinitePair(packed: Long): Boolean {
  // Masks each 32-bit half down to its float exponent field and XORs it with the all-ones
  // exponent, so a half becomes zero exactly when that float is infinite or NaN.
  val masked = (packed and 0x7f8000007f800000L) xor 0x7f8000007f800000L
  // Zero-lane test: a zero half borrows into its top bit on subtraction while its inverse also has
  // that bit set, so the result is non-zero, and the function false, when either float is infinite
  // or NaN.
  return (masked.inv() and (masked - 0x100000001L) and 0x8000000080000000UL.toLong()) == 0L
}

/**
 * Clears both sign bits and compares both halves against one fixed pattern; isUnspecifiedPair is
 * its exact negation, so the two must keep the same mask and pattern.
 */
fun isSpecifiedPair(packed: Long): Boolean = (packed and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L

fun isUnspecifiedPair(packed: Long): Boolean = (packed and 0x7fffffff7fffffffL) == 0x7fc000007fc00000L

/**
 * Character.isWhitespace leaves out no-break spaces such as U+00A0, which isSpaceChar accepts, so
 * the pair covers both groups.
 */
fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

/** 把内容 Uri 只读映射到内存；打不开时返回 null。 */
fun mapUriReadOnly(context: Context, uri: Uri): MappedByteBuffer? {
  val contentResolver = context.contentResolver
  try {
    // Mode "r" requests read access only; use closes the descriptor and the stream on every exit
    // path, including the early returns.
    contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
      if (descriptor == null) return null
      FileInputStream(descriptor.fileDescriptor).use { stream ->
        val channel = stream.channel
        val size = channel.size()
        // Maps the whole file from offset 0; a mapped buffer stays valid after use closes the
        // channel and descriptor.
        return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
      }
    }
  } catch (e: IOException) {
    // A missing or unreadable Uri raises FileNotFoundException, an IOException, so it ends here as
    // null.
    return null
  }
}

fun parseCacheControl(headers: Headers): CacheControl {
  var noCache = false
  var noStore = false
  // -1 is what a seconds field keeps when its directive never appears; max-stale passes
  // Int.MAX_VALUE to the same call where the others pass -1.
  var maxAgeSeconds = -1
  var sMaxAgeSeconds = -1
  var isPrivate = false
  var isPublic = false
  var mustRevalidate = false
  var maxStaleSeconds = -1
  var minFreshSeconds = -1
  var onlyIfCached = false
  var noTransform = false
  var immutable = false

  var canUseHeaderValue = true
  var headerValue: String? = null

  loop@ for (i in 0 until headers.size) {
    val name = headers.name(i)
    val value = headers.value(i)

    when {
      // A second Cache-Control header still has its directives parsed and merged into the same
      // flags; only the raw text is dropped.
      name.equals("Cache-Control", ignoreCase = true) -> {
        if (headerValue != null) {
          // 多个 Cache-Control 头时不能直接复用原值
          canUseHeaderValue = false
        } else {
          headerValue = value
        }
      }
      name.equals("Pragma", ignoreCase = true) -> {
        canUseHeaderValue = false
      }
      else -> continue@loop
    }

    var pos = 0
    while (pos < value.length) {
      var tokenEnd = pos
      // The directive name runs up to the first '=', ',' or ';'.
      while (tokenEnd < value.length && value[tokenEnd] !in "=,;") tokenEnd++
      val directive = value.substring(pos, tokenEnd).trim()
      val parameter: String?

      if (tokenEnd == value.length || value[tokenEnd] == ',' || value[tokenEnd] == ';') {
        // With no '=' the directive has no parameter and scanning resumes after the separator; at
        // the end of the string pos becomes length + 1, which ends the loop.
        pos = tokenEnd + 1
        parameter = null
      } else {
        var parameterStart = tokenEnd + 1
        // Skips spaces and tabs after '=', so "max-age= 60" still yields "60".
        while (parameterStart < value.length && (value[parameterStart] == ' ' || value[parameterStart] == '\t')) {
          parameterStart++
        }

        if (parameterStart < value.length && value[parameterStart] == '"') {
          // 带引号的参数
          val quoteStart = parameterStart + 1
          // An unterminated quote takes the rest of the string as the parameter; after a closing
          // quote, the following comma is read as an empty directive that matches nothing.
          val quoteEnd = value.indexOf('"', quoteStart).let { if (it == -1) value.length else it }
          parameter = value.substring(quoteStart, quoteEnd)
          pos = quoteEnd + 1
        } else {
          pos = parameterStart
          // An unquoted parameter ends at the next ',' or ';' and is trimmed; in "max-age=60,
          // no-cache" it is "60" and pos stops at the comma.
          while (pos < value.length && value[pos] !in ",;") pos++
          parameter = value.substring(parameterStart, pos).trim()
        }
      }

      when {
        "no-cache".equals(directive, ignoreCase = true) -> noCache = true
        "no-store".equals(directive, ignoreCase = true) -> noStore = true
        "max-age".equals(directive, ignoreCase = true) -> maxAgeSeconds = k3.b_2.z(-1, parameter)
        "s-maxage".equals(directive, ignoreCase = true) -> sMaxAgeSeconds = k3.b_2.z(-1, parameter)
        "private".equals(directive, ignoreCase = true) -> isPrivate = true
        "public".equals(directive, ignoreCase = true) -> isPublic = true
        "must-revalidate".equals(directive, ignoreCase = true) -> mustRevalidate = true
        "max-stale".equals(directive, ignoreCase = true) -> maxStaleSeconds = k3.b_2.z(Int.MAX_VALUE, parameter)
        "min-fresh".equals(directive, ignoreCase = true) -> minFreshSeconds = k3.b_2.z(-1, parameter)
        "only-if-cached".equals(directive, ignoreCase = true) -> onlyIfCached = true
        "no-transform".equals(directive, ignoreCase = true) -> noTransform = true
        "immutable".equals(directive, ignoreCase = true) -> immutable = true
      }
    }
  }

  if (!canUseHeaderValue) {
    headerValue = null
  }
  return CacheControl(
    noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate,
    maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, headerValue,
  )
}

fun parseJsonElement(reader: JsonReader): JsonElement {
  val strictness = reader.strictness
  // LEGACY_STRICT is relaxed to LENIENT for this parse, and the finally block restores the
  // caller's setting even when parsing throws.
  if (strictness == Strictness.LEGACY_STRICT) {
    reader.strictness = Strictness.LENIENT
  }
  try {
    return Streams.parse(reader)
  } catch (e: StackOverflowError) {
    throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
  } catch (e: OutOfMemoryError) {
    throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
  } finally {
    reader.strictness = strictness
  }
}

fun parseJsonElement(reader: Reader): JsonElement {
  try {
    val jsonReader = JsonReader(reader)
    val element = parseJsonElement(jsonReader)
    // Trailing content after a non-null top-level value is rejected, e.g. "1 2"; a JsonNull result
    // skips the check.
    if (element !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
      throw JsonSyntaxException("Did not consume the entire document.")
    }
    return element
  } catch (e: MalformedJsonException) {
    throw JsonSyntaxException(e)
  } catch (e: IOException) {
    throw JsonSyntaxException(e)
  } catch (e: NumberFormatException) {
    throw JsonSyntaxException(e)
  }
}

/**
 * Wraps the string in a StringReader so the whole-document check of the Reader overload applies.
 */
fun parseJsonElement(json: String): JsonElement = parseJsonElement(StringReader(json))

/** 菜单状态为打开时弹出上下文菜单。 */
@Composable
fun showContextMenu(state: p.m_2, onDismiss: () -> Unit, modifier: Modifier?, builder: A.n_2) {
  val status = state.a.value
  // Any status other than a p.k_2 shows no menu.
  if (status !is p.k_2) return
  // Remembered per status instance, so a new status rebuilds the provider while recompositions
  // with the same status reuse it.
  val positionProvider = remember(status) { p.g_2(r3.d_2.l0(status.a)) }
  p.n_2.c(positionProvider, onDismiss, Modifier, builder)
}

/** 在节点自身（或 [rect] 指定区域）上请求滚动到可见。 */
suspend fun DelegatableNode.bringIntoView(rect: Rect?) {
  // Returns early for a detached node, because requireLayoutCoordinates needs an attached one.
  if (!node.isAttached) return
  val coordinates = requireLayoutCoordinates()
  val parent = if (!node.isAttached) null else (y0.f_2.j(this, x.i_2.s) as x.a_2?) ?: x.j_2(this)
  // Without a rect the request covers the node's full bounds from its own origin; the lambda is
  // handed over unevaluated, and a null parent skips the request.
  parent?.G(coordinates) { rect ?: coordinates.size.toSize().toRect() }
}

@Composable
fun ContextMenuBox(
  state: p.m_2,
  onDismiss: () -> Unit,
  builder: A.n_2,
  modifier: Modifier?,
  enabled: Boolean,
  content: @Composable () -> Unit,
) {
  // When disabled no pointer input is attached, so the content gets no menu gesture; the keys
  // restart the handler when the state changes.
  val gestures = if (enabled) Modifier.pointerInput(p.f_2.a, p.d_2(state, null)) else Modifier
  // propagateMinConstraints passes the box's minimum size down to the content; the menu is emitted
  // after the content.
  Box((modifier ?: Modifier).then(gestures), propagateMinConstraints = true) {
    content()
    showContextMenu(state, onDismiss, null, builder)
  }
}

/** 任务条：左侧可选图标，中间标签和进度条，底部分隔线。 */
@Composable
fun showMissionProgress(
  label: String,
  done: Int,
  total: Int,
  modifier: Modifier,
  leading: (@Composable () -> Unit)? = null,
) {
  // The bar is skipped only when there is neither a goal (total ≤ 0) nor a leading slot; a leading
  // slot alone still shows the label without a bar.
  if (total <= 0 && leading == null) return
  val screen = screenSizeDp()
  // Padding, font and border sizes come from the current screen size in dp.
  val missionStyle = h5MissionStyle(screen.width, screen.height)
  val muted = tokenColor("muted")
  val line = tokenColor("line")
  Column(Modifier.fillMaxWidth().background(tokenColor("panel"), RectangleShape)) {
    Row(
      Modifier
        .fillMaxWidth()
        .padding(
          horizontal = missionStyle.horizontalPadding,
          vertical = if (leading != null) 4.dp else missionStyle.verticalPadding,
        ),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      leading?.invoke()
      // 标签在上、进度条在下
      val labelPolicy = remember(total, missionStyle) {
        // Remembered on total and missionStyle; measures each child with zero minimums and stacks
        // them at x = 0, taking the full max width and the summed height, e.g. a 20 px label over
        // a 6 px bar gives 26 px.
        MeasurePolicy { measurables, constraints ->
          val loose = constraints.copy(minWidth = 0, minHeight = 0)
          val placeables = measurables.map { it.measure(loose) }
          val height = placeables.sumOf { it.height }
          layout(constraints.maxWidth, height) {
            var y = 0
            placeables.forEach { placeable ->
              placeable.placeRelative(0, y)
              y += placeable.height
            }
          }
        }
      }
      Layout(
        content = {
          Text(
            label,
            Modifier.testTag("source-mission-label"),
            color = muted,
            style = TextStyle(
              fontSize = missionStyle.fontSize.sp,
              fontWeight = FontWeight(missionStyle.fontWeight),
              fontFamily = AppFontFamily,
              fontFeatureSettings = "tnum",
              letterSpacing = 0.sp,
              lineHeight = missionStyle.lineHeight.sp,
              platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
          )
          if (total > 0) {
            // Emitted only for a positive total, so h5ProgressFraction never gets total ≤ 0 from
            // here.
            showProgressBar(
              h5ProgressFraction(done, total),
              Modifier.testTag("source-mission-bar"),
              H5ProgressKind.MISSION,
            )
          }
        },
        modifier = Modifier.weight(1f),
        measurePolicy = labelPolicy,
      )
    }
    // Bottom divider whose thickness comes from the mission style.
    Box(
      Modifier
        .fillMaxWidth()
        .height(missionStyle.bottomBorder)
        .background(line, RectangleShape),
    )
  }
}


/**
 * clip defaults to true exactly when there is elevation; zero elevation with clip false returns
 * the modifier unchanged, while clip true alone still adds a layer that clips to shape.
 */
fun Modifier.elevationShadow(elevation: Dp, shape: Shape, clip: Boolean = elevation > 0.dp): Modifier =
  if (elevation > 0.dp || clip) {
    then(ShadowGraphicsLayerElement(elevation, shape, clip, DefaultShadowColor, DefaultShadowColor))
  } else {
    this
  }

/** 让条目能被父级 PinnableContainer 固定住。 */
@Composable
fun PinnableItem(key: Any?, index: Int, pinnedItemList: w.H, content: @Composable () -> Unit) {
  // Remembered per key and list, so a new key makes a new item instead of inheriting the old one's
  // pin.
  val pinnableItem = remember(key, pinnedItemList) { w.G(key, pinnedItemList) }
  // Written on each composition so the index follows the item as the list shifts.
  pinnableItem.c.intValue = index
  val parentPinnableContainer = LocalPinnableContainer.current
  // Reads and writes in this block are not observed, so updating the parent reference does not
  // schedule a recomposition of this composable.
  Snapshot.withoutReadObservation {
    if (parentPinnableContainer !== pinnableItem.f.value) {
      pinnableItem.f.value = parentPinnableContainer
      // Only when pinnableItem.d is positive is the old value released and pin() called on the new
      // parent, carrying an existing pin across a parent change.
      if (pinnableItem.d.intValue > 0) {
        pinnableItem.e.value?.release()
        pinnableItem.e.value = parentPinnableContainer?.pin()
      }
    }
  }
  // On leaving composition the stored pin() result is released and cleared so it cannot be
  // released twice.
  DisposableEffect(pinnableItem) {
    onDispose {
      pinnableItem.e.value?.release()
      pinnableItem.e.value = null
    }
  }
  // Children see this item as their PinnableContainer, so pins requested inside it go through the
  // item.
  CompositionLocalProvider(LocalPinnableContainer provides pinnableItem, content = content)
}

/** 根 View 的尺寸（dp）；还没布局时退回到 Configuration 的屏幕尺寸。 */
@Composable
fun screenSizeDp(): Size {
  val configuration = LocalConfiguration.current
  val density = LocalDensity.current.density
  val rootView = LocalView.current.rootView
  // Seeds with the root view's current pixel size, which is 0 before the first layout pass.
  val rootSize = remember(rootView) { mutableStateOf(IntSize(rootView.width, rootView.height)) }
  // The listener writes the new size into state on every root layout change and is removed when
  // rootView changes or the composable leaves.
  DisposableEffect(rootView) {
    val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
      rootSize.value = IntSize(view.width, view.height)
    }
    rootView.addOnLayoutChangeListener(listener)
    onDispose { rootView.removeOnLayoutChangeListener(listener) }
  }
  // Pixels are divided by density to get dp, e.g. 1080 px at density 2.625 is about 411.4 dp; a
  // zero dimension falls back to the Configuration screen size for that axis alone.
  return Size(
    if (rootSize.value.width > 0) rootSize.value.width / density else configuration.screenWidthDp.toFloat(),
    if (rootSize.value.height > 0) rootSize.value.height / density else configuration.screenHeightDp.toFloat(),
  )
}

/** 会员提示条：左侧文案，右侧操作胶囊；过期时换成红色系。 */
@Composable
fun showMembershipStrip(strip: MembershipStrip?, onOpen: () -> Unit, uiText: (String) -> String, visible: Boolean) {
  // A null strip renders nothing.
  if (strip == null) return
  val colors = MaterialTheme.colorScheme
  // The theme counts as dark when surface luminance is below 0.4; badge and action text colours
  // switch on this.
  val dark = colors.surface.luminance() < 0.4f
  val interactionSource = remember { MutableInteractionSource() }
  // One press state darkens the background, label and badge together through pressedColor.
  val pressed = interactionSource.collectPressedAsState()
  val background = if (strip.expired) tokenColor("bad-soft") else tokenColor("gold-soft")
  val badge = if (strip.expired) {
    Color(if (dark) 0xFFFF4B4B else 0xFFE5383D)
  } else {
    Color(if (dark) 0xFFFFC800 else 0xFFF2B100)
  }
  val fontSize = 14.sp
  // The clickable passes indication = null, so there is no ripple and the 4% darkening is the only
  // press feedback.
  Row(
    Modifier
      .fillMaxWidth()
      .background(pressedColor(pressed, background), RoundedCornerShape(16.dp))
      .clickable(interactionSource = interactionSource, indication = null, role = Role.Button, onClick = onOpen)
      .padding(start = 14.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      uiText(strip.label),
      Modifier.weight(1f),
      color = pressedColor(pressed, colors.onSurface),
      fontSize = fontSize,
      fontWeight = FontWeight.SemiBold,
      lineHeight = fontSize * 1.5f,
    )
    // 999.dp corners exceed half the pill's height, so both ends are fully rounded.
    Text(
      styledText(uiText(strip.action), FontWeight.Bold),
      Modifier
        .background(pressedColor(pressed, badge), RoundedCornerShape(999.dp))
        .padding(horizontal = 14.dp, vertical = 7.dp),
      color = pressedColor(
        pressed,
        if (strip.expired) Color.White else Color(if (dark) 0xFF3A2800 else 0xFF5A3D00),
      ),
      fontSize = fontSize,
      fontWeight = FontWeight.ExtraBold,
      lineHeight = fontSize * 1.5f,
    )
  }
}


/** 按下时颜色压暗 4%。 */
fun pressedColor(pressed: State<Boolean>, color: Color): Color =
  if (pressed.value) {
    // Scales only the RGB channels by 0.96 and keeps alpha, e.g. (1.0, 0.5, 0.25) becomes (0.96,
    // 0.48, 0.24); reading pressed.value in composition makes callers recompose when the press
    // changes.
    Color(color.red * 0.96f, color.green * 0.96f, color.blue * 0.96f, color.alpha)
  } else {
    color
  }

/** 规范化主机名：IP 地址转成标准写法，域名转 ASCII 小写；无效时返回 null。 */
fun toCanonicalHost(host: String): String? {
  // Any colon marks an IP literal; surrounding brackets are dropped by parsing only the inner
  // range.
  if (host.contains(":")) {
    val address = (
      if (host.startsWith("[") && host.endsWith("]")) {
        decodeIpv6(1, host.length - 1, host)
      } else {
        decodeIpv6(0, host.length, host)
      }
      ) ?: return null
    val bytes = address.address
    // A sixteen-byte result is IPv6; an IPv4-mapped input comes back as four bytes and takes the
    // branch below.
    if (bytes.size == 16) {
      // 找最长的全零段（至少两组），用 "::" 缩写
      var longestRunOffset = -1
      var longestRunLength = 0
      var i = 0
      while (i < bytes.size) {
        val runStart = i
        // A run grows while both bytes of the current group are zero.
        while (i < 16 && bytes[i].toInt() == 0 && bytes[i + 1].toInt() == 0) {
          i += 2
        }
        val runLength = i - runStart
        // Only runs of at least two groups (four bytes) qualify, and only a strictly longer run
        // replaces the earlier one, so the first of equal runs wins.
        if (runLength > longestRunLength && runLength >= 4) {
          longestRunOffset = runStart
          longestRunLength = runLength
        }
        // Skips the non-zero group that ended the run.
        i += 2
      }

      val result = Buffer()
      var j = 0
      while (j < bytes.size) {
        // Writes one colon at the run start, and the colon before the next group supplies the
        // second; a run reaching the end writes its second colon here. 2001:db8:0:0:0:0:0:1
        // becomes "2001:db8::1".
        if (j == longestRunOffset) {
          result.writeByte(':'.code)
          j += longestRunLength
          if (j == 16) result.writeByte(':'.code)
        } else {
          if (j > 0) result.writeByte(':'.code)
          val group = (bytes[j].toInt() and 0xff) shl 8 or (bytes[j + 1].toInt() and 0xff)
          // Hex without leading zeros, so 0x0db8 prints as "db8" and a single zero group as "0".
          result.writeHexadecimalUnsignedLong(group.toLong())
          j += 2
        }
      }
      return result.readUtf8()
    }
    if (bytes.size != 4) {
      throw AssertionError("Invalid IPv6 address: '$host'")
    }
    // Four bytes: InetAddress gives the dotted IPv4 form.
    return address.hostAddress
  }

  try {
    // Other hosts go through IDNA to ASCII and are lower-cased with Locale.US, so the result does
    // not depend on the device locale.
    val result = IDN.toASCII(host).lowercase(Locale.US)
    if (result.isEmpty()) return null
    for (c in result) {
      // Rejects control characters, non-ASCII output and characters that would end or split a host
      // in a URL, such as '/', '?', '@' or ':'.
      if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
        return null
      }
    }
    return result
  } catch (e: IllegalArgumentException) {
    return null
  }
}

/** 会员弹窗里的二维码卡片：二维码 / 加载中 / 加载失败，下面是老师说明。 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showMembershipQr(
  state: MembershipUiState,
  onQrPreview: (String) -> Unit,
  uiText: (String) -> String,
  modifier: Modifier,
) {
  // The first 2dp padding keeps the content clear of the 2dp border; the second sets the inner
  // spacing.
  Column(
    modifier
      .border(2.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(20.dp))
      .background(Color.White, RoundedCornerShape(20.dp))
      .padding(2.dp)
      .padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 10.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The image appears only after loading ends with a non-empty URL; loading comes next, and
    // anything else, such as an empty URL after loading, shows the fallback text.
    if (!state.qrLoading && state.qrUrl.isNotEmpty()) {
      val qrUrl = state.qrUrl
      // Tap and long press both open the preview with the same URL.
      AsyncImage(
        model = qrUrl,
        contentDescription = uiText("伴学老师企业微信二维码"),
        modifier = Modifier
          .size(184.dp)
          .combinedClickable(
            onLongClick = { onQrPreview(qrUrl) },
            onClick = { onQrPreview(qrUrl) },
          ),
        contentScale = ContentScale.Fit,
      )
    } else if (state.qrLoading) {
      LoadingPlaceholder(
        uiText("正在加载二维码…"),
        Modifier.size(184.dp),
        true,
        color = Color(0xFF6B6B6B),
      )
    } else {
      Box(
        Modifier
          .size(184.dp)
          .background(Color(0xFFF7F7F7), RoundedCornerShape(12.dp))
          .padding(18.dp),
        contentAlignment = Alignment.Center,
      ) {
        Text(
          uiText("二维码暂时没加载出来，请直接联系伴学老师"),
          color = Color(0xFF6B6B6B),
          fontSize = 16.sp,
          textAlign = TextAlign.Center,
        )
      }
    }
    // Without a teacher name the caption comes from state.view, which must be non-null here or the
    // !! throws.
    val caption = if (state.teacherName.isNotEmpty()) {
      uiText("你的伴学老师：") + state.teacherName
    } else {
      uiText(state.view!!.qrCaption)
    }
    Text(
      caption,
      color = Color(0xFF2C7300),
      fontSize = 14.sp,
      fontWeight = FontWeight.SemiBold,
      lineHeight = 21.sp,
    )
  }
}

/** 从 64×64 的亮度计数里找出上下空白，算出裁切比例。 */
fun detectImageTrim(histogram: IntArray): ImageTrim {
  // Any size other than 64 × 64 returns the default ImageTrim.
  if (histogram.size != 4096) {
    return ImageTrim()
  }
  var top = 0
  // The top scan stops at row 63 and the bottom scan never passes top, so bottom ≥ top even when
  // no row has ink.
  while (top < 63 && !rowHasInk(histogram, top)) {
    top++
  }
  var bottom = 63
  while (bottom > top && !rowHasInk(histogram, bottom)) {
    bottom--
  }
  // top moves up three rows and the bottom margin is measured from row 60, keeping about three
  // rows of slack on each side; negatives clamp to zero.
  top -= 3
  val topMargin = maxOf(0, top) / 64.0
  val bottomMargin = maxOf(0, 60 - bottom) / 64.0
  val margins = topMargin + bottomMargin
  // Trims that would remove under 5% of the height in total are ignored.
  if (margins < 0.05) {
    return ImageTrim()
  }
  // Example: first ink row 10, last 50 gives top 7, topMargin 0.109, bottomMargin 0.156, margins
  // 0.266; scale rounds to 0.734, and the offset 41.2% becomes 0.412, the top's share of the
  // removed space.
  val scale = String.format(Locale.ROOT, "%.3f", 1 - topMargin - bottomMargin).toFloat()
  // Locale.ROOT keeps '.' as the decimal separator, so toFloat parses the text on any device.
  val offset = String.format(Locale.ROOT, "%.1f", topMargin / margins * 100).toFloat()
  return ImageTrim(scale, offset / 100)
}

/** 原版大按钮：按下时整体下沉 4dp。 */
@Composable
fun showOriginalButton(text: String, enabled: Boolean, onClick: () -> Unit) {
  val colors = MaterialTheme.colorScheme
  val dark = colors.surface.luminance() < 0.4f
  val interactionSource = remember { MutableInteractionSource() }
  // The face sinks 4dp only while pressed and enabled, animating over 80 ms.
  val pressOffset by animateDpAsState(
    if (interactionSource.collectPressedAsState().value && enabled) 4.dp else 0.dp,
    tween(80, easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)),
    label = "original-button-press",
  )
  val shape = RoundedCornerShape(16.dp)
  Box(Modifier.fillMaxWidth().height(50.dp)) {
    if (enabled) {
      // A darker copy shifted 4dp down shows as the button's base while the face is up; it is left
      // out when disabled.
      Box(
        Modifier
          .fillMaxWidth()
          .height(50.dp)
          .offset(y = 4.dp)
          .background(Color(if (dark) 0xFF3A8A00 else 0xFF2C7300), shape),
      )
    }
    // At the full 4dp press offset the face lies exactly over the base.
    Box(
      Modifier
        .fillMaxWidth()
        .height(50.dp)
        .offset(y = pressOffset)
        .background(if (enabled) colors.primary else colors.outlineVariant, shape)
        .clickable(
          interactionSource = interactionSource,
          indication = null,
          enabled = enabled,
          role = Role.Button,
          onClick = onClick,
        ),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        text,
        color = if (enabled) Color.White else Color(if (dark) 0xFF52656D else 0xFF9A9A9A),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.4.sp,
        lineHeight = 27.sp,
      )
    }
  }
}

/** 这一行里有没有计数超过 20 的格子。 */
fun rowHasInk(histogram: IntArray, row: Int): Boolean =
  (0 until 64).any { histogram[row * 64 + it] > 20 }

@Composable
fun showMembershipDialog(
  state: MembershipUiState,
  onClose: () -> Unit,
  onRefresh: () -> Unit,
  onQrPreview: (String) -> Unit,
  uiText: (String) -> String,
) {
  // Nothing is shown unless the dialog is open and a view exists.
  if (!state.open) return
  val view = state.view ?: return
  val motion = rememberSheetMotion("membership")
  // The dialog's dismiss request and the content's close both go through motion.dismiss with
  // onClose.
  val dismiss = { motion.dismiss(onClose) }
  val colors = MaterialTheme.colorScheme
  val dark = colors.surface.luminance() < 0.4f
  // usePlatformDefaultWidth = false lets the content set its own width instead of the platform
  // dialog width.
  Dialog(onDismissRequest = dismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
    MembershipDialogContent(dark, dismiss, colors, motion, uiText, view, state, onQrPreview, onRefresh)
  }
}


/** 把两个 float 打包成一个 Long（高 32 位为第一个）。 */
fun packFloats(first: Float, second: Float): Long {
  // Example: packFloats(1f, 2f) gives 0x3F800000_40000000.
  val high = first.toRawBits().toLong()
  // The mask stops sign extension, so a negative bit pattern such as -1f (0xBF800000) cannot
  // overwrite the upper half.
  return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

@Composable
fun showEmptyMap(uiText: (String) -> String, modifier: Modifier) {
  EmptyMessage(uiText("这里还没有可以学的内容"), modifier, "map-empty-message")
}

/** 底部提示气泡；有伙伴形象时在文字前内联显示。 */
@Composable
fun showSourceToast(
  value: OriginalToast,
  maxWidth: Dp,
  uiText: (String) -> String,
  buddy: @Composable (OriginalToast) -> Unit,
) {
  val colors = MaterialTheme.colorScheme
  val density = LocalDensity.current
  val text = buildAnnotatedString {
    if (value.mascot != null) {
      // The inline slot is added only when a mascot exists, and its id matches the "buddy" key in
      // inlineContent.
      appendInlineContent("buddy", "\uFFFD")
    }
    append(uiText(value.text))
  }
  val inlineContent = if (value.mascot == null) {
    emptyMap()
  } else {
    // Placeholder sizes are in sp, so 48 × 40 dp is converted through the current density to keep
    // that size at any font scale.
    mapOf(
      "buddy" to InlineTextContent(
        Placeholder(
          with(density) { 48.dp.toSp() },
          with(density) { 40.dp.toSp() },
          PlaceholderVerticalAlign.TextCenter,
        ),
      ) { buddy(value) },
    )
  }
  // The empty tap detector, restarted per toast id, takes taps on the bubble so they are not
  // handled by content beneath it.
  Text(
    text,
    Modifier
      .widthIn(max = maxWidth)
      .testTag("source-toast")
      .background(colors.onSurface, RoundedCornerShape(14.dp))
      .pointerInput(value.id) { detectTapGestures { } }
      .padding(horizontal = 14.dp, vertical = 8.dp),
    color = colors.surface,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = AppFontFamily,
    letterSpacing = 0.sp,
    textAlign = TextAlign.Center,
    lineHeight = 24.sp,
    inlineContent = inlineContent,
  )
}

@Composable
fun showFeatureHint(feature: HintFeature, message: String?, visible: Boolean, onConsumed: () -> Unit) {
  // Keyed on message and visible, so the same message shows again only after one of them changes;
  // onConsumed runs after show returns.
  LaunchedEffect(message, visible) {
    if (visible && message != null) {
      feature.show(message)
      onConsumed()
    }
  }
}

/** 计划门槛弹层；没有门槛类型时不显示。 */
@Composable
fun showPlanGate(ui: AppUiState, dismiss: () -> Unit, test: () -> Unit, skip: () -> Unit) {
  // A null planGate hides the sheet.
  val gate = ui.planGate ?: return
  val motion = rememberSheetMotion("plan-gate")
  val first = gate == "first"
  val since = ui.planGateSince
  val time = Instant.ofEpochMilli(since).atZone(ZoneId.systemDefault())
  // Whole days since planGateSince by integer division, e.g. 3.5 days gives 3.
  val days = (System.currentTimeMillis() - since) / 86400000
  // Remembered so the identity text mapper stays the same instance across recompositions.
  val plainText = remember { { text: String -> text } }
  OverlaySheet(dismiss, null, plainText, motion = motion) {
    PlanGateContent(motion, first, time, ui, days, test, dismiss, skip)
  }
}


/** 单词详情弹层。 */
@Composable
fun showWordDetail(
  w: ListedWord,
  index: Int,
  state: PracticeState,
  playing: (String) -> Boolean,
  play: () -> Unit,
  parts: () -> Unit,
  related: (String) -> Unit,
  close: () -> Unit,
  image: @Composable (String) -> Unit,
  list: ArrayList<*>?,
  uiText: (String) -> String,
) {
  val colors = MaterialTheme.colorScheme
  // Both lookups use the word's key; part also takes the index.
  val memory = WordVocabulary.lookup(w.key)
  val part = WordVocabulary.part(w.key, index)
  OverlaySheet(close, "单词本", uiText, motion = rememberSheetMotion("word-detail")) {
    showWordDetailContent(w, memory, play, playing, uiText, colors, part, state, parts, list, related, image)
  }
}



/** 单词本整块卡片。 */
@Composable
fun showVocabularyPanel(book: VocabularyBook, data: v2.r, uiText: (String) -> String) {
  val colors = MaterialTheme.colorScheme
  showRoundedCard(Modifier.fillMaxWidth(), corner = 22) {
    VocabularyPanelBody(book, uiText, colors, data)
  }
}


/** 按图片内容自动裁掉上下留白的图片。 */
@Composable
fun showTrimmedImage(
  url: String,
  modifier: Modifier,
  fit: Boolean = false,
  fallback: @Composable (String) -> Unit,
  maxHeight: Dp = Dp.Infinity,
) {
  // Trim and failure state reset whenever url or fit changes.
  val trim = remember(url, fit) { mutableStateOf(ImageTrim()) }
  val failed = remember(url, fit) { mutableStateOf(false) }
  val context = LocalContext.current
  // allowHardware(false) keeps the decoded bitmap in software memory, so its pixels can be read on
  // the CPU.
  val request = remember(url, context) {
    ImageRequest.Builder(context)
      .data(url)
      .allowHardware(false)
      .build()
  }
  BoxWithConstraints(modifier) {
    TrimmedImageBox(maxHeight, fallback, url, request, fit, failed, trim)
  }
}



@Composable
fun showScaledArt(name: String, modifier: Modifier, size: Float, art: @Composable (String) -> Unit) {
  val colors = MaterialTheme.colorScheme
  // The scale starts at 1 and resets when name changes.
  val scale = remember(name) { mutableFloatStateOf(1f) }
  BoxWithConstraints(modifier, contentAlignment = Alignment.Center) {
    ScaledArtBox(size, colors, art, name, scale)
  }
}

/** 各 tab 的区块标题。 */
@Composable
fun showSectionTitle(title: String) {
  Text(
    title,
    Modifier.padding(top = 6.dp, bottom = 6.dp),
    fontSize = 20.sp,
    fontWeight = FontWeight.Bold,
    lineHeight = 30.sp,
  )
}

/** 按区间列表给出条目的内容类型和 key。 */
abstract class IntervalItemProvider {
  abstract val intervals: IntervalList<LazyLayoutIntervalContent.Interval>

  fun getContentType(index: Int): Any? {
    val interval = intervals[index]
    // Converts the global index into one local to its interval, e.g. index 13 in an interval
    // starting at 10 gives 3, before calling the interval's type function.
    val localIndex = index - interval.startIndex
    return interval.value.type.invoke(localIndex)
  }

  fun getKey(index: Int): Any {
    val interval = intervals[index]
    val localIndex = index - interval.startIndex
    // Without a key function the default key for the global index is used.
    return interval.value.key?.invoke(localIndex) ?: getDefaultLazyLayoutKey(index)
  }

  abstract fun updateActive(active: Boolean)

  abstract fun updateVisible(visible: Boolean)
}
