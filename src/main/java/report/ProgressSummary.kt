/*
 * Packs thirty actions into one object: the opcode chosen at construction picks a branch in
 * invoke(), and that branch casts the shared receiver to the type it drives. Branches 0–6 act on a
 * BookReportState, 10–16 on an ObtenoModel, 20–27 on a PracticeModel, 28 on a PracticeScreenModel,
 * and every other opcode on a ReviewModel. Branch 17 runs three ordered passes over sets held by
 * an e0.e_2, and branches 7 and 19 only read the system clock. Several branches bump or snapshot
 * counters, then hand a newly built step object with the model's scope to Z2.D_2.y.
 */
package report

import android.util.Log
import com.dalrenex.talk.core.PracticeEvidence
import com.dalrenex.talk.core.ShelfBook
import app.Screen
import e0.r
import obteno.ObtenoModel
import obteno.ObtenoPhase
import obteno.StepMachine_Battle
import obteno.StepMachine_Battle_2
import practice.PracticeEvidenceCheck
import practice.PracticeModel
import practice.PracticeScreenModel
import review.ReviewItem
import review.ReviewModel
import words.ConfigLoggerWriter
import app.words.LoadState

/**
 * The constructor passes its arguments to kotlin.jvm.internal.j_2 in a different order (arity,
 * flags, owner, receiver, name, signature) and keeps only opcode. The receiver must match the type
 * the chosen branch casts to, or invoke() throws ClassCastException.
 */
