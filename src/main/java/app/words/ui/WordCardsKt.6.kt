package app.words.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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

/**
 * Parses the date found in `text` before `end` into milliseconds since the epoch, in UTC.
 * Throws [IllegalArgumentException] when a part of the date is missing or out of range.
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
    matcher.region(pos, tokenEnd)

    when {
      // Each field is taken from the first token that matches it; the -1 checks make later matches
      // for the same field ignored.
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
  if (year in 0..69) year += 2000

  // Every field must have been found; a -1 left over fails its range check.
  require(year >= 1601)
  require(month != -1)
  require(dayOfMonth in 1..31)
  require(hour in 0..23)
  require(minute in 0..59)
  require(second in 0..59)

  // Calendar.MONTH counts from 0, so the parsed month is stored one lower.
  val calendar = GregorianCalendar(k3.b_2.e).apply {
    // Non-lenient, so an impossible date such as day 31 in a 30-day month throws
    // IllegalArgumentException when timeInMillis is read, not when a field is set.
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
  val newBuffer = buffer.duplicate()
  newBuffer.order(ByteOrder.BIG_ENDIAN)
  newBuffer.position(newBuffer.position() + 4)  // sfnt version

  val numTables = newBuffer.short.toInt() and 0xFFFF
  // A larger count is rejected before any table record is read.
  if (numTables > 100) {
    throw IOException("Cannot read metadata.")
  }
  // Skips searchRange, entrySelector and rangeShift.
  newBuffer.position(newBuffer.position() + 6)

  var offset = -1L
  for (i in 0 until numTables) {
    val tag = newBuffer.int
    newBuffer.position(newBuffer.position() + 4)  // checksum
    // Masked so the 32-bit offset is read as unsigned.
    offset = newBuffer.int.toLong() and 0xffffffffL
    newBuffer.position(newBuffer.position() + 4)  // length

    // 'meta'
    if (1835365473 == tag) {
      break
    }
    // Reset each round so that finishing the loop without a 'meta' tag leaves -1.
    offset = -1L
  }
  if (offset == -1L) {
    throw IOException("Cannot read metadata.")
  }

  newBuffer.position(newBuffer.position() + (offset - newBuffer.position()).toInt())

  // Skips the version, flags and reserved fields of the 'meta' header, leaving the entry count.
  newBuffer.position(newBuffer.position() + 12)
  val numEntries = newBuffer.int.toLong() and 0xffffffffL

  for (i in 0 until numEntries) {
    val id = newBuffer.int
    val dataOffset = newBuffer.int.toLong() and 0xffffffffL
    newBuffer.int  // length

    // 'Emji' or 'emji'
    if (1164798569 == id || 1701669481 == id) {
      // The data offset counts from the start of the 'meta' table, not from the start of the font.
      newBuffer.position((offset + dataOffset).toInt())

      val dataBuffer = n1.b_2()
      // The emoji entry is read little-endian, unlike the big-endian sfnt headers before it.
      newBuffer.order(ByteOrder.LITTLE_ENDIAN)

      val rootOffset = newBuffer.getInt(newBuffer.position())
      dataBuffer.g = newBuffer
      dataBuffer.a = newBuffer.position() + rootOffset

      // The int stored at the root position is subtracted from the root to find the start of its
      // table, whose first short is kept.
      val vtableStart = dataBuffer.a - newBuffer.getInt(dataBuffer.a)
      dataBuffer.d = vtableStart

      dataBuffer.f = (dataBuffer.g as ByteBuffer).getShort(vtableStart).toInt()
      return dataBuffer
    }
  }
  throw IOException("Cannot read metadata.")
}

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
  // Remembered so the same source drives both the click handling and the press animation across
  // recompositions.
  val interactionSource = remember { MutableInteractionSource() }
  // The face sinks a little while the button is held down.
  val pressOffset by animateDpAsState(
    targetValue = if (interactionSource.collectIsPressedAsState().value && enabled) 2.dp else 0.dp,
    animationSpec = tween(durationMillis = 80),
    label = "original placement button",
  )
  val shape = RoundedCornerShape(16.dp)
  // Disabled takes precedence over selected.
  val containerColor = if (!enabled) scheme.outlineVariant else if (selected) scheme.primary else scheme.surface
  val shadowColor = if (selected) scheme.onPrimaryContainer else scheme.outlineVariant
  val contentColor =
    if (!enabled) scheme.onSurfaceVariant.copy(alpha = 0.5f) else if (selected) Color.White else scheme.secondary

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
    // The shadow sits 4dp below the face, so a press that sinks the face 2dp still leaves part of
    // it visible.
    if (enabled) {
      Box(modifier = Modifier.matchParentSize().offset(y = 4.dp).background(shadowColor, shape))
    }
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
