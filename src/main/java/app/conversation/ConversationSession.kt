package app.conversation

import app.lifecycle2.ContextScope
import app.review.PracticeHost
import app.review.PracticeSession

/** A practice session held as a conversation with the teacher (its screen keeps the messages beside the task). */
abstract class ConversationSession(host: PracticeHost, scope: ContextScope) : PracticeSession(host, scope)
