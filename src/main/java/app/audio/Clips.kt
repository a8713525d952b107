package app.audio

/**
 * A clip as the book's voice buttons describe it: a recording ([audio]) or text to speak
 * ([synthesize] marks speech without a recording) in a character's [voice], at [rate]. [gain] is
 * the volume the clip is meant for; the engine plays every clip at its recorded volume.
 */
@Suppress("UNUSED_PARAMETER")
fun Clip(audio: String?, text: String, voice: String = "tina", gain: Float = 1f, synthesize: Boolean = false, rate: Float = 0.85f): Clip {
    val chinese = text.any { it.code in 0x4e00..0x9fff }
    return Clip(url = audio?.takeIf { !synthesize && it.isNotEmpty() }, text = text, chinese = chinese, speaker = voice, systemRateFactor = rate)
}
