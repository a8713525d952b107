// Aliases of the obfuscated package K onto androidx.compose.material3, for the first-commit lines.
// Lowered composable calls keep their (composer, changed[, changed1], default) tail and run the real
// composable through app.composables.composeInline; colors and TextUnits come as raw Longs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package K

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Shapes
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.Typography
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.composables.composeInline

/** Bit [i] of a lowered call's default mask is set: argument i was not passed. */
private fun Int.dflt(i: Int): Boolean = this and (1 shl i) != 0
/**
 * Rebuilds a Color from the raw 64-bit value that lowered callers pass as a Long; toULong keeps
 * the bits unchanged, so a negative Long with the top bit set maps to the same packed color.
 */
private fun color(v: Long): Color = Color(v.toULong())
/**
 * Same for TextUnit: the Long is taken as its packed value, which holds both the unit type and the
 * number, so no unit is passed separately.
 */
private fun unit(v: Long): TextUnit = TextUnit(v)

// ColorScheme (fields in declaration order; lowered code reads them as raw color Longs)
typealias M_2 = ColorScheme
/**
 * Each getter returns the color's packed ULong bits as a Long, the inverse of color() above, so
 * color(scheme.a) gives back primary unchanged.
 */
val ColorScheme.a: Long get() = primary.value.toLong()
val ColorScheme.d: Long get() = onPrimaryContainer.value.toLong()
val ColorScheme.f: Long get() = secondary.value.toLong()
val ColorScheme.h: Long get() = secondaryContainer.value.toLong()
val ColorScheme.i: Long get() = onSecondaryContainer.value.toLong()
val ColorScheme.n: Long get() = background.value.toLong()
val ColorScheme.p: Long get() = surface.value.toLong()
val ColorScheme.q: Long get() = onSurface.value.toLong()
val ColorScheme.s: Long get() = onSurfaceVariant.value.toLong()
val ColorScheme.w: Long get() = error.value.toLong()
val ColorScheme.B: Long get() = outlineVariant.value.toLong()
/**
 * The getters of f and F would both compile to getF on the same file class, a JVM signature clash,
 * so this one is renamed; Kotlin callers still write scheme.F.
 */
@get:JvmName("getF_")
val ColorScheme.F: Long get() = surfaceContainer.value.toLong()

// ColorSchemeKt: LocalColorScheme (also imported by its own name)
object O_2 {
    // O_2.a and the top-level LocalColorScheme read the same composition local; the one in O_2 is
    // a static getter for callers that reach it through the object.
    @JvmStatic val a: ProvidableCompositionLocal<ColorScheme> get() = androidx.compose.material3.LocalColorScheme
}
val LocalColorScheme: ProvidableCompositionLocal<ColorScheme> get() = androidx.compose.material3.LocalColorScheme

// Typography
typealias i2_2 = Typography

// Text(String) in source form (import K.Text)
@Composable
fun Text(text: String) = androidx.compose.material3.Text(text)

// TextKt: LocalTextStyle, ProvideTextStyle, Text(String) and Text(AnnotatedString). @JvmName keeps b and c
// callable from Java (value-class parameters would mangle them); some callers type the text String?.
object f2_2 {
    // Read .current inside a composition to get the text style in effect at that point.
    @JvmStatic val a: ProvidableCompositionLocal<TextStyle> get() = LocalTextStyle

    // Provides value as LocalTextStyle to what content emits; content, like each content lambda in
    // this file, is called with currentComposer and changed flags 0 inside the block that
    // composeInline runs.
    @JvmStatic
    fun a(value: TextStyle, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) =
        composeInline(composer) { ProvideTextStyle(value) { content(currentComposer, 0) } }

