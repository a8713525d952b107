package app.lesson

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.dalrenex.talk.data.TinaMessages

class MessageSyncJob(
    val messages: TinaMessages,
    val primary: MutableState<*>,
    val fallback: MutableState<*>
) : suspend (PointerInputScope) -> Unit {
    /**
     * Press handling is delegated to StateGuardBlock with both a0_2 values.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onPress = StateGuardBlock(messages, primary, fallback))
    }
}
