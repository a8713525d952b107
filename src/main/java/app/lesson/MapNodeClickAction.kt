/*
 * Handles a click on a map node, with one of two behaviors fixed by the constructor used. Mode 0
 * branches on the ordinal of the node's kind to open a book, load a lesson or open a review. Mode
 * 1 looks for the unit whose computed key equals the node key. If one exists, it resets the
 * session, switches the published screen and asks the clock to open that unit.
 */
package app.lesson

import app.lesson.HomeMode as AppScreen
import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.obteno.Obteno

internal class MapNodeClickAction private constructor(
    private val mode: Int,
    private val viewModel: BookViewModel,
    private val view: MapNodeView,
    private val key: String?,
) : () -> Unit {

    /**
     * Argument order selects the mode. This order opens a obteno unit, and the view-first order
     * dispatches on the node kind.
     */
    constructor(viewModel: BookViewModel, view: MapNodeView, key: String?) : this(1, viewModel, view, key)

    constructor(view: MapNodeView, viewModel: BookViewModel, key: String?) : this(0, viewModel, view, key)

    override fun invoke() {
        when (this.mode) {
            0 -> {
                val kind = view.node.kind
                // Ordinal 0 opens the book without recording a jump. Ordinals 1 and 2 record the
                // jump first, and any other ordinal throws.
                when (kind.ordinal) {
                    0 -> {
                        viewModel.openBook(view)
                    }

                    1 -> {
                        if (view.node.book != null) {
                            val book = view.node.book
                            if (book != null) {
                                val lessonId = book.lessonId
                                viewModel.recordNodeJump(view)
                                // The key sets the last two flags: skip gives true, false; null
                                // gives false, true; any other key gives false, false. A node
                                // without a book does nothing.
                                viewModel.launchLoad(lessonId, AppScreen.MAP, true, key == "skip", key == null)
                            }
                        }
                    }

                    2 -> {
                        viewModel.recordNodeJump(view)
                        viewModel.openReview(ReviewContext(view.node.key, view.node.books, view.node.section))
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // Open the obteno unit whose map key matches this node.
                val unit = viewModel.resolveUnits().firstOrNull { Obteno.key(it.id) == view.node.key }
                // When no unit matches, nothing is recorded, cancelled or shown.
                if (unit != null) {
                    viewModel.recordNodeJump(view)
                    // The version is bumped and any running loadJob2 is cancelled before the
                    // session reset and the state change.
                    viewModel.loadVersion += 1L
                    viewModel.loadJob2?.cancel(null)
                    viewModel.resetSession2()
                    viewModel.showToast("正在打开自然拼读…")
                    // The remembered screen is the obteno map, while the published state shows
                    // the obteno screen.
                    viewModel.currentScreen2 = AppScreen.OBTENO_MAP
                    viewModel.updateState(
                        viewModel.stateHolder.value.copy(
                            screen = AppScreen.OBTENO,
                            session = null,
                            reader = null,
                            loading = false,
                        )
                    )
                    val id = unit.id
                    val version = unit.version
                    // Lesson number parsing: L12 gives 12, 12 gives 12, Lx gives null, and a null
                    // key gives null.
                    val lessonNumber = if (key != null) {
                        key.removePrefix("L").toIntOrNull()
                    } else {
                        null
                    }
                    viewModel.clock.open(lessonNumber, id, version, false)
                }
            }
        }
    }
}
