/*
 * Renders one lazy-grid cell. It reads the book at index from items, marks it selected when its
 * lessonId matches the lessonId given here, and shows it through ShelfBookCard.Content with a
 * click callback kept in a composer slot.
 */
package app.shelf

import com.dalrenex.talk.core.ShelfBook

import app.review.BoundCallback

import java.util.ArrayList

class ShelfBookItem(
    val items: ArrayList<*>,
    val lessonId: Int,
    val onSelect: (ShelfBook) -> Unit,
    val label: (String) -> String,
    val cover: (String, Z.q_2, Boolean, N.p_2, Int) -> Unit,
) : (v.m_2, Int, N.p_2, Int) -> Unit {

    override fun invoke(it: v.m_2, index: Int, composer: N.p_2, sleepOrder: Int) {
        var i2: Int = sleepOrder
        if ((sleepOrder and 6) == 0) {
            i2 = i2 or (if (composer.f(it)) 4 else 2)
        }
        if ((sleepOrder and 48) == 0) {
            i2 = i2 or (if (composer.d(index)) 32 else 16)
        }
        if ((i2 and 147) == 146 && composer.B()) {
            composer.P()
            return
        }
        // items is untyped, so this cast throws if an element is not a ShelfBook, and index must
        // lie within the list.
        val item = items[index] as ShelfBook
        composer.V(501597447)
        // ShelfGridContent passes its level as lessonId, so this compares the book against that
        // value.
        val selected = item.lessonId == lessonId
        composer.V(1401658438)
        val onSelect = this.onSelect
        val changed = composer.f(onSelect)
        val changed1 = composer.h(item)
        val changed2 = changed or changed1
        var o: Any? = composer.K()
        // A new BoundCallback is made only when onSelect or the item changes; otherwise the card
        // gets the same object back.
        if (changed2 || o == N.l_2.a) {
            o = BoundCallback(onSelect, 1, item)
            composer.f0(o)
        }
        val invokeFn1 = o as () -> Unit
        composer.p(false)
        ShelfBookCard.Content(item, selected, invokeFn1, null, label, cover, composer, 0)
        composer.p(false)
    }
}
