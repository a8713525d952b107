package app.settings

import androidx.compose.runtime.Composable
import app.assessment.SelectionList

/**
 * The choices of a language setting: [options] are stored code to name, each name shown through
 * [label]; with [fill] the choices share the row's width. Picking one hands its code to [onSelect].
 */
@Composable
fun HomeSettingsLanguageRow(
    options: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Any?,
    label: (String) -> Any?,
    fill: Boolean = false,
) {
    val pick: (String) -> Unit = { onSelect(it) }
    SelectionList(options.map { (code, name) -> code to label(name).toString() }, selected, pick, pick, false, fill)
}
