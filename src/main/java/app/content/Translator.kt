package app.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** The UI text translator of the subtree ([ProvideTranslator]); without one a text shows as given. */
val LocalTranslator = staticCompositionLocalOf<(String) -> String> { { it } }

/** Every [translate] call in [content] goes through [translator]. */
@Composable
fun ProvideTranslator(translator: (String) -> String, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalTranslator provides translator, content = content)
}

/** [text] in the UI language of the subtree. */
@Composable
fun translate(text: String): String = LocalTranslator.current(text)

/** A picture loaded from [url] (Coil), fitted into [modifier]'s bounds. */
@Composable
fun RemoteImage(url: String, modifier: Modifier = Modifier) {
    AsyncImage(model = url, contentDescription = null, modifier = modifier, contentScale = ContentScale.Fit)
}
