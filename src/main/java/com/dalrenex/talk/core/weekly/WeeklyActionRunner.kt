/*
 * Wraps one UI action as an invokable object that selects its behaviour by the integer op. Each op
 * casts target and argument to the types it needs, so a mismatched pair throws ClassCastException
 * only when the action runs. Most ops change state on a tracker, shop or word model, or forward a
 * value to a callback; a few return a result instead.
 */
package com.dalrenex.talk.core.weekly

import androidx.compose.runtime.MutableState
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.progress.ProgressRules
import com.dalrenex.talk.core.words.LetterSlot
import com.dalrenex.talk.core.words.LetterTile
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordFamily
import com.dalrenex.talk.core.words.WordTier
import com.dalrenex.talk.core.words.WordVocabulary
import composables.Track
import composables.runIfActionEnabled
import kotlinx.coroutines.launch
import app.plan.ui.PlanStep
import app.progress.ProgressBar
import app.progress.ProgressCallback
import app.progress.ProgressTracker
import render.MotionDisposable
import app.review.PracticeSession
import app.review.ReviewSession
import app.shop.ui.ShopCharacter
import app.shop.ui.ShopItem
import app.shop.ui.ShopViewModel
import state.DeadKeyState
import app.update.ReadyToInstall
import app.galrivio.AnimatedWordDrawable
import galrivio.GalriVioHolder
import app.galrivio.GalriVioLayerBuilder
import app.ixnevia.IxneViaController
import app.words.WordSessionModel
import java.io.File

/**
 * Holds one action handler as an explicit object; [op] selects which action
 * runs on the captured [target] and [argument] when invoked.
 */
