/*
 * A suspend pointer-input handler that hands the node to e1_2.d together with a MultiActionLambda
 * built from the label and both states.
 */
package app.ixnevia

import androidx.compose.runtime.MutableState
import app.layout.PointerInputNode
import app.reader.MultiActionLambda
import app.text.AnnotatedText
import q.e1_2

internal class WordPartsTask(
    private val label: AnnotatedText,
    private val scope: MutableState<Any?>,
    private val sourceLayout: MutableState<Any?>
) : suspend (PointerInputNode) -> Unit {

    override suspend fun invoke(node: PointerInputNode) {
        e1_2.d(node, null, MultiActionLambda(label, scope, sourceLayout, 15))
    }
}
