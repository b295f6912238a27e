/*
 * Decodes a bit stream from a BitTreeDecoder into a DecodeWindow. decodeAll loops while the window
 * reports space. A first decision bit, read with bitTree indexed by coderState, either invalidates
 * a segment of the SegmentedTable or leads to copying a run from the window at the distance held
 * in counters[0]. decodeSymbol supplies that run after reading a fresh distance and pushing older
 * ones down the four-entry counters history, while decodeLiteral reuses a distance from that
 * history. When the window is full the stream is normalized.
 */
package welsara;

final class SegmentDecoder extends AbstractDecoder {

    /**
     * Shared by all instances. decodeAll, decodeSymbol and decodeLiteral read it only to test for
     * null, and the branches described in this class are the ones taken when it is non-null.
     */
    private static transient String[] symbolNames;
    private final transient BitTreeDecoder stream;
    private final transient DecodeWindow reader;
    /**
     * Built in the constructor with the given segment count and size; decodeAll invalidates one of
     * its segments whenever the first decision bit is 0.
     */
    private final transient SegmentedTable bitDecoder;
    /**
     * Both tables come from field initializers, which run before the constructor body, so reset
     * can already clear them there. literalTable gives the run length in decodeSymbol, and
     * distanceTable gives it in decodeLiteral.
     */
    private final transient LengthDecoder literalTable = new LengthDecoder(this);
    private final transient LengthDecoder distanceTable = new LengthDecoder(this);

    static {
        // Makes the shared array start non-null, which the decode methods' null tests need in
        // order to take their normal paths.
        if (getSymbolNames() == null) {
            SegmentDecoder.setSymbolNames(new String[5]);
        }
        Object unused = null;
    }

    /**
     * length goes to AbstractDecoder; segmentCount and segmentSize only shape the SegmentedTable.
     */
    public SegmentDecoder(DecodeWindow reader, BitTreeDecoder stream, int segmentCount, int segmentSize, int length) {
        super(length);
        this.reader = reader;
        this.stream = stream;
        bitDecoder = new SegmentedTable(this, segmentCount, segmentSize);
        // reset must run last because it clears bitDecoder, which has to be assigned first;
        // calling it earlier would dereference a null table.
        this.reset();
    }

    @Override
    public final void reset() {
        // Superclass state is reset first, then the three tables owned by this class.
        super.reset();
        bitDecoder.clear();
        literalTable.reset();
        distanceTable.reset();
    }

