package app.map.interaction

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Wraps 16-bit little-endian mono PCM at [sampleRate] Hz in a 44-byte RIFF/WAVE header. */
fun ByteArray.wrapPcmAsWav(sampleRate: Int = 16_000): ByteArray =
    ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()).putInt(36 + size).put("WAVE".toByteArray())
        put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(sampleRate).putInt(sampleRate * 2).putShort(2).putShort(16)
        put("data".toByteArray()).putInt(size).put(this@wrapPcmAsWav)
    }.array()
