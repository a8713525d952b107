package app.words

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Translator that [translate] calls resolve; set for a subtree by [TranslatedText].
 */
val LocalTranslator = staticCompositionLocalOf<(String) -> String> { { it } }

/**
 * Provides `translate` to the Compose subtree; [content] is rendered inside the scope.
 */
@Composable
fun TranslatedText(
    translate: (String) -> String,
    content: @Composable () -> Unit,
) {
    // Nested providers override outer ones, so the innermost TranslatedText wins for its content.
    CompositionLocalProvider(LocalTranslator provides translate) { content() }
}

/**
 * Translates [source] with the translator provided for the current subtree.
 */
@Composable
fun translate(source: String): String {
    // Without any provider, the default translator returns source unchanged.
    return LocalTranslator.current(source)
}
