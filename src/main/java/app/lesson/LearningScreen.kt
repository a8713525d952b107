package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.conversation.ConversationSession
import app.guide.Guide
import app.guide.GuideTargets
import app.guide.LocalGuide
import app.learning.ExpandToggle
import app.learning.GrammarTaskCard
import app.learning.InputModeBadge
import app.learning.InputTaskPane
import app.learning.LearningButton
import app.learning.ReviewAnswerBar
import app.learning.SessionBackHandler
import app.learning.SessionProgressBar
import app.learning.SessionReportSheet
import app.learning.TypingBar
import app.learning.warningColor
import app.links.ActionLink
import app.motion.TaskTransition
import app.panes.CollapsiblePane
import app.session.InputTask
import app.review.PracticeSession
import app.review.ReviewSession
import app.review.report
import app.session.SessionMessage
import app.session.SessionProgress
import app.text.localized
import app.tutor.TutorSession
import app.viewport.Viewport
import app.viewport.currentViewport
import app.widgets.LoadingLine
import app.widgets.MessageList
import app.widgets.paneScroll
import app.widgets.rememberPaneScroll
import com.dalrenex.talk.core.User
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.nullableString

@Composable
fun LearningScreen(
    session: PracticeSession,
    reportContent: (@Composable () -> Unit)?,
    reportFooter: @Composable () -> Unit,
    header: @Composable () -> Unit,
    progressLabel: ((SessionProgress) -> String)?,
    extraContent: @Composable () -> Unit,
    messageContent: @Composable (SessionMessage) -> Unit,
    expanded: Boolean,
    onToggle: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    session.trackChanges()
    // toList copies the messages, so this composition works on a list that later additions to
    // session.messages do not change.
    val messages = session.messages.toList()
    val report = session.report
    val state = session.grammarState
    val guide = LocalGuide.current
    val inputTask = session.inputTask
    val viewport = currentViewport()
    val isReview = session is ReviewSession
    // Wide screens show the task and the conversation side by side.
    val split = viewport.isWide && session.kind != "lookback"
    val isConversation = session is ConversationSession
    // Compact spacing applies only to conversation sessions on short viewports.
    val compact = isConversation && viewport.isCompactHeight
    val loading = session.kind == "loading"
    val settingsLabel = localized("学习设置")
    SessionBackHandler(onBack = { session.back() })
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface)) {
        header()
        // Progress is hidden in lookback, and during the report it stays visible only for review
        // sessions.
        val progress = session.progress?.takeIf {
            session.kind != "lookback" && (isReview || session.kind != "report")
        }
        if (progress != null) {
            // A caller's progressLabel wins, then the tutor format, then the review format. With
            // current 3 and total 10, a review reads "复习进度 · 第 3 / 10 题".
            val label = if (progressLabel != null) {
                progressLabel(progress)
            } else if (session is TutorSession) {
                "${progress.title} · ${progress.current} / ${progress.total}"
            } else {
                "复习进度 · 第 ${progress.current} / ${progress.total} 题"
            }
            SessionProgressBar(localized(label), progress.current, progress.total)
        }
        val loadingKind = if (session is TutorSession) "tutor" else "review"
        // The full-height loading line replaces everything only until the first message arrives.
        // After that, loading shows inside the split pane or under the message list.
        if (loading && session.messages.isEmpty()) {
            LoadingLine(localized("正在准备复习题…"), Modifier.weight(1f).fillMaxWidth(), kind = loadingKind)
        } else if (split) {
            Row(Modifier.weight(1f).fillMaxWidth()) {
                // The weights share the row width left after the divider: on a 1000dp row the task
                // side gets about 58% and the other side about 42%.
                val questionModifier = Modifier.weight(0.58f).fillMaxHeight()
                // Reviews put the question on the left and messages plus controls on the right.
                // Other sessions put the collapsible messages on the left and the task with
                // controls on the right.
                if (isReview) {
                    Box(questionModifier.testTag("review-question-pane"), contentAlignment = Alignment.Center) {
                        if (state == null && inputTask == null) {
                            // An error leaves the question pane empty.
                            if (session.kind != "error") {
                                val current = session.progress
                                // Using >= means a count past the total also shows the finished
                                // text rather than a loader.
                                if (current != null && current.current >= current.total) {
                                    Text(
                                        localized("本次题目已答完"),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                } else {
                                    LoadingLine(
                                        localized(if (current == null) "正在准备复习题…" else "正在准备下一题…"),
                                        kind = loadingKind
                                    )
                                }
                            }
                        } else {
                            LearningTaskPane(
                                state, session, inputTask, guide, compact, extraContent, Modifier.fillMaxWidth()
                            )
                        }
                    }
                    VerticalDivider()
                    Column(Modifier.weight(0.42f).fillMaxHeight()) {
                        GuideTargets("LearningContent" to @Composable {
                            LearningMessageList(
                                session, messages, messageContent, isConversation, extraContent, Modifier.fillMaxSize()
                            )
                        })
                        LearningControlRow(
                            session, viewport, state, inputTask, isReview, compact, expanded, onToggle, guide,
                            onOpenSettings, settingsLabel
                        )
                    }
                } else {
                    // The message pane can collapse only in a conversation that has a grammar or
                    // input task.
                    CollapsiblePane(questionModifier, isConversation && (state != null || inputTask != null)) {
                        LearningMessageList(
                            session, messages, messageContent, isConversation, extraContent, Modifier.fillMaxSize()
                        )
                    }
                    VerticalDivider()
                    // While loading, the loading line takes the whole right-hand side in place of
                    // the task and controls.
                    if (loading) {
                        LoadingLine(
                            localized("正在准备复习题…"),
                            Modifier.weight(0.42f).fillMaxHeight(),
                            kind = loadingKind
                        )
                    } else {
                        // This pane carries the same "review-question-pane" test tag as the left
                        // pane of the review layout, so the tag finds the task pane in either
                        // arrangement.
                        LearningControlPane(
                            compact, state, session, inputTask, guide, extraContent, viewport, isReview, expanded,
                            onToggle, onOpenSettings, settingsLabel,
                            Modifier.weight(0.42f).fillMaxHeight().testTag("review-question-pane")
                        )
                    }
                }
            }
        } else {
            Column(Modifier.weight(1f).fillMaxWidth()) {
                GuideTargets("LearningContent" to @Composable {
                    LearningMessageList(
                        session, messages, messageContent, isConversation, extraContent, Modifier.fillMaxWidth()
                    )
                })
                if (loading) {
                    LoadingLine(localized("正在准备复习题…"), Modifier.fillMaxWidth(), true, loadingKind)
                }
                // The pane is capped at 68% of the viewport height, e.g. 544dp on an 800dp screen.
                LearningControlPane(
                    compact, state, session, inputTask, guide, extraContent, viewport, isReview, expanded,
                    onToggle, onOpenSettings, settingsLabel,
                    Modifier.fillMaxWidth().heightIn(max = viewport.height * 0.68f)
                )
            }
        }
    }
    // The report appears only when the kind is "report" and a report exists. A caller's
    // reportContent replaces the default sheet completely.
    if (session.kind == "report" && report != null) {
        if (reportContent != null) {
            reportContent()
        } else {
            SessionReportSheet(
                report,
                { session.closeReport() },
                { session.restart() },
                session.lesson.title,
                reportFooter
            )
        }
    }
}

