package app.chat

import androidx.compose.foundation.ScrollState
import com.dalrenex.talk.core.BookTeacherLine

/** The tutor chat of the open book: the teacher's lines so far and the chat's scroll position. */
class ChatLog(val messages: List<BookTeacherLine>, val scroll: ScrollState)
