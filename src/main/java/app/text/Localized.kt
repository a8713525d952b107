package app.text

import androidx.compose.runtime.Composable

/** [text] in the UI language: the translator provided for the subtree (app.words.translate). */
@Composable
fun localized(text: String): String = app.words.translate(text)