@Composable
fun LearningMessageList(
    session: PracticeSession,
    messages: List<SessionMessage>,
    messageContent: @Composable (SessionMessage) -> Unit,
    isConversation: Boolean,
    extraContent: @Composable () -> Unit,
    modifier: Modifier,
) {
    val lookback = session.kind == "lookback"
    val contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
    MessageList(modifier, lookback, messages.size, session.grammarState, contentPadding, 12.dp) {
        items(messages) { messageContent(it) }
        // extraContent is always the last list item, even when there are no messages.
        item { extraContent() }
    }
}

@Composable
fun LearningControlRow(
    session: PracticeSession,
    viewport: Viewport,
    state: GrammarTaskState?,
    inputTask: InputTask?,
    isReview: Boolean,
    compact: Boolean,
    expanded: Boolean,
    onToggle: () -> Unit,
    guide: Guide,
    onOpenSettings: () -> Unit,
    settingsLabel: String,
) {
    val lookback = session.kind == "lookback"
    val settingsElsewhere = viewport.hasSettingsRail
    // A failed daily review offers a retry instead of the usual controls.
    val failedDaily = (session as? ReviewSession)?.takeIf { it.source == "daily" && it.kind == "error" }
    // The row is skipped only when there is no task, no failed daily review and no lookback, and
    // either the session is not a review or the viewport has a settings rail. A review without a
    // rail still gets a row for the settings button.
    if (state == null && inputTask == null && failedDaily == null && !lookback && (!isReview || settingsElsewhere)) {
        return
    }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = if (compact) 5.dp else 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The branch order sets priority: an input task first, then the daily retry, then an empty
        // spacer, then the primary button.
        if (inputTask != null) {
            if (isReview) {
                ReviewAnswerBar(session, expanded, onToggle, Modifier.weight(1f))
            } else {
                TypingBar(
                    session.typingMode,
                    session.draft,
                    session.kind == "ready",
                    session::toggleInput,
                    session::typedDraft,
                    session::submitTyped,
                    Modifier.weight(1f)
                ) {
                    ExpandToggle(expanded, onToggle)
                }
            }
        } else if (failedDaily != null) {
            LearningButton(
                localized("重试"),
                {
                    // The guide is dismissed before retrying, as with every action in this row.
                    guide.dismiss()
                    failedDaily.retry()
                },
                Modifier.weight(1f),
                secondary = true
            )
        } else if (state == null && !lookback) {
            // The spacer keeps the settings button at the end of an otherwise empty row.
            Spacer(Modifier.weight(1f))
        } else {
            if (!isReview && state != null) {
                InputModeBadge(session.typingMode)
            }
            // In lookback a review returns home and other sessions show the lesson title.
            // Otherwise the label is the task's primary text.
            val label = if (lookback) {
                if (isReview) "回到首页" else session.lesson.title
            } else {
                state?.primary ?: ""
            }
            // The && binds tighter than ||, so lookback always enables the button, and otherwise
            // it needs a state whose enabled flag is set.
            LearningButton(
                localized(label),
                {
                    guide.dismiss()
                    session.primaryAction(lookback)
                },
                Modifier.weight(1f),
                enabled = lookback || state != null && state.enabled,
                secondary = !lookback
            )
        }
        if (!settingsElsewhere) {
            // The button has no visible text; screen readers get settingsLabel through
            // contentDescription.
            LearningButton(
                "",
                onOpenSettings,
                Modifier.width(44.dp).semantics { contentDescription = settingsLabel },
                iconSvg = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\" stroke-linejoin=\"round\" aria-hidden=\"true\"><path d=\"m9.5 3-.6 2.3-1.7 1L5 5.7 2.5 10l1.7 1.7v2L2.5 15.4 5 19.7l2.2-.6 1.7 1 .6 2.3h5l.6-2.3 1.7-1 2.2.6 2.5-4.3-1.7-1.7v-2L21.5 10 19 5.7l-2.2.6-1.7-1L14.5 3z\" transform=\"translate(0 -1)\"/><circle cx=\"12\" cy=\"12\" r=\"3\"/></svg>",
                cornerPercent = 50f
            )
        }
    }
}

