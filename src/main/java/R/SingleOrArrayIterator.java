/*
 * Serves list-iterator access either to a slice of an array or to one element, chosen by mode when
 * the constructor runs. Both modes share the index and size bookkeeping of
 * AbstractPersistentIterator, and the hasNext/hasPrevious checks guard every read.
 */
package R;

import java.util.NoSuchElementException;

public final class SingleOrArrayIterator extends AbstractPersistentIterator {
   /** 0: walks an array, 1: yields one element. */
   public final int mode;
   /**
    * The Object[] being walked in mode 0, the single element in mode 1.
    */
   public final Object value;

   public SingleOrArrayIterator(final Object[] elements, final int index, final int size) {
      super(index, size);
      this.mode = 0;
      this.value = elements;
   }

   /**
    * Size is 1, so the cursor can only stand before or after the one element.
    */
   public SingleOrArrayIterator(final int index, final Object element) {
      super(index, 1);
      this.mode = 1;
      this.value = element;
   }

   @Override
   public final Object next() {
      switch (this.mode) {
         case 0: {
            if (!this.hasNext()) {
               throw new NoSuchElementException();
            }
            // Post-increment reads the element at the old cursor, then advances.
            final int current = this.index++;
            return ((Object[]) this.value)[current];
         }
         default:
            if (!this.hasNext()) {
               throw new NoSuchElementException();
            }
            this.index++;
            return this.value;
      }
   }

   @Override
   public final Object previous() {
      switch (this.mode) {
         case 0: {
            if (!this.hasPrevious()) {
               throw new NoSuchElementException();
            }
            // Pre-decrement steps back first, then reads the element now under the cursor.
            final int current = --this.index;
            return ((Object[]) this.value)[current];
         }
         default:
            if (!this.hasPrevious()) {
               throw new NoSuchElementException();
            }
            this.index--;
            return this.value;
      }
   }
}
