/*
 * Base for lists whose edits (append, insertAt, removeAt, setAt, removeMatching) each return a
 * PersistentList instead of changing the receiver's interface contract. Bulk appends go through a
 * PersistentListBuilder, while contains, containsAll, the iterators and subList are built on
 * indexOf, listIterator(int) and SubListView.
 */
package R;

import app.collections2.SubListView;
import app.ui.home.AbstractListBase;
import app.markers.MutableCollectionMarker;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class PersistentList extends AbstractListBase implements List, Collection, MutableCollectionMarker {
   public abstract PersistentList append(Object element);

   public abstract PersistentList insertAt(int index, Object element);

   public abstract PersistentList removeAt(int index);

   public abstract PersistentList setAt(int index, Object element);

   /**
    * Adds everything to one builder and builds once, rather than chaining an append call per
    * element.
    */
   public PersistentList appendAll(final Collection elements) {
      final PersistentListBuilder builder = this.builder();
      builder.addAll(elements);
      return builder.build();
   }

   public abstract PersistentListBuilder builder();

   public abstract PersistentList removeMatching(ListFilter filter);

   @Override
   public final boolean contains(final Object element) {
      return this.indexOf(element) != -1;
   }

   @Override
   public final boolean containsAll(final Collection elements) {
      final Iterable iterable = (Iterable) elements;
      // An empty argument returns true without asking for an iterator.
      if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
         return true;
      } else {
         final Iterator iterator = iterable.iterator();

         // Stops at the first element that contains rejects.
         while (iterator.hasNext()) {
            if (!this.contains(iterator.next())) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public final Iterator iterator() {
      // Both iterator forms start at position 0 of listIterator(int).
      return this.listIterator(0);
   }

   @Override
   public final ListIterator listIterator() {
      return this.listIterator(0);
   }

   @Override
   public final List subList(final int fromIndex, final int toIndex) {
      // Returns a view over this list, not a copy; SubListView checks the range.
      return new SubListView(this, fromIndex, toIndex);
   }
}
