/*
 * Walks a FixedArrayList's backing array by position, using FixedArrayList's static accessors for
 * its count and array. Only when Clock.markers() returns non-null do hasNext compare the index
 * with the count and next return an element and advance. The index is the sole state, and only
 * next changes it.
 */
package welsara;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ArrayIterator implements Iterator {
   private transient int index;
   protected final transient FixedArrayList source;
   private static final transient String noMoreElementsMessage;
   protected static transient String emptyString = "";

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int position = 0;
      // strings of at most one character are decoded once before the length check
      boolean checkFirst = length > 1;
      while (!checkFirst || position < length) {
         int key;
         // The XOR key cycles through seven values by position; at position 8, 8 % 7 = 1 picks 21,
         // so the mask is 61 ^ 21 = 40.
         switch (position % 7) {
            case 0:
               key = 74;
               break;
            case 1:
               key = 21;
               break;
            case 2:
               key = 36;
               break;
            case 3:
               key = 14;
               break;
            case 4:
               key = 73;
               break;
            case 5:
               key = 17;
               break;
            default:
               key = 115;
               break;
         }
         chars[position] = (char) (chars[position] ^ (61 ^ key));
         position++;
         checkFirst = true;
      }
      noMoreElementsMessage = new String(chars).intern();
   }

   ArrayIterator(FixedArrayList source) {
      this.source = source;
   }

   @Override
   public final boolean hasNext() {
      String[] markers = Clock.markers();

      try {
         int current = this.index;
         // without markers the raw index bit decides
         if (markers != null) {
            // With 3 elements, index 2 gives 1 (true) and index 3 gives 0 (false).
            current = current < FixedArrayList.countOf(this.source) ? 1 : 0;
         }

         return (current & 1) != 0;
      } catch (NoSuchElementException failure) {
         throw rethrow(failure);
      }
   }

   @Override
   public final Object next() {
      String[] markers = Clock.markers();

      Object result;
      try {
         result = this;
         if (markers != null) {
            if (((ArrayIterator)result).index >= FixedArrayList.countOf(this.source)) {
               throw new NoSuchElementException(noMoreElementsMessage);
            }

            // Reads at the current index and then advances it, so index 0 returns element 0 and
            // leaves the index at 1.
            result = FixedArrayList.elementsOf(this.source)[this.index++];
         }

         return result;
      } catch (NoSuchElementException failure) {
         throw rethrow(failure);
      }
   }

   /**
    * Hands back the same exception unchanged so that the catch blocks can throw it.
    */
   private static final NoSuchElementException rethrow(NoSuchElementException failure) {
      return failure;
   }
}