    /**
     * Fills the window until it has no space. Each pass reads decisions from stream and either
     * invalidates a segment or copies a run. stream.normalize() is called once at the end.
     */
    public final void decodeAll() throws ProcessException {
        final String[] names = getSymbolNames();
        reader.resume();
        String[] names1 = names;
        BitTreeDecoder stream;
        // Decodes while the window still has room, then normalizes the stream.
        while (true) {
            if (reader.hasSpace()) {
                // The low bits of the window position, kept by mask, are the context for every
                // decision in this step; with mask 3 and position 10, for example, the context is
                // 2.
                final int sym = reader.getPosition() & mask;
                l2:
                {
                    int length;
                    l3:
                    {
                        SegmentDecoder self;
                        l4:
                        {
                            int bit;
                            l5:
                            {
                                RuntimeException ex;
                                RuntimeException ex1;
                                l6:
                                {
                                    RuntimeException ex2;
                                    l7:
                                    {
                                        RuntimeException ex3;
                                        l8:
                                        {
                                            try {
                                                stream = this.stream;
                                                // Only reached with a null symbol-name array, which
                                                // leaves the loop and goes straight to normalize.
                                                if (names1 == null) {
                                                    break;
                                                }
                                                // First decision: its table is picked by coderState
                                                // and the bit is read under the position context.
                                                bit = stream.decodeBit(bitTree[coderState.get()], sym);
                                                if (names1 == null) {
                                                    break l5;
                                                }
                                            } catch (RuntimeException caught) {
                                                // Each catch here ends, possibly after passing
                                                // through several handlers, by throwing the very
                                                // same RuntimeException, since wrapException returns
                                                // its argument. ErrorHandler.beforeRethrow runs
                                                // before every throw, so one failure can call it
                                                // several times.
                                                ErrorHandler.beforeRethrow();
                                                try {
                                                    throw wrapException(caught);
                                                } catch (RuntimeException rethrown) {
                                                    ex3 = rethrown;
                                                    break l8;
                                                }
                                            }
                                            l9:
                                            {
                                                try {
                                                    try {
                                                        if (bit != 0) {
                                                            break l9;
                                                        }
                                                    } catch (RuntimeException caught) {
                                                        ex3 = caught;
                                                        break l8;
                                                    }
                                                    // A zero first bit only invalidates a segment; break
                                                    // l2 skips the copy and the loop starts the next
                                                    // step.
                                                    bitDecoder.invalidateSegment();
                                                    if (names1 != null) {
                                                        break l2;
                                                    }
                                                } catch (RuntimeException caught) {
                                                    ex2 = caught;
                                                    break l7;
                                                }
                                            }
                                            try {
                                                try {
                                                    self = this;
                                                    if (names1 == null) {
                                                        break l4;
                                                    }
                                                } catch (RuntimeException caught) {
                                                    ex = caught;
                                                    break l6;
                                                }
                                                // Second decision, made only after a first bit of 1:
                                                // 0 selects a fresh distance via decodeSymbol, and 1
                                                // selects a distance from the history via
                                                // decodeLiteral.
                                                bit = self.stream.decodeBit(lowLens, coderState.get());
                                                break l5;
                                            } catch (RuntimeException caught) {
                                                ex1 = caught;
                                                ErrorHandler.beforeRethrow();
                                                throw wrapException(ex1);
                                            }
                                        }
                                        ErrorHandler.beforeRethrow();
                                        try {
                                            throw wrapException(ex3);
                                        } catch (RuntimeException caught) {
                                            ex2 = caught;
                                        }
                                    }
                                    ErrorHandler.beforeRethrow();
                                    try {
                                        throw wrapException(ex2);
                                    } catch (RuntimeException caught) {
                                        ex = caught;
                                    }
                                }
                                ErrorHandler.beforeRethrow();
                                try {
                                    throw wrapException(ex);
                                } catch (RuntimeException caught) {
                                    ex1 = caught;
                                }
                                ErrorHandler.beforeRethrow();
                                throw wrapException(ex1);
                            }
                            try {
                                if (bit == 0) {
                                    length = decodeSymbol(sym);
                                    break l3;
                                }
                            } catch (RuntimeException caught) {
                                ErrorHandler.beforeRethrow();
                                throw wrapException(caught);
                            }
                            self = this;
                        }
                        length = self.decodeLiteral(sym);
                    }
                    int decoded = length;
                    // Both branches return a run length and leave the distance to use in
                    // counters[0], so one copy call serves them both.
                    reader.copyMatch(this.counters[0], decoded);
                }
                if (names1 != null) {
                    continue;
                }
            }
            // Reached once hasSpace is false, so normalize runs once per decodeAll.
            stream = this.stream;
            break;
        }

        stream.normalize();
    }

