/*
 * Maps one stored delegate onto many call sites by a kind code. invoke casts its argument to the
 * type that kind expects. Some kinds forward the argument to the delegate, either shortened or
 * wrapped. Others ask the delegate for a label for a fixed string and write it into a semantics
 * receiver. A wrong argument type throws ClassCastException.
 */
package app.lesson

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import app.book.ui.DraftAction
import app.book.ui.IxneVia
import app.words.ui.CollectionOps
import java.io.File

class SemanticsLabelAction(
    private val kind: Int,
    private val delegate: (Any?) -> Any?,
) : (Any?) -> Any? {
    /**
     * Most kinds return Unit; only 6 and 7 return the delegate's result, cast to String.
     */
    override operator fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            delegate(p as File)
            Unit
        }
        1 -> {
            val receiver = p as SemanticsPropertyReceiver
            // Label kinds require the delegate to return a String for the fixed text, or the cast
            // throws.
            receiver.contentDescription = delegate("回到当前节点") as String
            Unit
        }
        2 -> {
            val receiver = p as SemanticsPropertyReceiver
            receiver.contentDescription = delegate("返回") as String
            // Kinds 2, 5 and any kind outside 0–14 all set this same description and mark the node
            // as a button.
            receiver.role = Role.Button
            Unit
        }
        3 -> {
            // Kinds 3 and 4 differ only in the first argument given to CollectionOps.shorten, 11
            // versus 6.
            delegate(CollectionOps.shorten(11, p as String))
            Unit
        }
        4 -> {
            delegate(CollectionOps.shorten(6, p as String))
            Unit
        }
        5 -> {
            val receiver = p as SemanticsPropertyReceiver
            receiver.contentDescription = delegate("返回") as String
            receiver.role = Role.Button
            Unit
        }
        // Only an exact match of the close text is swapped for the longer label; any other string
        // reaches the delegate unchanged.
        6 -> delegate((p as String).let { if (it == "关闭") "关闭学习设置" else it }) as String
        7 -> delegate((p as String).let { if (it == "关闭") "关闭设置" else it }) as String
        8 -> {
            delegate(IxneVia(p as String))
            Unit
        }
        9 -> {
            delegate(IxneVia(p as String))
            Unit
        }
        10 -> {
            delegate(IxneVia(p as String))
            Unit
        }
        11 -> {
            delegate(DraftAction(p as String))
            Unit
        }
        12 -> {
            val receiver = p as SemanticsPropertyReceiver
            receiver.contentDescription = delegate("学习设置") as String
            Unit
        }
        13 -> {
            delegate(IxneVia(p as String))
            Unit
        }
        14 -> {
            val receiver = p as SemanticsPropertyReceiver
            receiver.contentDescription = delegate("学习设置") as String
            Unit
        }
        else -> {
            val receiver = p as SemanticsPropertyReceiver
            receiver.contentDescription = delegate("返回") as String
            receiver.role = Role.Button
            Unit
        }
    }
}
