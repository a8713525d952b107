/*
 * Acts as a one-argument callback whose caseIndex decides how an incoming value is reported
 * through trackInteraction before it reaches listener. Cases 0 to 4, and any index above 5, take a
 * String and wrap it in a ValueCallback with a fixed id. Case 5 takes a PracticeAction and maps it
 * to a tracking category and event. It then forwards the action either directly or through an
 * ActionForwarder.
 */
package app.lesson

import app.composables.LearningSurface
import app.composables.runIfActionEnabled as trackInteraction
import app.practice.CancelRecording
import app.practice.Close
import app.practice.ContinueLesson
import app.practice.OpenLink
import app.practice.OpenSettings
import app.practice.OpenWord
import app.practice.PlayAudio
import app.practice.PlayExample
import app.practice.PlayRecording
import app.practice.PlaySentence
import app.practice.PlayWord
import app.practice.PracticeAction
import app.practice.Retry
import app.practice.RevealAnswer
import app.practice.SelectChoice
import app.practice.ShowHint
import app.practice.SkipStep
import app.practice.StartRecording
import app.practice.StopRecording
import app.practice.SubmitAnswer

class SettingsCallback(
    val surface: LearningSurface,
    val listener: (Any?) -> Any?,
    val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * Builds the action-routing variant. caseIndex is fixed at 5, and the arguments come in
     * listener-first order.
     */
    constructor(listener: (Any?) -> Any?, surface: LearningSurface) : this(surface, listener, 5)

    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            // Cases 0 to 4 differ only in the ValueCallback id, 1 to 5, and all log category
            // "body" with event "change". A value that is not a String fails the cast with
            // ClassCastException.
            0 -> trackInteraction(surface, "body", "change", ValueCallback(1, value as String, listener))
            1 -> trackInteraction(surface, "body", "change", ValueCallback(2, value as String, listener))
            2 -> trackInteraction(surface, "body", "change", ValueCallback(3, value as String, listener))
            3 -> trackInteraction(surface, "body", "change", ValueCallback(4, value as String, listener))
            4 -> trackInteraction(surface, "body", "change", ValueCallback(5, value as String, listener))
            5 -> {
                val action = value as PracticeAction
                // Tracking category and event for the action; null means it is forwarded without tracking.
                val event: Pair<String, String>? = when (action) {
                    is StartRecording -> Pair("controls", "recordStart")
                    is StopRecording -> Pair("controls", "recordEnd")
                    is CancelRecording -> Pair("controls", "recordCancel")
                    is SubmitAnswer, is SelectChoice -> Pair("task", "answer")
                    // RevealAnswer, ContinueLesson, SkipStep, OpenSettings and Close are matched
                    // as single objects, not by type. The when has no else, so it must stay
                    // exhaustive, and a new PracticeAction subtype has to be added here. PlayAudio
                    // depends on origin: "redo" logs ("task", "play"), any other origin
                    // ("content", "play").
                    RevealAnswer -> Pair("controls", "answer")
                    ContinueLesson, SkipStep -> Pair("controls", "continue")
                    OpenSettings -> Pair("controls", "settings")
                    is OpenLink, is OpenWord -> Pair("content", "open")
                    is PlayAudio -> Pair(if (action.origin == "redo") "task" else "content", "play")
                    is PlayExample, is PlaySentence, is PlayWord, is PlayRecording -> Pair("content", "play")
                    is ShowHint, is Retry, Close -> null
                }
                if (event == null) {
                    listener(action)
                } else {
                    // The pair supplies the category and event, and the ActionForwarder, built
                    // with id 16, carries the action to listener.
                    trackInteraction(surface, event.first, event.second, ActionForwarder(listener, 16, action))
                }
            }
            else -> trackInteraction(surface, "body", "open", ValueCallback(10, value as String, listener))
        }
        return Unit
    }
}
