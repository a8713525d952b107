/*
 * ListIterator driven by a single index into a List, where the index is the cursor position
 * between elements. next and previous move the cursor one step and read the element at the
 * position crossed. add, remove and set change the list relative to the cursor.
 */
package app.collections;

import kotlin.jvm.internal.markers.KMutableListIterator;

import java.util.List;
import java.util.ListIterator;

public final class ListCursor implements ListIterator, KMutableListIterator {
    public final Object list;
    public int index;

    public ListCursor(List list, int i) {
        this.list = list;
        this.index = i;
    }

    /**
     * Inserts at the cursor and steps past the new element. With [a, b, c] and index 1, add(x)
     * gives [a, x, b, c] and index 2, and next() then returns b.
     */
    @Override // java.util.ListIterator
    public final void add(Object obj) {
        ((List) this.list).add(this.index, obj);
        this.index++;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < ((List) this.list).size();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        int i = this.index;
        this.index = i + 1;
        return ((List) this.list).get(i);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.index;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        int i = this.index - 1;
        this.index = i;
        return ((List) this.list).get(i);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.index - 1;
    }

    /**
     * Removes the element just before the cursor and steps back, so the following next() returns
     * the element that came after the removed one.
     */
    @Override // java.util.Iterator
    public final void remove() {
        int i = this.index - 1;
        this.index = i;
        ((List) this.list).remove(i);
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        ((List) this.list).set(this.index - 1, obj);
    }
}
