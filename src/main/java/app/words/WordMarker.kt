package app.words

import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.words.WordMemory
import com.dalrenex.talk.core.words.WordStart

/**
 * The word screens' host: the account, lessons, stored word memory and progress records that a
 * word session reads and writes (app.lesson.WordProgressRepo).
 */
interface WordMarker {
    /** The signed-in user's id; null for demo and for no account. */
    fun currentUserId(): String?

    /** The highest level the learner has reached, never below 1. */
    fun maxLevel(): Int

    suspend fun loadLesson(id: Int): Lesson

    /** Adds the values to the day's progress log under [key]. */
    fun saveProgressList(key: String, values: List<String>)

    fun isCompleted(): Boolean

    /** The key of the current account and its revision, under which word progress is kept. */
    fun progressKey(): String

    /** Plays the stage for a speech check; false when a newer check took over or it failed. */
    suspend fun submitAnswers(lessonId: String, stageId: String, threshold: Float): Boolean

    /** Stores the word memory of the user [key] (null: demo or no account) on this device. */
    fun saveWordMemory(key: String?, memory: Map<String, WordMemory>)

    fun loadWordMemory(key: String?): Map<String, WordMemory>

    /** Records a finished or closed word session once, in progress, statistics and the outbox. */
    fun recordWordProgress(report: WordReport, session: WordStart, interrupted: Boolean)
}
