/*
 * Exposes a range of a PersistentList as its own read-only list by adding a fixed offset to each
 * index. Ranges are checked on creation and on each get, and nested sublists are flattened onto
 * the same base list.
 */
package app.collections2;

import app.ui.home.AbstractListBase;
import R.PersistentList;
import app.checks.IndexChecks;

import java.util.List;

public final class SubListView extends AbstractListBase {
   public final int offset;
   public final int size;
   public final PersistentList list;

   public SubListView(final PersistentList list, final int fromIndex, final int toIndex) {
      this.list = list;
      // Range is checked against the base list's size before any field is set.
      IndexChecks.checkSubListRange(fromIndex, toIndex, list.getSize());
      this.offset = fromIndex;
      // Half-open range: (2, 5) gives a size of 3.
      this.size = toIndex - fromIndex;
   }

   @Override
   public final int getSize() {
      return this.size;
   }

   @Override
   public final Object get(final int index) {
      // Checked against this view's size, not the base list's.
      IndexChecks.checkElementIndex(index, this.size);
      return this.list.get(this.offset + index);
   }

   @Override
   public final List subList(final int fromIndex, final int toIndex) {
      IndexChecks.checkSubListRange(fromIndex, toIndex, this.size);
      final PersistentList list = this.list;
      final int offset = this.offset;
      // Nested ranges map onto the base list: view (2, 5) then subList(1, 3) becomes base range
      // (3, 5).
      return new SubListView(list, fromIndex + offset, offset + toIndex);
   }
}
