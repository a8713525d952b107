// Aliases of the obfuscated package H0 onto androidx.compose.ui.text (and okhttp's Request.Builder,
// which R8 put here), for the first-commit lines. Colors and TextUnits come as raw Longs; a trailing
// int is the default mask of the full parameter list (bit i set: parameter i was not passed).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")

package H0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit

private fun Int.dflt(i: Int): Boolean = this and (1 shl i) != 0
private fun color(v: Long): Color = Color(v.toULong())
private fun unit(v: Long): TextUnit = TextUnit(v)

// TextStyle: the constructor and copy(...), both with the arguments R8 kept (two trailing slots are
// defaulted by every caller)
typealias K_2 = TextStyle
operator fun TextStyle.Companion.invoke(
    color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?, fontFeatureSettings: String?,
    letterSpacing: Long, shadow: Shadow?, textAlign: Int, lineHeight: Long, slot18: Any?, slot19: Any?, default: Int,
): TextStyle = TextStyle(
    color = if (default.dflt(0)) Color.Unspecified else color(color),
    fontSize = if (default.dflt(1)) TextUnit.Unspecified else unit(fontSize),
    fontWeight = fontWeight,
    fontFamily = fontFamily,
    fontFeatureSettings = fontFeatureSettings,
    letterSpacing = if (default.dflt(7)) TextUnit.Unspecified else unit(letterSpacing),
    shadow = shadow,
    textAlign = if (default.dflt(15)) TextAlign.Unspecified else TextAlign(textAlign),
    lineHeight = if (default.dflt(17)) TextUnit.Unspecified else unit(lineHeight),
)

fun TextStyle.Companion.a(
    style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long,
    textAlign: Int, lineHeight: Long, slot18: Any?, slot19: Any?, default: Int,
): TextStyle = style.copy(
    color = if (default.dflt(0)) style.color else color(color),
    fontSize = if (default.dflt(1)) style.fontSize else unit(fontSize),
    fontWeight = if (default.dflt(2)) style.fontWeight else fontWeight,
    fontFamily = if (default.dflt(5)) style.fontFamily else fontFamily,
    letterSpacing = if (default.dflt(7)) style.letterSpacing else unit(letterSpacing),
    textAlign = if (default.dflt(15)) style.textAlign else TextAlign(textAlign),
    lineHeight = if (default.dflt(17)) style.lineHeight else unit(lineHeight),
)

// SpanStyle(color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings, letterSpacing,
// baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow); R8 dropped platformStyle
// and drawStyle (never passed)
fun C_2(
    color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: FontStyle?, fontSynthesis: FontSynthesis?,
    fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: BaselineShift?,
    textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?, background: Long,
    textDecoration: TextDecoration?, shadow: Shadow?, default: Int,
): SpanStyle = SpanStyle(
    if (default.dflt(0)) Color.Unspecified else color(color),
    if (default.dflt(1)) TextUnit.Unspecified else unit(fontSize),
    fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
    if (default.dflt(7)) TextUnit.Unspecified else unit(letterSpacing),
    baselineShift, textGeometricTransform, localeList,
    if (default.dflt(11)) Color.Unspecified else color(background),
    textDecoration, shadow,
)

// AnnotatedString(text) ($default constructor: mask, text, marker)
fun f_2(default: Int, text: String, marker: Any?): AnnotatedString = AnnotatedString(text)

// AnnotatedString.Builder: append(String), pop(index), pushStyle(SpanStyle), toAnnotatedString()
typealias c_2 = AnnotatedString.Builder
fun AnnotatedString.Builder.c(text: String) = append(text)
fun AnnotatedString.Builder.e(index: Int) = pop(index)
fun AnnotatedString.Builder.f(style: SpanStyle): Int = pushStyle(style)
fun AnnotatedString.Builder.g(): AnnotatedString = toAnnotatedString()

// TextLayoutResult.multiParagraph, MultiParagraph.lineCount
typealias G = TextLayoutResult
val TextLayoutResult.b_3: MultiParagraph get() = multiParagraph
val MultiParagraph.f: Int get() = lineCount

// TextRange: box / unbox (no-ops: the neighbouring aliases, q0.c_2.o and N0's selections, hand TextRange
// values over boxed) and the reversed / max / min / toString statics (checked against EditProcessor.apply's
// bytecode)
typealias J_2 = TextRange
operator fun TextRange.Companion.invoke(range: TextRange): TextRange = range
val TextRange.a: TextRange get() = this
fun TextRange.Companion.d(range: TextRange): Int = range.max
fun TextRange.Companion.e(range: TextRange): Int = range.min
fun TextRange.Companion.f(range: TextRange): Boolean = range.reversed
fun TextRange.Companion.g(range: TextRange): String = range.toString()

// okhttp3.Request.Builder: url(String), method(method, body), build()
typealias p_2 = okhttp3.Request.Builder
fun okhttp3.Request.Builder.v(url: String): okhttp3.Request.Builder = url(url)
fun okhttp3.Request.Builder.r(method: String, body: okhttp3.RequestBody?): okhttp3.Request.Builder = method(method, body)
fun okhttp3.Request.Builder.i(): okhttp3.Request = build()