class ProgressSummary(
    arity: Int,
    receiver: Any?,
    owner: java.lang.Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val opcode: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, receiver, name, signature), Q2.a_2<Any?> {
    /**
     * Returns Unit from every branch except 7 and 19. Branch 7 returns the current time in
     * milliseconds as a Double and branch 19 as a Long, e.g. a reading of 1234 ms yields 1234.0
     * from 7 and 1234 from 19.
     */
    override fun invoke(): Any? {
        // Some opcodes share one behaviour: branches 0, 5 and 6 are identical, as are 8 and 9, 20
        // and 22, and 21 and 23.
        when (opcode) {
            0 -> {
                (receiver as BookReportState).dismiss()
                return Unit
            }

            1 -> {
                val st: BookReportState = receiver as BookReportState
                val v = st.currentView()
                // Leaving the report for the word list needs a current view, an active state that
                // is not already leaving, and a non-null wordButton. If any check fails, the tap
                // does nothing.
                if (v != null && st.isActive() && !st.isLeaving() && v.wordButton != null) {
                    // leaving is set before finish() and before the screen switch, so everything
                    // below runs with the flag already raised.
                    st.leaving = true
                    st.finish()
                    val lid = v.lessonId
                    // point is true only when backLabel exactly equals this literal. It decides
                    // whether wordsReturnTo is kept below, and it is also passed to
                    // ConfigLoggerWriter.
                    val point = v.backLabel == "回到地图"
                    val vm = st.app.viewModel
                    // The report is left and backScreen is forced to MAP before the new state is
                    // published, whatever point is.
                    vm.leaveReport()
                    vm.backScreen = Screen.MAP
                    val state = vm.state
                    // copy() keeps every other state field. With point true, wordsReturnTo keeps
                    // its old value; otherwise it becomes "words".
                    vm.setState(
                        state.value.copy(
                            screen = Screen.WORDS,
                            wordsReturnTo = if (point) state.value.wordsReturnTo else "words",
                        )
                    )
                    // The words model is stopped and its jobs are cancelled before loadState
                    // becomes LOADING and notifyChanged() runs, in that order.
                    val t = vm.wordsModel
                    t.setPlaying(false)
                    t.cancelJobs()
                    t.loadState = LoadState.LOADING
                    t.notifyChanged()
                    // generation is read after cancelJobs(). That value goes to ConfigLoggerWriter
                    // along with lid, point, the constants false and true, and a trailing null,
                    // which is then handed to Z2.D_2.y with the words model's scope.
                    val loc = t.generation
                    Z2.D_2.y(t.scope, null, null, ConfigLoggerWriter(t, lid, loc, false, true, point, null), 3)
                }
                return Unit
            }

            2 -> {
                val st: BookReportState = receiver as BookReportState
                // Advancing needs only an active state and a current view. Unlike branches 1, 3
                // and 4, it does not check isLeaving().
                if (st.isActive() && st.currentView() != null) {
                    val vm = st.app.viewModel
                    // The report is paused and its timer restarted before the page moves, and
                    // advanced is set to true.
                    vm.pauseReport()
                    vm.reportTimer.restart()
                    st.advanced.value = true
                    // goTo receives one past the pager's current index, e.g. index 2 requests page
                    // 3. This branch applies no upper limit.
                    st.goTo(st.pager.currentIndex() + 1)
                }
                return Unit
            }

            3 -> {
                val st: BookReportState = receiver as BookReportState
                val r = st.app
                val v = st.currentView()
                // Saving learned words needs a current view, an active state and no leave in
                // progress.
                if (v != null && st.isActive() && !st.isLeaving()) {
                    val saved = st.wordsSaved
                    // wordsSaved must read false (its value is cast to Boolean) and the view must
                    // have addable words. An empty addable list skips the save and the toast.
                    if (!(saved.value as Boolean) && v.addable.isNotEmpty()) {
                        // The flag is set before the save. A save that throws is logged and clears
                        // the flag, so a later tap retries it.
                        saved.value = true
                        try {
                            // Tag every added word with the lesson it came from
                            r.saveLearnedWords(v.addable.map { it.copy(lessonId = v.lessonId) })
                        } catch (t2: Throwable) {
                            Log.w("BookReport", "[words] learned words not saved: ${t2.message}")
                            saved.value = false
                            return Unit
                        }
                        // isActive() is checked again after the save. The toast is shown only when
                        // the save succeeded.
                        if (st.isActive()) {
                            // The toast starts with addable.size, e.g. three addable words give a
                            // message beginning with 3.
                            r.viewModel.showToast("${v.addable.size} 个词已加入单词本，明天开始复习")
                        }
                    }
                }
                return Unit
            }

            4 -> {
                val st: BookReportState = receiver as BookReportState
                val v = st.currentView()
                // This leave path runs only when addable is empty, the opposite of branch 3's
                // condition. A view that still has words to add cannot be left this way.
                if (v != null && st.isActive() && !st.isLeaving() && v.addable.isEmpty()) {
                    // leaving is set and finish() is called before the book lookup. Both happen
                    // even when the state holds no book and nothing is reopened.
                    st.leaving = true
                    st.finish()
                    val vm = st.app.viewModel
                    val book = vm.state.value.book
                    if (book != null) {
                        // The book is reopened as a ShelfBook built from its lesson's id, title,
                        // level and cover, with true as the last field. The second argument is
                        // true only when lastScreen was MAP.
                        vm.openBook(
                            ShelfBook(book.lesson.id, book.lesson.title, book.lesson.level, book.lesson.cover, true),
                            vm.lastScreen == Screen.MAP,
                        )
                    }
                }
                return Unit
            }

            5 -> {
                (receiver as BookReportState).dismiss()
                return Unit
            }

            6 -> {
                (receiver as BookReportState).dismiss()
                return Unit
            }

            7 -> {
                // A Double holds every millisecond count exactly while the count stays below 2^53.
                return (System.currentTimeMillis()).toDouble()
            }

            8 -> {
                (receiver as b.D_2).e()
                return Unit
            }

            9 -> {
                (receiver as b.D_2).e()
                return Unit
            }

            10 -> {
                (receiver as ObtenoModel).toggleListening()
                return Unit
            }

            11 -> {
                val st: ObtenoModel = receiver as ObtenoModel
                // The reset needs a current read item and a phase of READY, MODELLING or STAMP. In
                // any other phase, including REPORT, the tap does nothing.
                if (st.currentRead() != null &&
                    listOf(ObtenoPhase.READY, ObtenoPhase.MODELLING, ObtenoPhase.STAMP).contains(st.phase)
                ) {
                    st.cancelSpeech()
                    // attempt is the counter branch 14 passes into StepMachine_Battle. Bumping it
                    // makes the new value differ from any attempt captured before this reset.
                    st.attempt += 1L
                    // listenJob is nulled right after a(null) is called on it, so the next pass
                    // through this branch skips that call through the safe call.
                    st.listenJob?.a(null)
                    st.listenJob = null
                    // The recorder gets k(null) and then j(), both before the new step is handed
                    // off.
                    val l = st.app.audio.recorder
                    l.k(null)
                    l.j()
                    // StepMachine_Battle_2 receives only the model and null, unlike branch 14's
                    // step, which also gets session and attempt.
                    Z2.D_2.y(st.scope, null, null, StepMachine_Battle_2(st, null), 3)
                }
                return Unit
            }

            12 -> {
                val st: ObtenoModel = receiver as ObtenoModel
                // Only the REPORT phase moves to LOOKBACK: speech is cancelled first and publish()
                // follows the change. Other phases leave the model untouched.
                if (st.phase == ObtenoPhase.REPORT) {
                    st.cancelSpeech()
                    st.phase = ObtenoPhase.LOOKBACK
                    st.publish()
                }
                return Unit
            }

            13 -> {
                val st: ObtenoModel = receiver as ObtenoModel
                // showHint flips on each call, so two calls restore the original value. publish()
                // follows every flip.
                st.showHint = !st.showHint
                st.publish()
                return Unit
            }

            14 -> {
                val st: ObtenoModel = receiver as ObtenoModel
                // typedText is read, cleared and published before any check, so typed input is
                // dropped even when the submission below is rejected.
                val heard = st.typedText
                st.typedText = ""
                st.publish()
                val pick = st.currentRead()
                // Submission needs a current read, phase READY, busy false and isCurrent(session)
                // true.
                if (pick != null && st.phase == ObtenoPhase.READY && !st.busy && st.isCurrent(st.session)) {
                    // PracticeEvidence.fromText builds evidence from the target word's text and
                    // the typed text. A null result ends the branch, leaving speech and listening
                    // as they are.
                    val v = PracticeEvidence.fromText(pick.word.text, heard)
                    if (v != null) {
                        st.cancelSpeech()
                        st.stopListening()
                        // StepMachine_Battle gets the model, the session and attempt read here,
                        // the chosen item and the evidence. A later reset that bumps attempt
                        // leaves this step holding the older value.
                        Z2.D_2.y(st.scope, null, null, StepMachine_Battle(st, st.session, st.attempt, pick, v, null), 3)
                    }
                }
                return Unit
            }

            15 -> {
                (receiver as ObtenoModel).playModel()
                return Unit
            }

            16 -> {
                (receiver as ObtenoModel).stopListening()
                return Unit
            }

            17 -> {
                // The three passes run in order. The first fills root.c from the nodes in root.e.
                // The second checks each node in root.d against root.c and adds to root.f. The
                // third acts on root.c using root.f. The closing messages name these sets
                // FocusProperties, FocusEvent and FocusTarget.
                val root = receiver as e0.e_2
                val full = root.e
                val fullElements = full.b
                val fullMetadata = full.a
                // Each metadata Long holds eight one-byte tags, one per slot. maxLongs is the
                // index of the last Long scanned, e.g. four Longs give 2. A size below 2 makes it
                // negative, and the pass is skipped.
                val maxLongs = fullMetadata.size - 2
                val targets = root.c
                if (maxLongs >= 0) {
                    var i = 0
                    while (true) {
                        var bitBlock = fullMetadata[i]
                        // -0x7f7f7f7f7f7f7f80L is 0x8080808080808080: the whole group is empty or deleted
                        if (((bitBlock.inv() shl 7) and bitBlock and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // bitCount is 8 for every Long before the last and 7 for the last.
                            // When i equals maxLongs, (0).inv() is -1 and ushr 31 gives 1. A
                            // negative i - maxLongs inverts to a non-negative number, which gives
                            // 0.
                            val bitCount = 8 - ((i - maxLongs).inv() ushr 31)
                            for (j in 0 until bitCount) {
                                // A tag below 128 marks an element at index i * 8 + j, e.g. Long
                                // 2, byte 3 reads element 19. bitBlock shifts right by 8 after
                                // each byte, so the next tag moves into the low byte.
                                if ((bitBlock and 0xffL) < 128L) {
                                    val node = fullElements[(i shl 3) + j] as e0.m_2 as Z.p_2
                                    val self = node.a_3
                                    // Only nodes whose a_3.p is true are walked. The others add
                                    // nothing to targets.
                                    if (self.p) {
                                        var theNode: Z.p_2? = self
                                        var queue: P.d_2<Z.p_2>? = null
                                        // Collect focus targets among the node itself and its delegates
                                        while (theNode != null) {
                                            // Every e0.s_2 reached is added to targets. A y0.n_2
                                            // whose f has the 0x400 bit is expanded through its r
                                            // chain instead.
                                            if (theNode is e0.s_2) {
                                                targets.a(theNode)
                                            } else if ((theNode.f and 0x400) != 0 && theNode is y0.n_2) {
                                                var childNode: Z.p_2? = theNode.r
                                                var count = 0
                                                while (childNode != null) {
                                                    if ((childNode.f and 0x400) != 0) {
                                                        // With one qualifying child, the walk moves straight
                                                        // to that child without allocating a queue. From the
                                                        // second child on, the held node and each further
                                                        // child go into a 16-slot queue, created the first
                                                        // time it is needed.
                                                        if (++count == 1) {
                                                            theNode = childNode
                                                        } else {
                                                            if (queue == null) {
                                                                queue = P.d_2(arrayOfNulls<Z.p_2>(16))
                                                            }
                                                            if (theNode != null) {
                                                                queue.b(theNode)
                                                                theNode = null
                                                            }
                                                            queue.b(childNode)
                                                        }
                                                    }
                                                    childNode = childNode.i
                                                }
                                                if (count == 1) {
                                                    // continue re-examines the single child at once.
                                                    // With zero or several children, the next node comes
                                                    // from y0.f_2.f(queue), and the loop ends once that
                                                    // gives null.
                                                    continue
                                                }
                                            }
                                            theNode = y0.f_2.f(queue)
                                        }
                                        val attached = node.a_3
                                        // Next comes a stack walk that starts from attached.i, or
                                        // goes through y0.f_2.b when that link is null. A node
                                        // whose p is false throws IllegalStateException here.
                                        if (!attached.p) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        val stack = P.d_2(arrayOfNulls<Z.p_2>(16))
                                        val firstChild = attached.i
                                        if (firstChild == null) {
                                            y0.f_2.b(stack, attached)
                                        } else {
                                            stack.b(firstChild)
                                        }
                                        while (stack.l()) {
                                            val pop = stack.n(stack.f - 1) as Z.p_2
                                            // A popped node whose g lacks the 0x400 bit is passed
                                            // to y0.f_2.b with the stack, and its own i chain is
                                            // not searched.
                                            if ((pop.g and 0x400) == 0) {
                                                y0.f_2.b(stack, pop)
                                                continue
                                            }
                                            var branch: Z.p_2? = pop
                                            while (branch != null) {
                                                // Along the popped node's i chain, only the first
                                                // node with the 0x400 bit in f is expanded, with the
                                                // same walk as above. break then ends the chain.
                                                if ((branch.f and 0x400) != 0) {
                                                    var delegate: Z.p_2? = branch
                                                    var delegates: P.d_2<Z.p_2>? = null
                                                    while (delegate != null) {
                                                        if (delegate is e0.s_2) {
                                                            targets.a(delegate)
                                                        } else if ((delegate.f and 0x400) != 0 && delegate is y0.n_2) {
                                                            var childNode2: Z.p_2? = delegate.r
                                                            var count2 = 0
                                                            while (childNode2 != null) {
                                                                if ((childNode2.f and 0x400) != 0) {
                                                                    if (++count2 == 1) {
                                                                        delegate = childNode2
                                                                    } else {
                                                                        if (delegates == null) {
                                                                            delegates = P.d_2(arrayOfNulls<Z.p_2>(16))
                                                                        }
                                                                        if (delegate != null) {
                                                                            delegates.b(delegate)
                                                                            delegate = null
                                                                        }
                                                                        delegates.b(childNode2)
                                                                    }
                                                                }
                                                                childNode2 = childNode2.i
                                                            }
                                                            if (count2 == 1) {
                                                                continue
                                                            }
                                                        }
                                                        delegate = y0.f_2.f(delegates)
                                                    }
                                                    break
                                                }
                                                branch = branch.i
                                            }
                                        }
                                    }
                                }
                                bitBlock = bitBlock shr 8
                            }
                            // A group with fewer than 8 slots is the last one, so the scan stops
                            // there. Otherwise it ends when i reaches maxLongs.
                            if (bitCount != 8) {
                                break
                            }
                        }
                        if (i == maxLongs) break
                        i++
                    }
                }
                // full.b() runs only after the whole first pass, so root.c is complete before any
                // node in the second pass is checked against it.
                full.b()
                val events = root.d
                val eventElements = events.b
                val eventMetadata = events.a
                val maxLongs2 = eventMetadata.size - 2
                val pending = root.f
                if (maxLongs2 >= 0) {
                    var i_0 = 0
                    while (true) {
                        var bitBlock2 = eventMetadata[i_0]
                        if (((bitBlock2.inv() shl 7) and bitBlock2 and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val bitCount2 = 8 - ((i_0 - maxLongs2).inv() ushr 31)
                            for (j_0 in 0 until bitCount2) {
                                if ((bitBlock2 and 0xffL) < 128L) {
                                    val node2 = eventElements[(i_0 shl 3) + j_0] as e0.c_2
                                    val self2 = (node2 as Z.p_2).a_3
                                    val isAttached = self2.p
                                    val inactive = r.Inactive
                                    // A node whose p is false gets r.Inactive at once and is not
                                    // walked.
                                    if (!isAttached) {
                                        node2.l(inactive)
                                    } else {
                                        // foundMore turns true when a second e0.s_2 is met.
                                        // noneQueued stays true until a met target is found in
                                        // targets and added to pending. firstTarget ends up
                                        // holding the last target met, since each one overwrites
                                        // it.
                                        var foundMore = false
                                        var noneQueued = true
                                        var firstTarget: e0.s_2? = null
                                        var theNode2: Z.p_2? = self2
                                        var queue_3: P.d_2<Z.p_2>? = null
                                        while (theNode2 != null) {
                                            if (theNode2 is e0.s_2) {
                                                val normalFocus = theNode2
                                                if (firstTarget != null) {
                                                    foundMore = true
                                                }
                                                // Only targets collected in the first pass pass
                                                // targets.c, so only those can be added to pending
                                                // here.
                                                if (targets.c(normalFocus)) {
                                                    pending.a(normalFocus)
                                                    noneQueued = false
                                                }
                                                firstTarget = normalFocus
                                            } else if ((theNode2.f and 0x400) != 0 && theNode2 is y0.n_2) {
                                                var childNode3: Z.p_2? = theNode2.r
                                                var i4 = 0
                                                while (childNode3 != null) {
                                                    if ((childNode3.f and 0x400) != 0) {
                                                        if (++i4 == 1) {
                                                            theNode2 = childNode3
                                                        } else {
                                                            if (queue_3 == null) {
                                                                queue_3 = P.d_2(arrayOfNulls<Z.p_2>(16))
                                                            }
                                                            if (theNode2 != null) {
                                                                queue_3.b(theNode2)
                                                                theNode2 = null
                                                            }
                                                            queue_3.b(childNode3)
                                                        }
                                                    }
                                                    childNode3 = childNode3.i
                                                }
                                                if (i4 == 1) {
                                                    continue
                                                }
                                            }
                                            theNode2 = y0.f_2.f(queue_3)
                                        }
                                        val attached2 = (node2 as Z.p_2).a_3
                                        if (!attached2.p) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        val stack2 = P.d_2(arrayOfNulls<Z.p_2>(16))
                                        val firstChild2 = attached2.i
                                        if (firstChild2 == null) {
                                            y0.f_2.b(stack2, attached2)
                                        } else {
                                            stack2.b(firstChild2)
                                        }
                                        while (stack2.l()) {
                                            val pop2 = stack2.n(stack2.f - 1) as Z.p_2
                                            // As in the first pass, a popped node whose g lacks
                                            // the 0x400 bit goes to y0.f_2.b. Here an else branch
                                            // takes the place of continue.
                                            if ((pop2.g and 0x400) == 0) {
                                                y0.f_2.b(stack2, pop2)
                                            } else {
                                                var branch2: Z.p_2? = pop2
                                                while (branch2 != null) {
                                                    if ((branch2.f and 0x400) != 0) {
                                                        var delegate2: Z.p_2? = branch2
                                                        var delegates2: P.d_2<Z.p_2>? = null
                                                        while (delegate2 != null) {
                                                            if (delegate2 is e0.s_2) {
                                                                val target2 = delegate2
                                                                // Targets met in this stack walk update the same
                                                                // three variables as the node's own walk.
                                                                if (firstTarget != null) {
                                                                    foundMore = true
                                                                }
                                                                if (targets.c(target2)) {
                                                                    pending.a(target2)
                                                                    noneQueued = false
                                                                }
                                                                firstTarget = target2
                                                            } else if ((delegate2.f and 0x400) != 0 && delegate2 is y0.n_2) {
                                                                var childNode4: Z.p_2? = delegate2.r
                                                                var i5 = 0
                                                                while (childNode4 != null) {
                                                                    if ((childNode4.f and 0x400) != 0) {
                                                                        if (++i5 == 1) {
                                                                            delegate2 = childNode4
                                                                        } else {
                                                                            if (delegates2 == null) {
                                                                                delegates2 = P.d_2(arrayOfNulls<Z.p_2>(16))
                                                                            }
                                                                            if (delegate2 != null) {
                                                                                delegates2.b(delegate2)
                                                                                delegate2 = null
                                                                            }
                                                                            delegates2.b(childNode4)
                                                                        }
                                                                    }
                                                                    childNode4 = childNode4.i
                                                                }
                                                                if (i5 == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            delegate2 = y0.f_2.f(delegates2)
                                                        }
                                                        break
                                                    }
                                                    branch2 = branch2.i
                                                }
                                            }
                                        }
                                        // Targets queued for refresh update this event node later
                                        if (noneQueued) {
                                            // When nothing was queued, l() receives
                                            // e0.d_2.o(node2) if two or more targets were met,
                                            // firstTarget.K0() for exactly one, and r.Inactive for
                                            // none.
                                            node2.l(
                                                if (foundMore) e0.d_2.o(node2)
                                                else if (firstTarget != null) firstTarget.K0()
                                                else inactive
                                            )
                                        }
                                    }
                                }
                                bitBlock2 = bitBlock2 shr 8
                            }
                            if (bitCount2 != 8) {
                                break
                            }
                        }
                        if (i_0 == maxLongs2) break
                        i_0++
                    }
                }
                // events.b() follows the second pass. At this point pending holds the targets the
                // third pass must act on even if unchanged.
                events.b()
                val targetElements = targets.b
                val targetMetadata = targets.a
                val i_1 = targetMetadata.size - 2
                if (i_1 >= 0) {
                    var i_2 = 0
                    while (true) {
                        var bitBlock3 = targetMetadata[i_2]
                        if (((bitBlock3.inv() shl 7) and bitBlock3 and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val bitCount3 = 8 - ((i_2 - i_1).inv() ushr 31)
                            for (j_1 in 0 until bitCount3) {
                                if ((bitBlock3 and 0xffL) < 128L) {
                                    val target = targetElements[(i_2 shl 3) + j_1] as e0.s_2
                                    // Only targets whose p is true are handled. K0() is read
                                    // before and after N0() to detect a change.
                                    if (target.p) {
                                        val prevFocusState = target.K0()
                                        target.N0()
                                        // e0.d_2.A runs when K0() changed across N0() or when the
                                        // target is in pending. For example, a target whose K0()
                                        // is unchanged but which an event node added to pending
                                        // still gets the call.
                                        if (prevFocusState != target.K0() || pending.c(target)) {
                                            e0.d_2.A(target)
                                        }
                                    }
                                }
                                bitBlock3 = bitBlock3 shr 8
                            }
                            if (bitCount3 != 8) {
                                break
                            }
                        }
                        if (i_2 == i_1) break
                        i_2++
                    }
                }
                // targets and pending are passed to b() only after the third pass, because that
                // pass reads pending.c for each target.
                targets.b()
                pending.b()
                // root.b is invoked after all three passes and before the checks below.
                root.b.invoke()
                // After root.b.invoke(), each set whose g() returns false is reported through
                // Z1.l_2.L with its own message.
                if (!full.g()) {
                    Z1.l_2.L("Unprocessed FocusProperties nodes")
                }
                if (!events.g()) {
                    Z1.l_2.L("Unprocessed FocusEvent nodes")
                }
                if (!targets.g()) {
                    Z1.l_2.L("Unprocessed FocusTarget nodes")
                }
                return Unit
            }

            18 -> {
                val c_1 = receiver as androidx.compose.ui.focus.b_2
                // c_1.c is invoked only when c_1.f.K0() equals r.Inactive. Any other value leaves
                // it uninvoked.
                if ((c_1.f.K0() == r.Inactive)) {
                    c_1.c.invoke()
                }
                return Unit
            }

            19 -> {
                return (System.currentTimeMillis())
            }

            20 -> {
                (receiver as PracticeModel).toggleListening()
                return Unit
            }

            21 -> {
                (receiver as PracticeModel).playModel()
                return Unit
            }

            22 -> {
                (receiver as PracticeModel).toggleListening()
                return Unit
            }

            23 -> {
                (receiver as PracticeModel).playModel()
                return Unit
            }

            24 -> {
                (receiver as PracticeModel).stopListening()
                return Unit
            }

            25 -> {
                val st: PracticeModel = receiver as PracticeModel
                // Unlike the obteno version, this reset needs only a current item and has no
                // phase check.
                if (st.item != null) {
                    st.cancelSpeech()
                    // attempt is the counter branch 27 gives to PracticeEvidenceCheck. Bumping it
                    // makes the new value differ from any attempt captured before this reset.
                    st.attempt += 1L
                    st.listenJob?.a(null)
                    st.listenJob = null
                    // The player is stopped and listening is set to false. The obteno reset
                    // instead calls the recorder's k(null) and j() and hands off a new step; no
                    // step is handed off here.
                    st.player.stop()
                    st.setListening(false)
                }
                return Unit
            }

            26 -> {
                val st: PracticeModel = receiver as PracticeModel
                // As in branch 13, the hint flips and publish() follows every call.
                st.showHint = !st.showHint
                st.publish()
                return Unit
            }

            27 -> {
                val st: PracticeModel = receiver as PracticeModel
                // typedText is cleared and published before the checks, so rejected input is still
                // dropped.
                val heard = st.typedText
                st.typedText = ""
                st.publish()
                val pick = st.item
                // status is compared with the string "ready" rather than an enum phase. busy must
                // also be false and the session current.
                if (pick != null && st.status == "ready" && !st.busy && st.isCurrent(st.session)) {
                    val v = PracticeEvidence.fromText(pick.text, heard)
                    if (v != null) {
                        st.cancelSpeech()
                        st.stopListening()
                        // PracticeEvidenceCheck receives the session and attempt read here. A
                        // later reset that bumps attempt leaves this check holding the older
                        // value.
                        Z2.D_2.y(st.scope, null, null, PracticeEvidenceCheck(st, st.session, st.attempt, pick, v, null), 3)
                    }
                }
                return Unit
            }

            28 -> {
                (receiver as PracticeScreenModel).refresh()
                return Unit
            }

            else -> {
                // Every opcode not listed above lands here and casts the receiver to ReviewModel,
                // including negative opcodes and those above 28.
                val bb: ReviewModel = receiver as ReviewModel
                // selected.value is cast to a nullable ReviewItem. A null selection ends the
                // branch with nothing shown; otherwise show() gets the item and false.
                val txt = bb.selected.value as ReviewItem?
                if (txt != null) {
                    bb.show(txt, false)
                }
                return Unit
            }
        }
    }
}
