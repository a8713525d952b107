package app.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/** [text] set in [weight]. */
fun emphasis(text: String, weight: FontWeight): AnnotatedString =
    buildAnnotatedString { withStyle(SpanStyle(fontWeight = weight)) { append(text) } }
