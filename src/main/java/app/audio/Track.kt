package app.audio

/** A clip as the playback code names it: one line to play or speak. */
typealias Track = Clip
