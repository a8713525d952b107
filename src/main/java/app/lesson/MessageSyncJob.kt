/*
 * Acts as a pointer-input block: it installs tap detection whose onPress handler is a
 * StateGuardBlock built from the messages and both given values.
 */
package app.lesson

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.dalrenex.talk.data.TinaMessages

class MessageSyncJob(
    val messages: TinaMessages,
    val primary: N.a0_2,
    val fallback: N.a0_2
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onPress = StateGuardBlock(messages, primary, fallback))
    }
}
