package com.dalrenex.talk.core.booklearning

/**
 * 练习反馈运行时——[BookQuizFeedback] 经由它与宿主交互。
 */
interface BookQuizFeedbackHost {
	val teacher: String

	val language: String

	fun recorded(prefix: String): String?

	fun retry(): String?

	val gestured: Boolean

	fun now(): Long

	/**
	 * Both play and pause suspend until the host is done.
	 */
	suspend fun play(name: String?)

	suspend fun pause(ms: Long)

	fun burst(kind: BookComboBurst)

	fun current(): Boolean
}
