/*
 * Accumulates the sizes of entries added to a record and derives its byte layout from them. The
 * layout is one byte, a varint entry count, the encoded entries and four more bytes, rounded up to
 * a multiple of four. Twelve bytes on each side frame the padded entry data. add throws the stored
 * exception on overflow or when the size cap is passed.
 */
package welsara;

abstract class RecordSizer {

    private final transient LiteBaseException cause;
    protected transient long paddedLength;
    protected transient long valueSum;
    protected transient long encodedSize;
    protected transient long entryCount;
    protected static transient String sentinel; 

    RecordSizer(final LiteBaseException cause) {
        super();
        this.paddedLength = 0L;
        this.valueSum = 0L;
        this.encodedSize = 0L;
        this.entryCount = 0L;
        this.cause = cause;
    }
    
    private final long rawSize() {
        // Example: if sizeOf(entryCount) is 1 and encodedSize is 5, this gives 1 + 1 + 5 + 4 = 11.
        return 1L + VarInts.sizeOf(this.entryCount) + this.encodedSize + 4L;
    }
    
    public long alignedSize() {
        // Rounds up to a multiple of 4: 11 becomes (11 + 3) & ~3 = 12.
        return this.rawSize() + 3L & 0xFFFFFFFFFFFFFFFCL;
    }
    
    public long overallSize() {
        return 12L + this.paddedLength + this.alignedSize() + 12L;
    }
    
    final int padding() {
        // Bytes needed to reach the next multiple of 4, in 0..3: a raw size of 11 gives (4 - 11) &
        // 3 = 1.
        return (int)(4L - this.rawSize() & 0x3L);
    }
    
    void add(final long n, final long n2) throws LiteBaseException {
        // Each length is rounded up to a multiple of 4 before summing, so a length of 5 adds 8.
        this.paddedLength += n + 3L & 0xFFFFFFFFFFFFFFFCL;
        final int depth = DepthTracker.getDepth();
        this.valueSum += n2;
        this.encodedSize += VarInts.sizeOf(n) + VarInts.sizeOf(n2);
        ++this.entryCount;
        // Negative totals signal long overflow, and 17179869184 is 2^34; the counters are already
        // updated, so a rejected add still leaves them changed.
        if (depth == 0 || this.paddedLength < 0L || this.valueSum < 0L
                || this.alignedSize() > 17179869184L || this.overallSize() < 0L) {
            throw this.cause;
        }
        if (LiteBaseException.getTag() != null) {
            DepthTracker.setDepth(depth + 1);
        }
    }
    
    static {
        RecordSizer.sentinel = "";
        Object sentinel = null;
    }
}
