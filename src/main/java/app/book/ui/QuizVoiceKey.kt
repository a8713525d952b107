/*
 * A voice target that pairs a word quiz with a control string and compares by value.
 */
package app.book.ui

import com.dalrenex.talk.core.BookWordQuiz

data class QuizVoice(val quiz: BookWordQuiz, val control: String) : VoiceTarget
