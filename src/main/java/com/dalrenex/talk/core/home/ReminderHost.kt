/*
 * Declares everything the review reminder takes from its host: language, account and visibility
 * checks, catalog and coin data, teacher lines, audio playback, history storage, and launching or
 * scheduling work.
 */
package com.dalrenex.talk.core.home

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope

/** 复习提醒的宿主接口。 */
interface ReminderHost {
	fun uiLanguage(): String

	fun reminderAccount(): ReminderAccount?

	fun activated(): Boolean

	fun catalog(): JsonObject?

	fun autoSpeak(): Boolean

	fun coinBalance(): Double?

	suspend fun teacherLinesReady()

	fun teacherLine(text: String, key: String): String?

	fun generation(): Long

	fun audioSource(): String

	/**
	 * The block runs with a CoroutineScope receiver, so it can start child work in whatever scope
	 * the host supplies.
	 */
	fun launch(block: suspend CoroutineScope.() -> Unit)

	fun playFile(name: String, onError: () -> Unit): ReminderPlayback

	fun stopAll()

	fun hidden(): Boolean

	fun quiet(): Boolean

	fun modalVisible(): Boolean

	fun homeVisible(): Boolean

	/**
	 * History is written and read by account string, so callers should pass the same key to both.
	 */
	fun writeHistory(account: String, history: ReminderHistory)

	fun readHistory(account: String): JsonObject?

	fun schedule(delayMs: Long, callback: () -> Unit): () -> Unit
}
