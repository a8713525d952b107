/*
 * Fetches the obteno unit list from the API. If the account that started the load is still
 * current, it replaces obtenoUnits in the state with the parsed units. Cancellation is rethrown so
 * the calling coroutine still stops.
 */
package app.lesson

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.CancellationException

internal class ObtenoUnitsLoader(
    private val viewModel: LearningViewModel,
    private val owner: AccountOwner
) {
    suspend operator fun invoke() {
        try {
            val units = viewModel.apiClient.request("/api/obteno/units?clientCapabilities=obteno_v3")
                .asJsonObject
            // A response that arrives after an account switch is dropped.
            if (viewModel.accountSession.current(owner)) {
                val state = viewModel.stateHolder.value
                viewModel.updateState(
                    state.copy(obtenoUnits = units.arrayObjects("units").map(Obteno::parseUnit))
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Loading the obteno units is best-effort; failures are ignored.
        }
    }
}
