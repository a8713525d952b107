package app.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight

/** This text with its Han runs in [weight] (app.h5ui.styledText). */
fun String.styledText(weight: FontWeight = FontWeight.Normal): AnnotatedString = app.h5ui.styledText(this, weight)
