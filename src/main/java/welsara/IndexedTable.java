/*
 * Computes slot indexes for subclasses by combining the high bits of one value with the masked low
 * bits of another.
 */
package welsara;

abstract class IndexedTable {
   private final transient int shift;
   protected final transient AbstractDecoder backing;
   private final transient int mask;

   final int index(int b0, int b1) {
      // Example with shift 3 and maskBits 2: b0 255 gives 255 >> 5 = 7, and b1 6 gives (6 & 3) <<
      // 3 = 16, so the index is 23.
      return (b0 >> 8 - this.shift) + ((b1 & this.mask) << this.shift);
   }

   IndexedTable(AbstractDecoder backing, int shift, int maskBits) {
      this.backing = backing;
      this.shift = shift;
      this.mask = (1 << maskBits) - 1;
   }
}