@Composable
fun LearningControlPane(
    compact: Boolean,
    state: GrammarTaskState?,
    session: PracticeSession,
    inputTask: InputTask?,
    guide: Guide,
    extraContent: @Composable () -> Unit,
    viewport: Viewport,
    isReview: Boolean,
    expanded: Boolean,
    onToggle: () -> Unit,
    onOpenSettings: () -> Unit,
    settingsLabel: String,
    modifier: Modifier,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 10.dp)) {
        GuideTargets(
            "LearningTask" to @Composable {
                LearningTaskPane(state, session, inputTask, guide, compact, extraContent, Modifier.fillMaxWidth())
            },
            "LearningControls" to @Composable {
                LearningControlRow(
                    session, viewport, state, inputTask, isReview, compact, expanded, onToggle, guide,
                    onOpenSettings, settingsLabel
                )
            }
        )
    }
}

@Composable
fun LearningTaskPane(
    state: GrammarTaskState?,
    session: PracticeSession,
    inputTask: InputTask?,
    guide: Guide,
    compact: Boolean,
    extraContent: @Composable () -> Unit,
    modifier: Modifier,
) {
    if (state != null) {
        // A new epoch restarts the task transition from scratch.
        key(session.taskCycle.epoch) {
            TaskTransition(session.taskAnimation, modifier) {
                GrammarTaskCard(state, session, guide, extraContent, compact)
            }
        }
    } else if (inputTask != null) {
        // Input tasks scroll inside the pane with their own remembered scroll state.
        Column(modifier.paneScroll(rememberPaneScroll()).padding(horizontal = 16.dp)) {
            InputTaskPane(session, null)
        }
    }
}
