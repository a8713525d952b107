package app.ixnevia

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope as PointerInputNode
import app.reader.MultiActionLambda
import androidx.compose.ui.text.AnnotatedString as AnnotatedText

/**
 * Holds the label and both states, so each invocation forwards a fresh MultiActionLambda to
 * e1_2.d.
 */
internal class WordPartsTask(
    private val label: AnnotatedText,
    private val scope: MutableState<Any?>,
    private val sourceLayout: MutableState<Any?>
) : suspend (PointerInputNode) -> Unit {

    override suspend fun invoke(node: PointerInputNode) {
        node.detectTapGestures(onTap = { MultiActionLambda(label, scope, sourceLayout, 15)(it) })
    }
}
