/*
 * Adapts a SpeechEngine into a suspending function value. It forwards the items, the speed and all
 * three callbacks unchanged to play and returns play's result.
 */
package app.lesson

import app.audio.SpeechEngine

class PlayReference(val receiver: SpeechEngine) : suspend (List<Any>, Float, (Any) -> Unit, (Any) -> Unit, suspend (Any) -> Unit) -> Any? {

    override suspend fun invoke(
        items: List<Any>,
        speed: Float,
        onStart: (Any) -> Unit,
        onEnd: (Any) -> Unit,
        onEach: suspend (Any) -> Unit
    ): Any? = receiver.play(items, speed, onStart, onEnd, onEach)

}
