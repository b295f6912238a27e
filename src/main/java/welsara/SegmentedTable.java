/*
 * Holds one DecoderTask per possible slot, selected by IndexedTable.index from two values read
 * from the owner's reader.
 */
package welsara;

final class SegmentedTable extends IndexedTable {
   protected final transient SegmentDecoder owner;
   private final transient DecoderTask[] segments;

   SegmentedTable(SegmentDecoder owner, int windowBits, int preferredBufferBytes) {
      super(owner, windowBits, preferredBufferBytes);
      this.owner = owner;
      // Creates 1 << (windowBits + preferredBufferBytes) slots, because windowBits is the shift
      // and preferredBufferBytes the mask width; this covers every index when the first value fits
      // in eight bits.
      this.segments = new DecoderTask[1 << windowBits + preferredBufferBytes];

      for(int i = 0; i < this.segments.length; ++i) {
         this.segments[i] = new DecoderTask(this);
      }

   }

   final void clear() {
      for(int i = 0; i < this.segments.length; ++i) {
         this.segments[i].reset();
      }

   }

   final void invalidateSegment() throws ProcessException {
      // readBits must run before nextSymbol because both consume the same reader, and swapping
      // them changes the index.
      int playerListStart = SegmentDecoder.getReader(this.owner).readBits(0);
      int slot = this.index(playerListStart, SegmentDecoder.getReader(this.owner).nextSymbol());
      this.segments[slot].decodeByte();
   }
}
