/*
 * Packs three kinds of check behind one no-argument function. Each public constructor fixes kind
 * and stores its arguments in the untyped target and value fields. Kinds 0 and 1 return a Boolean
 * that tells whether the stored id still matches live state. Kind 2 may run an action and returns
 * Unit.
 */
package app.lesson

import app.progress.ProgressTracker
import app.request.RequestContext
import com.dalrenex.talk.core.Operation

class ConditionCheck private constructor(
    private val id: Long,
    private val target: Any?,
    private val value: Any?,
    private val kind: Int,
) : () -> Any {
    constructor(id: Long, viewModel: BookViewModel, operation: Operation) : this(id, viewModel, operation, 0)

    constructor(id: Long, context: RequestContext, accountId: String) : this(id, context, accountId, 1)

    /**
     * Unlike the other constructors, this one takes the tracker first and the id second.
     */
    constructor(tracker: ProgressTracker, id: Long, action: () -> Unit) : this(id, tracker, action, 2)

    override fun invoke(): Any = when (kind) {
        0 -> {
            val operation = value as Operation
            val viewModel = target as BookViewModel
            // Because && short-circuits, isActive and bookGeneration are read only when canApply
            // is true.
            viewModel.canApply(operation) && viewModel.isActive() && id == viewModel.bookGeneration
        }

        1 -> {
            val context = target as RequestContext
            id == context.requestId && value as String == context.host.state.session.user.accountId()
        }

        else -> {
            val tracker = target as ProgressTracker
            // Only run the action if no newer request has started meanwhile
            if (tracker.requestSeq == id) (value as () -> Unit).invoke()
            Unit
        }
    }
}
