/*
 * Outcome of one grammar answer. Retry is suppressed for order tasks, review specs, and specs with
 * a whyOf object.
 */
package com.dalrenex.talk.core.grammar

import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import v2.r

data class GrammarFeedback(
  val correct: Boolean,
  val wrongBefore: Int,
  val spec: r,
  val order: Boolean = false,
) {
  val suppressRetry: Boolean
    get() = order || spec.string("kind") == "review" || spec.obj("whyOf") != null
}