    /**
     * Reads a fresh run: first the length from literalTable, then a slot from a tree, whose value
     * decides how counters[0] is built. Slots below 4 are the distance itself. Larger slots give a
     * leading 1 and the low slot bit followed by shift further bits, which come from alignLens for
     * slots below 14 and otherwise from direct bits plus a reverse tree on align. Returns the
     * length.
     */
    private final int decodeSymbol(final int state) throws ProcessException {
        coderState.afterMatch();
        // Pushes the distance history down one place, from counters[3] up to counters[0], so the
        // oldest entry is dropped and counters[0] is free for the new distance; going upward
        // instead would copy one value into every slot.
        counters[3] = counters[2];
        counters[2] = counters[1];
        counters[1] = counters[0];

        final String[] names = getSymbolNames();
        final int slot = literalTable.decode(state);
        String[] names1 = names;
        // The tree is chosen by mapLength of the decoded length, so runs of different lengths can
        // read their slot from different trees.
        final int tree = stream.decodeTree(distTree[mapLength(slot)]);
        int level;
        int threshold;
        l1:
        {
            RuntimeException ex;
            l2:
            {
                RuntimeException ex1;
                l3:
                {
                    try {
                        level = tree;
                        threshold = 4;
                        if (names1 == null) {
                            break l1;
                        }
                        // Slots 0 to 3 are stored unchanged as the distance.
                        if (level >= threshold) {
                            break l2;
                        }
                    } catch (RuntimeException caught) {
                        ErrorHandler.beforeRethrow();
                        try {
                            throw wrapException(caught);
                        } catch (RuntimeException rethrown) {
                            ex1 = rethrown;
                            break l3;
                        }
                    }
                    try {
                        try {
                            counters[0] = tree;
                            if (names1 == null) {
                                break l2;
                            }
                            return slot;
                        } catch (RuntimeException caught) {
                            ex1 = caught;
                        }
                    } catch (RuntimeException caught) {
                        ex = caught;
                        ErrorHandler.beforeRethrow();
                        throw wrapException(ex);
                    }
                }
                ErrorHandler.beforeRethrow();
                try {
                    throw wrapException(ex1);
                } catch (RuntimeException caught) {
                    ex = caught;
                    ErrorHandler.beforeRethrow();
                    throw wrapException(ex);
                }
            }
            try {
                // For slot 4 and above, shift becomes (slot >> 1) - 1, the number of bits below
                // the two leading ones.
                level = tree >> 1;
                threshold = 1;
                break l1;
            } catch (RuntimeException caught) {
                ex = caught;
            }
            ErrorHandler.beforeRethrow();
            throw wrapException(ex);
        }

        final int shift = level - threshold;
        l4:
        {
            RuntimeException ex;
            l5:
            {
                RuntimeException ex1;
                l6:
                {
                    try {
                        // Precedence gives 2 | (tree & 1), moved up by shift. Slot 9: shift 3,
                        // base (2|1)<<3 = 24. Slot 20: shift 9, base 2<<9 = 1024.
                        counters[0] = (2 | tree & 1) << shift;
                        if (names1 == null) {
                            break l4;
                        }
                        // Slots 4 to 13 take their low bits from the reverse tree alignLens[tree -
                        // 4]; slot 9, for example, uses alignLens[5].
                        if (tree >= 14) {
                            break l5;
                        }
                    } catch (RuntimeException caught) {
                        ErrorHandler.beforeRethrow();
                        try {
                            throw wrapException(caught);
                        } catch (RuntimeException rethrown) {
                            ex1 = rethrown;
                            break l6;
                        }
                    }
                    try {
                        try {
                            counters[0] |= stream.decodeReverseTree(alignLens[tree - 4]);
                            if (names1 == null) {
                                break l5;
                            }
                            return slot;
                        } catch (RuntimeException caught) {
                            ex1 = caught;
                        }
                    } catch (RuntimeException caught) {
                        ex = caught;
                        ErrorHandler.beforeRethrow();
                        throw wrapException(ex);
                    }
                }
                ErrorHandler.beforeRethrow();
                try {
                    throw wrapException(ex1);
                } catch (RuntimeException caught) {
                    ex = caught;
                    ErrorHandler.beforeRethrow();
                    throw wrapException(ex);
                }
            }
            try {
                // Slots 14 and above read shift - 4 direct bits placed from bit 4 upward; slot 20
                // reads 5 such bits.
                counters[0] |= stream.decodeDirectBits(shift - 4) << 4;
                break l4;
            } catch (RuntimeException caught) {
                ex = caught;
            }
            ErrorHandler.beforeRethrow();
            throw wrapException(ex);
        }

        // The reverse tree on align then supplies the low end, completing counters[0].
        counters[0] |= stream.decodeReverseTree(align);
        return slot;
    }

