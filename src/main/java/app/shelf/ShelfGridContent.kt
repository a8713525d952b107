/*
 * Fills a lazy grid from items: an empty list yields a single GridHintItem of kind 0 through k0,
 * otherwise l0 gets one entry per element, all drawn by one shared ShelfBookItem. Keys and content
 * types come from A.n_2 and A.i_2 over the same list. level is forwarded as the lessonId that
 * decides which book shows as selected.
 */
package app.shelf

import K.M_2

import com.dalrenex.talk.core.ShelfBook

import java.util.ArrayList

class ShelfGridContent(
    val items: ArrayList<*>,
    val textFormatter: (String) -> String,
    val theme: M_2,
    val level: Int,
    val onSelect: (ShelfBook) -> Unit,
    val cover: (String, Z.q_2, Boolean, N.p_2, Int) -> Unit,
) : (v.k_2) -> Unit {

    override fun invoke(lazyGridScope: v.k_2) {
        val arrayList2 = items
        val empty = arrayList2.isEmpty()
        val textFormatter = this.textFormatter
        if (empty) {
            val theme = this.theme
            val item = GridHintItem(textFormatter, theme, 0)
            v.k_2.k0(
                lazyGridScope,
                null,
                null,
                V.b_2(
                    item,
                    true,
                    -481084098,
                ),
                7,
            )
        } else {
            val fixed = e2.e_2(7)
            val size: Int = arrayList2.size
            val key = A.n_2(
                fixed,
                27,
                arrayList2,
            )
            val contentType = A.i_2(
                4,
                arrayList2,
            )
            val onSelect = this.onSelect
            val cover = this.cover
            val level = this.level
            // One ShelfBookItem serves every index and reads items[index] itself, so the list
            // given here and the size given to l0 must describe the same elements.
            val bookItem = ShelfBookItem(
                items = arrayList2,
                lessonId = level,
                onSelect = onSelect,
                label = textFormatter,
                cover = cover,
            )
            lazyGridScope.l0(
                size,
                key,
                contentType,
                V.b_2(
                    bookItem,
                    true,
                    699646206,
                ),
            )
        }
    }
}
