package app.tutor

import app.lifecycle2.ContextScope
import app.review.PracticeHost
import app.review.PracticeSession

/** A tutor-class review session (its progress reads by section). */
abstract class TutorSession(host: PracticeHost, scope: ContextScope) : PracticeSession(host, scope)
