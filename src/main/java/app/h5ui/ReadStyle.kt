package app.h5ui

/** Face style of PlayPauseButton: sizes, colours and press depth differ per style. */
enum class ReadStyle {
    Pill,
    Large,
    Inline,
    Audio,
}
