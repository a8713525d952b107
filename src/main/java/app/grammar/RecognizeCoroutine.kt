/*
 * Calls the speaker on the text with fixed arguments and a null first argument.
 */
package app.grammar

import app.review.Speaker

internal suspend fun Speaker.recognize(text: String) {
    invoke(null, text, true, 0.92f, false)
}