    // Mask bits follow Text's parameter positions, e.g. default = 0x1800 has bits 11 and 12 set,
    // so overflow becomes TextOverflow.Clip and softWrap true whatever was passed. Bits 0, 4 to 6,
    // 8, 9 and 15 are not consulted: text, fontStyle, fontWeight, fontFamily, textDecoration,
    // textAlign and onTextLayout go through as given, null meaning unset.
    @JvmStatic @JvmName("b")
    fun b(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = composeInline(composer) {
        // text is asserted non-null, so a null String from a caller throws NullPointerException
        // before anything is emitted; modifier and style throw the same way if their bits are
        // clear and null was passed.
        androidx.compose.material3.Text(
            text!!,
            if (default.dflt(1)) Modifier else modifier!!,
            if (default.dflt(2)) Color.Unspecified else color(color),
            if (default.dflt(3)) TextUnit.Unspecified else unit(fontSize),
            fontStyle, fontWeight, fontFamily,
            if (default.dflt(7)) TextUnit.Unspecified else unit(letterSpacing),
            textDecoration, textAlign,
            if (default.dflt(10)) TextUnit.Unspecified else unit(lineHeight),
            if (default.dflt(11)) TextOverflow.Clip else TextOverflow(overflow),
            if (default.dflt(12)) true else softWrap,
            if (default.dflt(13)) Int.MAX_VALUE else maxLines,
            if (default.dflt(14)) 1 else minLines,
            onTextLayout,
            if (default.dflt(16)) LocalTextStyle.current else style!!,
        )
    }

    // Same mask layout as b up to bit 14; here bit 15 is inlineContent, 16 onTextLayout and 17
    // style, since the AnnotatedString overload has one more parameter.
    @JvmStatic @JvmName("c")
    fun c(
        text: AnnotatedString, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, inlineContent: Map<String, InlineTextContent>?,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = composeInline(composer) {
        // Unlike b, a defaulted onTextLayout becomes an empty lambda rather than null, because
        // this overload takes a non-null one; with bit 16 clear, a null onTextLayout throws.
        androidx.compose.material3.Text(
            text,
            if (default.dflt(1)) Modifier else modifier!!,
            if (default.dflt(2)) Color.Unspecified else color(color),
            if (default.dflt(3)) TextUnit.Unspecified else unit(fontSize),
            fontStyle, fontWeight, fontFamily,
            if (default.dflt(7)) TextUnit.Unspecified else unit(letterSpacing),
            textDecoration, textAlign,
            if (default.dflt(10)) TextUnit.Unspecified else unit(lineHeight),
            if (default.dflt(11)) TextOverflow.Clip else TextOverflow(overflow),
            if (default.dflt(12)) true else softWrap,
            if (default.dflt(13)) Int.MAX_VALUE else maxLines,
            if (default.dflt(14)) 1 else minLines,
            if (default.dflt(15)) mapOf() else inlineContent!!,
            if (default.dflt(16)) ({}) else onTextLayout!!,
            if (default.dflt(17)) LocalTextStyle.current else style!!,
        )
    }
}

// IconKt: Icon(imageVector, contentDescription, modifier, tint)
object g0_2 {
    /**
     * Mask bits: 2 is modifier and 3 is tint; bits 0 and 1 are never read, so imageVector and
     * contentDescription always pass through.
     */
    @JvmStatic
    fun b(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
        composeInline(composer) {
            // A defaulted tint reads LocalContentColor at this point in the composition, so the
            // icon takes whatever content colour the surrounding composition provides.
            Icon(
                imageVector, contentDescription,
                if (default.dflt(2)) Modifier else modifier!!,
                if (default.dflt(3)) LocalContentColor.current else color(tint),
            )
        }
}

// SurfaceKt: Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content)
object c2_2 {
    @JvmStatic
    fun a(
        modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: (Composer, Int) -> Any?, composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        // The container colour is settled first because the default content colour is derived from
        // it: with bits 2 and 3 set, surface comes from the theme and contentColorFor picks its
        // matching content colour.
        val surfaceColor = if (default.dflt(2)) MaterialTheme.colorScheme.surface else color(color)
        // Bits 4 and 5 give 0.dp elevations; otherwise the Float is read as dp, e.g. 3f becomes
        // 3.dp. border has no bit: null means none.
        Surface(
            if (default.dflt(0)) Modifier else modifier!!,
            if (default.dflt(1)) RectangleShape else shape!!,
            surfaceColor,
            if (default.dflt(3)) contentColorFor(surfaceColor) else color(contentColor),
            if (default.dflt(4)) 0.dp else tonalElevation.dp,
            if (default.dflt(5)) 0.dp else shadowElevation.dp,
            border,
        ) { content(currentComposer, 0) }
    }
}

// MenuKt: DropdownMenu(expanded, onDismissRequest, ..., content). R8 dropped the default mask: the one
// caller passes expanded, onDismissRequest and content only (mask 0x7FC), so the rest take their defaults.
object e_2 {
    @JvmStatic
    fun a(
        expanded: Boolean, onDismissRequest: () -> Any?, modifier: Modifier?, offset: Long, scrollState: Any?, properties: Any?,
        shape: Shape?, containerColor: Long, tonalElevation: Float, shadowElevation: Float, border: BorderStroke?,
        content: (ColumnScope, Composer, Int) -> Any?, composer: Composer, changed: Int, changed1: Int,
    ) = composeInline(composer) {
        // content runs as a ColumnScope extension, so this, the menu's ColumnScope, is handed on
        // as its first argument.
        DropdownMenu(expanded, onDismissRequest as () -> Unit) { content(this, currentComposer, 0) }
    }
}

// ProgressIndicatorKt: LinearProgressIndicator(progress, modifier, color, trackColor, strokeCap, gapSize, drawStopIndicator)
object g1_2 {
    /**
     * Mask bits: 1 modifier, 2 color, 3 trackColor, 4 strokeCap, 5 gapSize, 6 drawStopIndicator;
     * progress, bit 0, is always used.
     */
    @JvmStatic
    fun a(
        progress: () -> Any?, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float,
        drawStopIndicator: (DrawScope.() -> Unit)?, composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        val m = if (default.dflt(1)) Modifier else modifier!!
        val c = if (default.dflt(2)) ProgressIndicatorDefaults.linearColor else color(color)
        val t = if (default.dflt(3)) ProgressIndicatorDefaults.linearTrackColor else color(trackColor)
        val cap = if (default.dflt(4)) ProgressIndicatorDefaults.LinearStrokeCap else StrokeCap(strokeCap)
        // A passed gapSize is a plain Float taken as dp, e.g. 4f gives 4.dp.
        val gap = if (default.dflt(5)) ProgressIndicatorDefaults.LinearIndicatorTrackGapSize else gapSize.dp
        // Two calls so that, with bit 6 set, drawStopIndicator is left out and
        // LinearProgressIndicator's own default applies. The wrapper calls progress each time it
        // is invoked, and the result must be a Float, or the cast throws ClassCastException.
        if (default.dflt(6)) LinearProgressIndicator({ progress() as Float }, m, c, t, cap, gap)
        else LinearProgressIndicator({ progress() as Float }, m, c, t, cap, gap, drawStopIndicator!!)
    }
}

// MaterialThemeKt: MaterialTheme(colorScheme, shapes, typography, content); R8 dropped the default mask
// (shapes was never passed).
object j0_2 {
    @JvmStatic
    fun a(colorScheme: ColorScheme, shapes: Shapes?, typography: Typography, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) =
        composeInline(composer) {
            // content is the theme's body: what it emits reads colorScheme through
            // LocalColorScheme, the local that O_2.a and LocalColorScheme above expose.
            MaterialTheme(colorScheme = colorScheme, typography = typography) { content(currentComposer, 0) }
        }
}

// AppBarKt: TopAppBar(title, modifier, navigationIcon, actions, expandedHeight, windowInsets, colors[, scrollBehavior]);
// R8 dropped scrollBehavior and the default mask (modifier, expandedHeight, windowInsets, colors never passed).
object m_2 {
    @JvmStatic
    fun b(
        title: (Composer, Int) -> Any?, modifier: Modifier?, navigationIcon: (Composer, Int) -> Any?,
        actions: (RowScope, Composer, Int) -> Any?, expandedHeight: Float, windowInsets: Any?, colors: Any?,
        composer: Composer, changed: Int,
    ) = composeInline(composer) {
        // title, navigationIcon and actions are wrapped as composable lambdas that call back into
        // the lowered ones; actions keeps the bar's RowScope as this, passed first.
        TopAppBar(
            title = { title(currentComposer, 0) },
            navigationIcon = { navigationIcon(currentComposer, 0) },
            actions = { actions(this, currentComposer, 0) },
        )
    }
}

// ButtonDefaults: the object itself, ColorScheme.defaultTextButtonColors, outlinedButtonColors(containerColor,
// contentColor); R8 dropped the disabled colors (never passed) and the changed flags
object p_2 {
    /**
     * Gives Java callers the ButtonDefaults object itself, on which its members are then called.
     */
    @JvmStatic val a: ButtonDefaults get() = ButtonDefaults

    /**
     * defaultTextButtonColors is a member extension of ButtonDefaults, so it can only be reached
     * inside with(ButtonDefaults); it reads the given scheme, with no composer needed.
     */
    @JvmStatic
    fun c(colorScheme: ColorScheme): ButtonColors = with(ButtonDefaults) { colorScheme.defaultTextButtonColors }

    /**
     * Needs composer because outlinedButtonColors is composable; a defaulted container or content
     * colour becomes Color.Unspecified, the same value outlinedButtonColors uses as its own
     * default.
     */
    @JvmStatic
    fun d(containerColor: Long, contentColor: Long, composer: Composer, default: Int): ButtonColors = composeInline(composer) {
        ButtonDefaults.outlinedButtonColors(
            containerColor = if (default.dflt(0)) Color.Unspecified else color(containerColor),
            contentColor = if (default.dflt(1)) Color.Unspecified else color(contentColor),
        )
    }
}

// ButtonColors.copy(containerColor, contentColor, disabledContainerColor, disabledContentColor)
fun ButtonColors.a(containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long): ButtonColors =
    copy(color(containerColor), color(contentColor), color(disabledContainerColor), color(disabledContentColor))

// Merged ButtonKt / IconButtonKt / DividerKt composables (callers' click lambdas may return a value)
object t0_2 {
    // HorizontalDivider(modifier, thickness, color), arguments reordered by R8; callers pass thickness as 2 or 0.0f
    @JvmStatic
    fun c(thickness: Number, changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?) =
        composeInline(composer) {
            // Bits 0 to 2 select modifier, thickness and color, not this function's parameter
            // order; thickness is any Number, so 2 (an Int) and 0.0f both become Dp through
            // toFloat, e.g. 2 gives 2.dp.
            HorizontalDivider(
                if (default.dflt(0)) Modifier else modifier!!,
                if (default.dflt(1)) DividerDefaults.Thickness else thickness.toFloat().dp,
                if (default.dflt(2)) DividerDefaults.color else color(color),
            )
        }

    // IconButton(onClick, modifier, enabled, colors, interactionSource, content)
    @JvmStatic
    fun d(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?, interactionSource: MutableInteractionSource?,
        content: (Composer, Int) -> Any?, composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        // Bits 1 to 3 cover modifier, enabled and colors; interactionSource has no bit, so null
        // passes straight on. Whatever onClick returns is discarded through the cast to () ->
        // Unit.
        IconButton(
            onClick as () -> Unit,
            if (default.dflt(1)) Modifier else modifier!!,
            if (default.dflt(2)) true else enabled,
            if (default.dflt(3)) IconButtonDefaults.iconButtonColors() else colors!!,
            interactionSource,
        ) { content(currentComposer, 0) }
    }

    // OutlinedButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content)
    @JvmStatic
    fun f(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?,
        border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
        content: (RowScope, Composer, Int) -> Any?, composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        // enabled is resolved first because the default border depends on it: with bit 6 set,
        // outlinedButtonBorder(on) gives the border for the enabled or disabled state.
        val on = if (default.dflt(2)) true else enabled
        // elevation and interactionSource have no bits, so null passes straight through; a null
        // border with bit 6 clear means no border.
        OutlinedButton(
            onClick as () -> Unit,
            if (default.dflt(1)) Modifier else modifier!!,
            on,
            if (default.dflt(3)) ButtonDefaults.outlinedShape else shape!!,
            if (default.dflt(4)) ButtonDefaults.outlinedButtonColors() else colors!!,
            elevation,
            if (default.dflt(6)) ButtonDefaults.outlinedButtonBorder(on) else border,
            if (default.dflt(7)) ButtonDefaults.ContentPadding else contentPadding!!,
            interactionSource,
        ) { content(this, currentComposer, 0) }
    }

    // TextButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content)
    @JvmStatic
    fun h(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?,
        border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
        content: (RowScope, Composer, Int) -> Any?, composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        // Same bit layout as f, but bit 6 is not read: border is forwarded as given, and the
        // defaults are the text-button shape, colours and content padding.
        TextButton(
            onClick as () -> Unit,
            if (default.dflt(1)) Modifier else modifier!!,
            if (default.dflt(2)) true else enabled,
            if (default.dflt(3)) ButtonDefaults.textShape else shape!!,
            if (default.dflt(4)) ButtonDefaults.textButtonColors() else colors!!,
            elevation,
            border,
            if (default.dflt(7)) ButtonDefaults.TextButtonContentPadding else contentPadding!!,
            interactionSource,
        ) { content(this, currentComposer, 0) }
    }
}
