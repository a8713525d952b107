package app.lesson

import com.dalrenex.talk.core.Operation
import com.dalrenex.talk.data.AccountOwner

/**
 * The continue check of a word speech check: it goes on while [owner] is still the signed-in
 * account and, when an [operation] is given, while that step still applies.
 */
class ResultCallbackAdapter(
    private val viewModel: LearningViewModel,
    private val owner: AccountOwner,
    private val operation: Operation?,
) : () -> Boolean {
    override fun invoke(): Boolean =
        viewModel.accountSession.current(owner) && (operation == null || viewModel.canApply(operation))
}
