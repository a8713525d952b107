/*
 * Iterates, reads and edits a PersistentListBuilder whose elements sit in a trie of 32-slot arrays
 * under root plus a trailing tail array. Trie elements come from a TrieIterator and tail elements
 * straight from the builder's tail. add, remove and set call into the builder, then resync the
 * cached size, expectedModCount, lastIndex and the trie iterator. Each operation first checks
 * expectedModCount against the builder, so a change made to the builder elsewhere makes the next
 * call here throw.
 */
package R;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class BuilderListIterator extends AbstractPersistentIterator {
   public final PersistentListBuilder builder;
   /**
    * Builder mod count at the last sync; refreshed after each edit made through this iterator so
    * its own edits don't trip the check.
    */
   public int expectedModCount;
   /**
    * Index of the element last returned by next or previous, or -1 when there is none or after add
    * or remove; remove and set require it not to be -1.
    */
   public int lastIndex;
   /**
    * Null whenever the builder has no root, meaning every element lives in the tail.
    */
   public TrieIterator trieIterator;

   public BuilderListIterator(final PersistentListBuilder builder, final int index) {
      super(index, builder.getSize());
      this.builder = builder;
      this.expectedModCount = builder.getModCount();
      this.lastIndex = -1;
      this.resetTrieIterator();
   }

   public final void checkForComodification() {
      if (this.expectedModCount != this.builder.getModCount()) {
         throw new ConcurrentModificationException();
      }
   }

   @Override
   public final void add(final Object element) {
      this.checkForComodification();
      final int index = this.index;
      final PersistentListBuilder builder = this.builder;
      builder.add(index, element);
      // The cursor moves past the inserted element, so a following next returns the element that
      // was at index before the insert.
      this.index++;
      this.size = builder.getSize();
      this.expectedModCount = builder.getModCount();
      // Clearing lastIndex makes remove or set right after add throw IllegalStateException.
      this.lastIndex = -1;
      // The insert can reshape the builder's trie, so the cached path has to be rebuilt.
      this.resetTrieIterator();
   }

   // Points the trie iterator at the builder's current root, or drops it when there is no root.
   public final void resetTrieIterator() {
      final PersistentListBuilder builder = this.builder;
      final Object[] root = builder.root;
      if (root == null) {
         this.trieIterator = null;
         return;
      }
      // Trie element count: size - 1 rounded down to a multiple of 32. Size 70 gives 69 & ~31 = 64
      // (6 in the tail); size 64 gives 32, so a full tail stays outside the trie.
      final int rootSize = builder.size - 1 & ~0x1f;
      int trieIndex = this.index;
      // A cursor inside the tail is clamped to the end of the trie, leaving the trie iterator
      // exhausted.
      if (trieIndex > rootSize) {
         trieIndex = rootSize;
      }
      // Each trie level takes 5 bits of index, so shift 5 means a height of 2.
      final int height = builder.shift / 5 + 1;
      final TrieIterator trieIterator = this.trieIterator;
      // The existing iterator object is reused; its path array is only reallocated when the new
      // height needs more slots.
      if (trieIterator == null) {
         this.trieIterator = new TrieIterator(root, trieIndex, rootSize, height);
      } else {
         trieIterator.index = trieIndex;
         trieIterator.size = rootSize;
         trieIterator.height = height;
         if (trieIterator.path.length < height) {
            trieIterator.path = new Object[height];
         }
         final Object[] path = trieIterator.path;
         int atRightEdge = 0;
         path[0] = root;
         // At the right edge trieIndex is one past the last trie element, so the path is filled
         // for the index before it.
         if (trieIndex == rootSize) {
            atRightEdge = 1;
         }
         trieIterator.isInRightEdge = atRightEdge != 0;
         trieIterator.fillPath(trieIndex - atRightEdge, 1);
      }
   }

   @Override
   public final Object next() {
      this.checkForComodification();
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         final int index = this.index;
         this.lastIndex = index;
         final TrieIterator trieIterator = this.trieIterator;
         final PersistentListBuilder builder = this.builder;
         // No trie: the cursor indexes the tail directly.
         if (trieIterator == null) {
            final Object[] tail = builder.tail;
            this.index = index + 1;
            return tail[index];
         } else if (trieIterator.hasNext()) {
            this.index++;
            return trieIterator.next();
         } else {
            // Trie exhausted: the tail index is the cursor minus the trie size, e.g. rootSize 64
            // and index 66 read tail[2].
            return builder.tail[this.index++ - trieIterator.size];
         }
      }
   }

   @Override
   public final Object previous() {
      this.checkForComodification();
      if (!this.hasPrevious()) {
         throw new NoSuchElementException();
      } else {
         int index = this.index;
         // previous returns the element just before the cursor, so that is the one remove or set
         // will act on.
         this.lastIndex = index - 1;
         final TrieIterator trieIterator = this.trieIterator;
         final PersistentListBuilder builder = this.builder;
         if (trieIterator == null) {
            final Object[] tail = builder.tail;
            index--;
            this.index = index;
            return tail[index];
         } else {
            final int tailOffset = trieIterator.size;
            // index > tailOffset means the element at index - 1 is in the tail; at index ==
            // tailOffset it is the trie's last element.
            if (index > tailOffset) {
               final Object[] tail = builder.tail;
               index--;
               this.index = index;
               return tail[index - tailOffset];
            } else {
               index--;
               this.index = index;
               return trieIterator.previous();
            }
         }
      }
   }

   @Override
   public final void remove() {
      this.checkForComodification();
      final int lastIndex = this.lastIndex;
      if (lastIndex == -1) {
         throw new IllegalStateException();
      } else {
         final PersistentListBuilder builder = this.builder;
         builder.removeAt(lastIndex);
         final int removedIndex = this.lastIndex;
         // After next the removed element sits before the cursor, which steps back onto its slot;
         // after previous lastIndex equals index and the cursor stays.
         if (removedIndex < this.index) {
            this.index = removedIndex;
         }

         this.size = builder.getSize();
         this.expectedModCount = builder.getModCount();
         this.lastIndex = -1;
         this.resetTrieIterator();
      }
   }

   @Override
   public final void set(final Object element) {
      this.checkForComodification();
      final int lastIndex = this.lastIndex;
      if (lastIndex == -1) {
         throw new IllegalStateException();
      } else {
         final PersistentListBuilder builder = this.builder;
         // lastIndex is kept, so set can be called again on the same element, while the trie
         // iterator is re-pointed at the builder's current root.
         builder.set(lastIndex, element);
         this.expectedModCount = builder.getModCount();
         this.resetTrieIterator();
      }
   }
}
