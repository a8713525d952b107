package app.book.ui

import com.dalrenex.talk.core.Word

// Task that voices [word] in the given [kind].
internal data class WordVoice(val word: Word, val kind: String) : BookTask
