/*
 * Packs many parameterless actions into one callable. Each instance holds a receiver from its
 * superclass and a kind, and invoke casts the receiver to the type that kind expects before
 * calling into it. Kinds 0 and 1 use a ShopViewModel, 2 to 4 an IxneViaController, 5 to 11 a
 * WordSessionModel, 12 a View, and 13 and every unlisted value a z0.t_2. Kind 12 returns an object
 * or null and unlisted kinds return w()'s result; all the others return Unit. A receiver whose
 * type does not match its kind makes the cast throw ClassCastException.
 */
package app.shop.ui

import android.os.Build
import android.view.View
import com.dalrenex.talk.core.bookreport.ReportWord
import com.dalrenex.talk.core.words.WordMode
import popup.BridgeHandler
import app.ixnevia.IxneViaController
import app.lesson.WordProgressRepo
import app.words.LoadState
import app.words.SentenceSaveLambda
import app.words.WordSessionModel

// Bound method references, dispatched by [kind]
class ShopActionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, receiver, name, signature), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (this.receiver as ShopViewModel).selectItem(null, true)
                return Unit
            }
            1 -> {
                val viewModel = this.receiver as ShopViewModel
                // The pending state and the confirm flag are both reset before dismiss() is
                // called, so dismiss runs with them already cleared.
                viewModel.clearPending()
                viewModel.confirm.value = false
                viewModel.dismiss()
                return Unit
            }
            2 -> {
                (this.receiver as IxneViaController).dismiss()
                return Unit
            }
            3 -> {
                val controller = this.receiver as IxneViaController
                val popup = controller.currentPopup()
                // Without a current popup nothing is launched, and kind 3 just returns Unit.
                if (popup != null) {
                    controller.launchAction("word", BridgeHandler(controller, popup, null))
                }
                return Unit
            }
            4 -> {
                val controller = this.receiver as IxneViaController
                val host = controller.host
                val repo = host.owner as WordProgressRepo
                val popup = controller.currentPopup()
                if (popup != null) {
                    val word = popup.word
                    // Three guards apply: the popup needs a word, popupToken must still be the
                    // latest, and favoriting must be false. favoriting is set to true before the
                    // add and this branch never sets it back.
                    if (word != null && controller.isLatest(controller.popupToken) && !controller.favoriting) {
                        controller.favoriting = true
                        // A word already in the book skips the add and the toast, but the popup is
                        // still dismissed.
                        if (!popup.inBook) {
                            // Any throwable from the add or the toast goes to reportError, and the
                            // popup is dismissed afterwards all the same.
                            try {
                                val lessonId = popup.lessonId
                                // The added list holds one ReportWord built from the word's en and
                                // zh and the popup's lessonId. The toast says the word joined the
                                // word book and review starts tomorrow.
                                repo.screen.wordBook.store.addAll(listOf(ReportWord(word.en, word.zh, lessonId)))
                                (host.owner as WordProgressRepo).screen.showToast("已加入单词本，明天开始复习")
                            } catch (e: Throwable) {
                                repo.reportError(e)
                            }
                        }
                        controller.dismiss()
                    }
                }
                return Unit
            }
            5 -> {
                val model = this.receiver as WordSessionModel
                // This works as a toggle for the "example" key. While that key is speaking, the
                // call stops speech. Otherwise it speaks the current word's example, and does
                // nothing when there is no word or no example.
                if (model.speaking && model.speakingKey == "example") {
                    model.markSpeaking(false)
                    model.stopSpeech()
                } else {
                    val word = model.currentWord()
                    if (word != null) {
                        val example = word.example
                        if (example != null) {
                            model.speak("example", SentenceSaveLambda(model, example, null))
                        }
                    }
                }
                return Unit
            }
            // Kinds 6 and 7 behave identically.
            6 -> {
                (this.receiver as WordSessionModel).advance()
                return Unit
            }
            7 -> {
                (this.receiver as WordSessionModel).advance()
                return Unit
            }
            8 -> {
                val model = this.receiver as WordSessionModel
                // Nothing happens unless the phase is REPORT and reportToken is still the latest.
                // A null wordStart or any mode other than WordMode.DUE finishes with 3. DUE with
                // due words left finishes with 2 and then calls startReview.
                if (model.phase == LoadState.REPORT && model.isLatest(model.reportToken)) {
                    if (model.wordStart?.mode == WordMode.DUE) {
                        val review = model.review
                        if (review.hasDue()) {
                            WordSessionModel.finishReport(model, 2)
                            review.host.startReview()
                        } else {
                            WordSessionModel.finishReport(model, 3)
                        }
                    } else {
                        WordSessionModel.finishReport(model, 3)
                    }
                }
                return Unit
            }
            9 -> {
                val model = this.receiver as WordSessionModel
                // This has the same guard as kind 8, but it always finishes with 3.
                if (model.phase == LoadState.REPORT && model.isLatest(model.reportToken)) {
                    WordSessionModel.finishReport(model, 3)
                }
                return Unit
            }
            10 -> {
                val prompt = (this.receiver as WordSessionModel).prompt
                // visible and content are cleared before onChanged runs, so the listener sees the
                // hidden, empty prompt.
                prompt.visible = false
                prompt.content = null
                prompt.onChanged.invoke()
                return Unit
            }
            11 -> {
                (this.receiver as WordSessionModel).stopSpeech()
                return Unit
            }
            12 -> {
                val view = this.receiver as View
                // Below SDK 29 the result is always null. From 29 it is a C0.e_2 only when
                // C0.g_2.a returns non-null, and C0.h_2.a(view, 1) runs only from 30.
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    C0.h_2.a(view, 1)
                }
                var captureSession: C0.e_2? = null
                if (sdk >= 29) {
                    val session = C0.g_2.a(view)
                    if (session != null) {
                        captureSession = C0.e_2(session, view)
                    }
                }
                return captureSession
            }
            13 -> {
                val owner = this.receiver as z0.t_2
                if (owner.isFocused || owner.hasFocus()) {
                    owner.clearFocus()
                }
                return Unit
            }
            else -> {
                // Any kind not listed above, negative values included, lands here.
                return (this.receiver as z0.t_2).w()
            }
        }
    }
}