    /**
     * Handles a run that reuses a stored distance and returns its length. A midLens bit of 0
     * followed by a posLens bit of 0 gives a length-1 run at counters[0]; a posLens bit of 1 keeps
     * counters[0] and decodes the length. A midLens bit of 1 picks counters[1], [2] or [3] by the
     * highLens and distSlots bits, moves it to the front and shifts the entries it passed down one
     * place.
     */
    private final int decodeLiteral(final int prevByte) throws ProcessException {
        final String[] names = getSymbolNames();
        int value;
        l1:
        {
            int bit;
            l2:
            {
                l3:
                {
                    RuntimeException ex;
                    RuntimeException ex1;
                    l4:
                    {
                        RuntimeException ex2;
                        l5:
                        {
                            try {
                                bit = stream.decodeBit(midLens, coderState.get());
                                if (names == null) {
                                    break l2;
                                }
                                if (bit != 0) {
                                    break l3;
                                }
                            } catch (RuntimeException caught) {
                                ErrorHandler.beforeRethrow();
                                try {
                                    throw wrapException(caught);
                                } catch (RuntimeException rethrown) {
                                    ex2 = rethrown;
                                    break l5;
                                }
                            }
                            try {
                                try {
                                    // The posLens row is chosen by coderState, and the bit is read
                                    // under the position context passed in as prevByte.
                                    value = stream.decodeBit(this.posLens[coderState.get()], prevByte);
                                    if (names == null) {
                                        return value;
                                    }
                                } catch (RuntimeException caught) {
                                    ex2 = caught;
                                    break l5;
                                }
                                // A posLens bit of 1 jumps past the counter rotation to the length
                                // decode, keeping counters[0] as it is.
                                if (value != 0) {
                                    break l1;
                                }
                            } catch (RuntimeException caught) {
                                ex = caught;
                                break l4;
                            }
                            try {
                                // Length-1 repeat: counters are untouched, so the copy reuses
                                // counters[0].
                                coderState.afterShortRep();
                                return 1;
                            } catch (RuntimeException caught) {
                                ex1 = caught;
                                ErrorHandler.beforeRethrow();
                                throw wrapException(ex1);
                            }
                        }
                        ErrorHandler.beforeRethrow();
                        try {
                            throw wrapException(ex2);
                        } catch (RuntimeException caught) {
                            ex = caught;
                        }
                    }
                    ErrorHandler.beforeRethrow();
                    try {
                        throw wrapException(ex);
                    } catch (RuntimeException caught) {
                        ex1 = caught;
                    }
                    ErrorHandler.beforeRethrow();
                    throw wrapException(ex1);
                }
                // highLens 0 selects counters[1]; 1 goes on to a distSlots decision between
                // counters[2] and counters[3].
                bit = stream.decodeBit(highLens, coderState.get());
            }

            int selected;
            l6:
            {
                l7:
                {
                    RuntimeException ex;
                    l8:
                    {
                        try {
                            if (names == null) {
                                break l7;
                            }
                            if (bit != 0) {
                                break l8;
                            }
                        } catch (RuntimeException caught) {
                            ErrorHandler.beforeRethrow();
                            throw wrapException(caught);
                        }
                        selected = counters[1];
                        try {
                            if (names != null) {
                                break l6;
                            }
                        } catch (RuntimeException caught) {
                            ex = caught;
                            ErrorHandler.beforeRethrow();
                            throw wrapException(ex);
                        }
                    }
                    try {
                        bit = stream.decodeBit(this.distSlots, coderState.get());
                        break l7;
                    } catch (RuntimeException caught) {
                        ex = caught;
                    }
                    ErrorHandler.beforeRethrow();
                    throw wrapException(ex);
                }
                l9:
                {
                    l10:
                    {
                        RuntimeException ex;
                        l11:
                        {
                            try {
                                if (names == null) {
                                    break l10;
                                }
                                if (bit != 0) {
                                    break l11;
                                }
                            } catch (RuntimeException caught) {
                                ErrorHandler.beforeRethrow();
                                throw wrapException(caught);
                            }
                            selected = counters[2];
                            try {
                                if (names != null) {
                                    break l9;
                                }
                            } catch (RuntimeException caught) {
                                ex = caught;
                                ErrorHandler.beforeRethrow();
                                throw wrapException(ex);
                            }
                        }
                        try {
                            bit = counters[3];
                            break l10;
                        } catch (RuntimeException caught) {
                            ex = caught;
                        }
                        ErrorHandler.beforeRethrow();
                        throw wrapException(ex);
                    }
                    // counters[3] was read into bit above; only this case also shifts counters[2]
                    // into slot 3.
                    selected = bit;
                    counters[3] = counters[2];
                }
                // With history {A, B, C, D}, choosing index 2 yields {C, A, B, D} and index 3
                // yields {D, A, B, C}, while index 1 swaps the first two.
                counters[2] = counters[1];
            }
            // Moves the chosen entry to the front of the counters.
            counters[1] = counters[0];
            counters[0] = selected;
        }

        // State advances here only for the paths that decode a length, not for the length-1
        // repeat.
        coderState.afterLongRep();
        value = distanceTable.decode(prevByte);
        return value;
    }

    /**
     * Package-level access to the window and stream for code that holds a decoder but not its
     * private fields.
     */
    static final DecodeWindow getReader(final SegmentDecoder self) {
        return self.reader;
    }

    static final BitTreeDecoder getStream(final SegmentDecoder self) {
        return self.stream;
    }

    /**
     * Replaces the shared array for every instance; setting null makes the decode methods take
     * their null branches.
     */
    public static final void setSymbolNames(final String... symbolNames) {
        SegmentDecoder.symbolNames = symbolNames;
    }

    public static final String[] getSymbolNames() {
        return SegmentDecoder.symbolNames;
    }

    /**
     * Returns its argument unchanged, so throwing its result rethrows the original exception.
     */
    private static final RuntimeException wrapException(final RuntimeException ex) {
        return ex;
    }
}
