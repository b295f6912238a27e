/*
 * Holds the tables that a coder shares with its subclasses: four int counters, a CoderState, and
 * short tables of twelve rows of 16, several rows of 12, four rows of 64, ten rows growing from 2
 * to 32 in pairs, and one row of 16. The constructor allocates them; reset zeroes the counters,
 * resets the coder and refills the tables through StringArrayHolder.fillShorts. How far reset
 * goes, and what mapLength returns, depend on whether SegmentDecoder.getSymbolNames is null, and
 * both the constructor and reset may set StateFlags or SegmentDecoder arrays along the way.
 */
package welsara;

abstract class LZMACoder {
    protected final transient int mask;
    protected final transient int[] counters;
    protected final transient CoderState coder;
    protected final transient short[][] bitTree;
    protected final transient short[] lowLens;
    protected final transient short[] midLens;
    protected final transient short[] highLens;
    protected final transient short[] distSlots;
    protected final transient short[][] posLens;
    protected final transient short[][] distTree;
    protected final transient short[][] alignLens;
    protected final transient short[] align;
    protected static transient String keyA = "76895";
    protected static transient String keyB = "57664";
    protected static transient String blank = "";

    /**
     * With symbol names present, lengths 2 to 5 map to 0 to 3 and anything from 6 up maps to 3;
     * for example 4 gives 2 and 9 gives 3. Without them the result is n - 6.
     */
    static final int mapLength(final int n) {
        final String[] symbolNames = SegmentDecoder.getSymbolNames();
        if (symbolNames == null) {
            return n - 6;
        }
        if (n >= 6) {
            return 3;
        }
        return n - 2;
    }

    LZMACoder(int lc) {
        final String[] symbolNames = SegmentDecoder.getSymbolNames();
        this.counters = new int[4];
        this.coder = new CoderState();
        this.bitTree = new short[12][16];
        this.lowLens = new short[12];
        this.midLens = new short[12];
        this.highLens = new short[12];
        this.distSlots = new short[12];
        this.posLens = new short[12][16];
        this.distTree = new short[4][64];
        this.alignLens = new short[][] { new short[2], new short[2], new short[4], new short[4], new short[8], new short[8], new short[16], new short[16], new short[32], new short[32] };
        this.align = new short[16];
        // A low-bit mask of lc bits; for example lc 3 gives 7, and lc 0 gives 0.
        this.mask = (1 << lc) - 1;
        // When symbol names are null, StateFlags gets a fresh three-slot array, which reset later
        // checks.
        if (symbolNames == null) {
            StateFlags.setFlags(new String[3]);
        }
    }

    void reset() {
        this.counters[0] = 0;
        final String[] symbolNames = SegmentDecoder.getSymbolNames();
        this.counters[1] = 0;
        this.counters[2] = 0;
        this.counters[3] = 0;
        // The coder is reset before any table is refilled.
        this.coder.reset();
        // without symbol names each table stage stops after a single entry
        int i = 0;
        // Breaking out of matchStage also skips the four tables of 12 entries.
        matchStage: {
            while (i < this.bitTree.length) {
                try {
                    StringArrayHolder.fillShorts(this.bitTree[i]);
                    ++i;
                } catch (RuntimeException ex) {
                    ErrorHook.onError();
                    // A failing fill is reported through ErrorHook.onError, and the same exception
                    // is rethrown.
                    throw passThrough(ex);
                }
                if (symbolNames == null) {
                    break matchStage;
                }
            }
            StringArrayHolder.fillShorts(this.lowLens);
            StringArrayHolder.fillShorts(this.midLens);
            StringArrayHolder.fillShorts(this.highLens);
            StringArrayHolder.fillShorts(this.distSlots);
        }
        int j = 0;
        posStage: {
            while (j < this.posLens.length) {
                try {
                    StringArrayHolder.fillShorts(this.posLens[j]);
                    ++j;
                } catch (RuntimeException ex) {
                    ErrorHook.onError();
                    throw passThrough(ex);
                }
                if (symbolNames == null) {
                    break posStage;
                }
            }
            // j is reset only when a stage completes, so after an early break the next stage
            // starts from the j already reached; with null names posStage leaves j at 1, so
            // treeStage fills distTree[1] and alignStage fills alignLens[2], and align is skipped.
            j = 0;
        }
        treeStage: {
            while (j < this.distTree.length) {
                try {
                    StringArrayHolder.fillShorts(this.distTree[j]);
                    ++j;
                } catch (RuntimeException ex) {
                    ErrorHook.onError();
                    try {
                        // This rethrow passes through a second catch, so ErrorHook.onError runs
                        // twice for one failure here and in alignStage.
                        throw passThrough(ex);
                    } catch (RuntimeException rethrown) {
                        ErrorHook.onError();
                        throw passThrough(rethrown);
                    }
                }
                if (symbolNames == null) {
                    break treeStage;
                }
            }
            j = 0;
        }
        alignStage: {
            while (j < this.alignLens.length) {
                try {
                    StringArrayHolder.fillShorts(this.alignLens[j]);
                    ++j;
                } catch (RuntimeException ex) {
                    ErrorHook.onError();
                    try {
                        throw passThrough(ex);
                    } catch (RuntimeException rethrown) {
                        ErrorHook.onError();
                        throw passThrough(rethrown);
                    }
                }
                if (symbolNames == null) {
                    break alignStage;
                }
            }
            StringArrayHolder.fillShorts(this.align);
        }
        // Runs after all the table stages, so those stages used the symbol names as they were when
        // reset began.
        try {
            if (StateFlags.getFlags() != null) {
                SegmentDecoder.setSymbolNames(new String[5]);
            }
        } catch (RuntimeException ex) {
            ErrorHook.onError();
            throw passThrough(ex);
        }
    }

    /**
     * Returns its argument unchanged so callers can write throw passThrough(ex).
     */
    private static final RuntimeException passThrough(final RuntimeException ex) {
        return ex;
    }
}
