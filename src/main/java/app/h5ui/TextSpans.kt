/*
 * Builds an AnnotatedString of the whole text, then lays one shared span style over each regex
 * match.
 */
package app.h5ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

val hanPattern: Regex = Regex("\\p{sc=Han}+")

// Runs of Han characters get the given weight and font family.
fun styledText(
    text: String,
    weight: FontWeight = FontWeight.Normal,
    fontFamily: FontFamily? = null,
): AnnotatedString =
    buildAnnotatedString {
        append(text)
        val spanStyle =
            SpanStyle(
                fontWeight = weight,
                fontFamily = fontFamily,
            )
        for (match in hanPattern.findAll(text)) {
            // Regex ranges are inclusive, so the end is last + 1. For example, a match at 2..3
            // becomes addStyle(style, 2, 4).
            addStyle(spanStyle, match.range.first, match.range.last + 1)
        }
    }
