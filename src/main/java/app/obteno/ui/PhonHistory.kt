package app.obteno.ui

import app.input.CardState
import com.dalrenex.talk.core.ReadingResult
import com.dalrenex.talk.core.obteno.PhonGroup
import com.dalrenex.talk.core.obteno.PhonPage
import com.dalrenex.talk.core.obteno.PhonQuiz
import com.dalrenex.talk.core.obteno.PhonRead

/**
 * 自然拼读会话中的一条历史记录。
 */
internal data class PhonHistory(
    val kind: String,
    val en: String = "",
    val zh: String = "",
    val read: PhonRead? = null,
    val group: PhonGroup? = null,
    val page: PhonPage? = null,
    val quiz: PhonQuiz? = null,
    val result: ReadingResult? = null,
    val pass: Boolean = false,
    val tries: Int = 0,
    val showSub: Boolean? = null,
    val wrong: List<*> = emptyList<Any?>(),
    val revealed: Boolean = false,
    val clips: List<*> = emptyList<Any?>(),
    val replay: CardState? = null,
)