class WeeklyActionRunner(val target: Any?, val op: Int, val argument: Any?) : () -> Any? {
    /**
     * Ops 0, 1 and 16 return their own result; every other op falls through to the final Unit.
     */
    override fun invoke(): Any? {
        when (op) {
            0 -> return CoinRewards.unsubscribe(target as CoinRewards, argument as () -> Unit)
            1 -> return RewardsController.removeListener(target as RewardsController, argument as () -> Unit)
            // The callback receives a copy of the step with week one higher, for example week 3
            // becomes 4.
            2 -> (target as (PlanStep) -> Unit).invoke((argument as PlanStep).let { cur -> cur.copy(week = cur.week + 1) })
            3 -> (target as (PlanConfig) -> Unit).invoke(argument as PlanConfig)
            // Only the bar's date is forwarded.
            4 -> (target as (String) -> Unit).invoke((argument as ProgressBar).let { b -> b.date })
            // Only the first list element is used; an empty list throws IndexOutOfBoundsException.
            5 -> (argument as List<String>)[0].let { s ->
                with(target as ProgressTracker) {
                    // Ignored unless the progress section is open.
                    if (section != "progress" || state == "closed") return@with;
                    val ranges = ProgressRules.ranges;
                    // A period that matches no range's first entry is ignored.
                    if (!ranges.any { range -> range[0] == s }) return@with;
                    // The sequence, generation and incremented epoch are captured before the state
                    // changes, and these values are passed to the fetch for this switch.
                    val seq = requestSeq;
                    val generation = currentGeneration();
                    val newEpoch = epoch + 1L;
                    epoch = newEpoch;
                    period = s;
                    // Drops the pending lesson and cached progress held for the previous period.
                    pendingLesson = null;
                    cachedProgress = null;
                    if (s == "week") {
                        // The weekly period needs no data request.
                        state = "ready";
                        bumpCounter();
                    } else {
                        state = "loading";
                        bumpCounter();
                        // The fetch runs in a coroutine on scope, so this handler returns with
                        // state still "loading".
                        scope.launch {
                            fetchFirstBucket(s, seq, generation, newEpoch);
                        };
                    }
                }
            }
            // Runs only when the footer "open" action is enabled on the track.
            6 -> runIfActionEnabled(target as Track, "footer", "open", ProgressCallback(argument as ProgressTracker, 5))
            7 -> runIfActionEnabled(target as Track, "controls", "continue", (argument as PracticeSession)::skipRead)
            8 -> runIfActionEnabled(target as Track, "controls", "retry", (argument as ReviewSession)::beginDaily)
            // The method reference is cast to a String consumer before it is invoked with the
            // argument.
            9 -> ((target as PracticeSession)::selectOption as (String) -> Unit).invoke(argument as String)
            10 -> with(target as ShopViewModel) {
                val item = argument as ShopItem;
                // Acts only while a purchase flow is active and nothing is pending.
                if (isPending() || !isPurchasing()) return@with;
                if (item !in visibleItems) return@with;
                cancelPending();
                // The order key is kept when the same item code is selected again and cleared for
                // a different one.
                if (pendingItem.value?.code != item.code) {
                    clientOrderKey = null;
                }
                setPendingItem(item);
                notifyChanged();
                // Selecting an owned item starts attemptPurchase at once.
                if (item.owned) {
                    attemptPurchase(item, false);
                }
            }
            11 -> {
                val character = argument as ShopCharacter;
                with(target as ShopViewModel) {
                    val code = character.code;
                    if (isPending() || !isPurchasing()) return@with;
                    // Unknown character codes are ignored; a valid choice resets the slot to
                    // "head" and clears the pending item and order key.
                    if (characters().any { c -> c.code == code }) {
                        cancelPending();
                        selectedCharacter.value = code;
                        selectedSlot.value = "head";
                        setPendingItem(null);
                        clientOrderKey = null;
                        notifyChanged();
                    }
                }
            }
            12 -> with(target as ShopViewModel) {
                val slot = argument as String;
                if (!isPending()) {
                    // first throws NoSuchElementException if no character has the selected code.
                    val character = characters().first { c -> c.code == selectedCharacterCode() };
                    // A slot that the character does not have leaves the selection unchanged.
                    if (slot in character.slots) {
                        selectedSlot.value = slot;
                        notifyChanged();
                    }
                }
            }
            13 -> (target as (File) -> Unit).invoke((argument as ReadyToInstall).apkFile)
            // Copies the current reward state into the UI state.
            14 -> ((target as CoinRewards).state).let { newState -> (argument as MutableState<CoinReceiptState>).value = newState }
            // The drawable becomes visible only when the state is true and the holder is enabled;
            // a null drawable is skipped.
            15 -> ((target as GalriVioHolder).drawable).let { wdrawable -> wdrawable?.updateVisibility((argument as MutableState<Boolean>).value && (target as GalriVioHolder).enabled) }
            16 -> {
                // The disposable is created before the builder's source is closed and is returned
                // to the caller.
                val disposable = MotionDisposable(target as AnimatedWordDrawable, false);
                (argument as GalriVioLayerBuilder).result.source().close();
                return disposable;
            }
            // The session is keyed "related:" plus the English word and searches with the word and
            // its meaning.
            17 -> ((argument as MemoryWord).let { word -> word.en to word.zh }).let { (word, meaning) -> (target as IxneViaController).using("related:$word") { session -> session.find(word, meaning) } }
            18 -> {
                val family = argument as MutableState<WordFamily?>;
                val model = target as WordSessionModel;
                // The popup closes first; an open family is cleared rather than restarting the
                // session.
                model.closePopup();
                if (family.value != null) {
                    family.value = null;
                } else {
                    model.restartSession();
                }
            }
            19 -> (argument as DeadKeyState).value = target as String
            20 -> with(target as WordSessionModel) {
                val word = argument as MemoryWord;
                val key = "intro:${word.en}";
                // A repeat while the same intro is busy cancels it instead of starting a second
                // one.
                if (isActionBusy(key)) {
                    cancelPending(false);
                    bumpVersion();
                } else {
                    runAction(key) { intro(word) };
                }
            }
            // A word missing from the vocabulary gets an empty meaning.
            21 -> ((argument as ListedWord).let { listed -> listed.en to (WordVocabulary.lookup(listed.key)?.zh ?: "") }).let { (word, meaning) ->
                with(target as WordSessionModel) {
                    val p = popup;
                    // With an active popup word, nothing happens unless the popup is current;
                    // tapping the shown word cancels, and any other word is submitted.
                    if (p.activeWord != null) {
                        if (p.isCurrent()) {
                            if (p.isShowing("vocab:$word")) {
                                p.cancelPending(true);
                                p.onChange();
                            } else {
                                p.submitVocabulary(word, meaning);
                            }
                        }
                    } else if (loading && activeAction == "vocab:$word") {
                        cancelPending(false);
                        bumpVersion();
                    } else {
                        updatePopup(word, meaning);
                    }
                }
            }
            // Ops 22, 23 and any other op outside 0 to 23 each forward one Int to the callback.
            22 -> ((argument as WordTier).tier).let { tier -> (target as (Int?) -> Unit).invoke(tier) }
            23 -> ((argument as LetterSlot).index).let { index -> (target as (Int?) -> Unit).invoke(index) }
            else -> ((argument as LetterTile).id).let { id -> (target as (Int?) -> Unit).invoke(id) }
        }
        // Ops that do not return early yield Unit.
        return Unit;
    }
}
