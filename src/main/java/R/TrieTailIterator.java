/*
 * Read-only list iterator over a persistent list made of a trie root and a tail array. Indices
 * below the trie size are served by the TrieIterator, the rest by the tail, and previous walks
 * back across the same boundary.
 */
package R;

import java.util.NoSuchElementException;

public final class TrieTailIterator extends AbstractPersistentIterator {
   public final Object[] tail;
   public final TrieIterator trieIterator;

   public TrieTailIterator(final Object[] root, final Object[] tail, final int index, final int size, final int height) {
      super(index, size);
      this.tail = tail;
      // Trie element count, size - 1 rounded down to a multiple of 32: size 70 gives 64 in the
      // trie and 6 in the tail.
      final int rootSize = size - 1 & ~0x1f;
      // A start inside the tail parks the trie iterator at its end.
      final int trieIndex = index > rootSize ? rootSize : index;
      this.trieIterator = new TrieIterator(root, trieIndex, rootSize, height);
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      }
      final TrieIterator trieIterator = this.trieIterator;
      if (trieIterator.hasNext()) {
         this.index++;
         return trieIterator.next();
      }
      // Tail index is the cursor minus the trie size; rootSize 64 and index 66 read tail[2].
      final int tailIndex = this.index++ - trieIterator.size;
      return this.tail[tailIndex];
   }

   @Override
   public final Object previous() {
      if (!this.hasPrevious()) {
         throw new NoSuchElementException();
      }
      int index = this.index;
      final TrieIterator trieIterator = this.trieIterator;
      final int tailOffset = trieIterator.size;
      // Cursor past the trie size means the previous element is in the tail; at equality it is the
      // trie's last element.
      if (index > tailOffset) {
         index--;
         this.index = index;
         return this.tail[index - tailOffset];
      }
      index--;
      this.index = index;
      return trieIterator.previous();
   }
}
