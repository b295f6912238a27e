/*
 * Decodes one byte bit by bit from a probability-modelled stream, optionally guided by a byte read
 * back from earlier output, then writes it out and updates the literal state.
 */
package welsara;

final class DecoderTask extends BaseTask {
  protected final transient SegmentedTable segments;

  DecoderTask(SegmentedTable table) {
    super(table);
    this.segments = table;
  }

  final void decodeByte() throws ProcessException {
    // Starts at 1 so the leading bit acts as a sentinel; after eight shifts it lies in 256..511
    // and the loops stop.
    int curByte = 1;
    String[] newCProbs = SegmentDecoder.getSymbolNames();
    boolean literal;
    try {
      literal = this.segments.owner.state.isLiteral();
    } catch (RuntimeException e) {
      ErrorHook.handle();
      throw e;
    }
    if (newCProbs != null && literal) {
      do {
        curByte = curByte << 1 | SegmentDecoder.getStream(this.segments.owner).decodeBit(this.probs, curByte);
      }
      while (curByte < 256);
    }
    else {
      // When the symbol names are null this is only 1 or 0, otherwise it is the earlier byte at
      // distance reps[0].
      int matchByte = newCProbs == null
        ? (literal ? 1 : 0)
        : SegmentDecoder.getReader(this.segments.owner).getByte(this.segments.owner.reps[0]);
      int offset = 256;
      do {
        matchByte <<= 1;
        int matchBit = matchByte & offset;
        int bit = SegmentDecoder.getStream(this.segments.owner).decodeBit(this.probs, offset + matchBit + curByte);
        curByte = curByte << 1 | bit;
        // Keeps offset while the decoded bit equals the match bit and zeroes it at the first
        // mismatch, e.g. bit 1 with matchBit 0 gives offset & 0, so later bits index plain.
        offset &= -bit ^ (matchBit ^ 0xFFFFFFFF);
      }
      while (curByte < 256);
    }

    try {
      // The cast keeps the low eight bits, dropping the sentinel.
      SegmentDecoder.getReader(this.segments.owner).putByte(((byte)curByte));
      this.segments.owner.state.updateLiteral();
    } catch (RuntimeException e) {
      ErrorHook.handle();
      throw e;
    }
  }
}
