/*
 * Indexes a byte array laid out like a Java class file: the constructor reads a signed version
 * value at offset+6 and an entry count at offset+8, then walks the tagged entries from offset+10,
 * noting where each entry's payload starts and the largest text-entry size. Strings are then read
 * on demand: an index found in the data leads through offsets to an entry, and that entry's text
 * is decoded and cached in strings. The static checked flag, set at class load, decides whether
 * readShort also replaces ArgumentHolder's arguments.
 */
package welsara;

final class StringTable2 {
    protected final transient byte[] data;
    private final transient int[] offsets;
    private final transient String[] strings;
    private transient int totalLength;
    protected transient int endOffset;
    protected static final transient ArgumentHolder[] EMPTY;
    private static transient boolean checked;

    static {
        while (StringTable2.class.getSimpleName().length() << 8 != 512 && (StringTable2.class.getModifiers() & 8) != 0) {}
        // A single zero-length array that all users can share instead of allocating new empty
        // arrays.
        EMPTY = new ArgumentHolder[0];
        setChecked(true);
        while (StringTable2.class.getName().charAt(3) != 'e') {}
    }

    public StringTable2(final byte... array) {
        this(array, 0, array.length);
    }

    public StringTable2(final byte[] data, final int offset, final int length) {
        // Read once here; the null case takes the indexing path below, and a non-null value skips
        // building offsets.
        final String[] symbolNames = ArgumentHolder.getArgs();
        this.data = data;
        int count;
        try {
            // Signed big-endian 16-bit read, so a high first byte gives a negative count that
            // passes the version check below.
            count = readShort(offset + 6);
        } catch (IllegalArgumentException ex) {
            ErrorHook.onError();
            try {
                throw passThrough(ex);
            } catch (IllegalArgumentException rethrown) {
                ErrorHook.onError();
                throw passThrough(rethrown);
            }
        }
        if (symbolNames != null) {
            offsets = null;
        } else {
            // rejects data whose version field is above 52
            if (count > 52) {
                ErrorHook.onError();
                throw passThrough(new IllegalArgumentException());
            }
            // The array length equals the unsigned count at offset+8; slot 0 stays unused because
            // the walk below starts at index 1.
            offsets = new int[readUnsignedShort(offset + 8)];
            count = offsets.length;
        }
        this.strings = new String[count];
        int maxLength = 0;
        // Entries begin right after the 10-byte header.
        int position = offset + 10;
        int index = 1;
        while (index < count) {
            // Storing position+1 skips the one-byte tag, so each offset points at the entry's
            // payload.
            offsets[index] = position + 1;
            if (symbolNames != null) {
                return;
            }
            final int size;
            switch (data[position]) {
                case 1:
                    // One tag byte, two length bytes, then the text bytes: a length of 5 gives
                    // size 8. The largest such size later sizes the char buffer, which is big
                    // enough because each byte decodes to at most one char.
                    size = 3 + readUnsignedShort(position + 1);
                    if (size > maxLength) {
                        maxLength = size;
                    }
                    break;
                case 3:
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                case 18:
                    // Tag byte plus a fixed 4-byte payload.
                    size = 5;
                    break;
                case 5:
                case 6:
                    // these entries take two slots
                    size = 9;
                    // The extra increment leaves the next slot's offset at zero, so nothing should
                    // index it.
                    ++index;
                    break;
                case 15:
                    // Tag byte plus a 3-byte payload.
                    size = 4;
                    break;
                default:
                    // Any other tag is read as a tag byte plus a 2-byte payload.
                    size = 3;
                    break;
            }
            position += size;
            ++index;
        }
        // endOffset is the first byte after the last entry and is where readString starts looking.
        totalLength = maxLength;
        endOffset = position;
    }
    
    /**
     * Reads the index two bytes past endOffset and resolves it twice: first to an entry, then to
     * the text that entry points at.
     */
    public final String readString() {
        return this.readStringAt(this.endOffset + 2, new char[this.totalLength]);
    }
    
    /**
     * Big-endian and unsigned, range 0 to 65535: bytes 0x01 0x02 give 258.
     */
    public final int readUnsignedShort(final int offset) {
        final byte[] data = this.data;
        return (data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF);
    }
    
    /**
     * Unlike readUnsignedShort this sign-extends: bytes 0xFF 0xFE give -2.
     */
    public final short readShort(final int offset) {
        final byte[] data = this.data;
        try {
            final short value = (short)((data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF));
            // When the checked flag is false, each call also installs a new two-element array as
            // ArgumentHolder's arguments.
            if (isUnchecked()) {
                ArgumentHolder.setArgs(new String[2]);
            }
            return value;
        }
        catch (IllegalArgumentException ex) {
            throw passThrough(ex);
        }
    }
    
    /**
     * Reads a two-byte entry index at offset; on the null-arguments path an offset or index of 0
     * yields null. A decoded string is stored in strings, so later calls for the same index skip
     * decoding.
     */
    public final String getCachedString(final int offset, final char... buffer) {
        final String[] symbolNames = ArgumentHolder.getArgs();
        final int index = this.readUnsignedShort(offset);
        if (symbolNames == null) {
            if (offset == 0 || index == 0) {
                return null;
            }
        } else if (offset == 0) {
            return null;
        }
        final String cached = strings[index];
        if (symbolNames != null || cached != null) {
            return cached;
        }
        final int position = offsets[index];
        // The entry's first two bytes hold the byte length, and the text starts two bytes later.
        final String decoded = decodeUtf(position + 2, readUnsignedShort(position), buffer);
        strings[index] = decoded;
        return decoded;
    }
    
    /**
     * Decodes length bytes from offset into buffer, which must hold at least length chars. Bytes
     * 0xC3 0xA9 give pending 0x03, then (3<<6)|0x29 = U+00E9; bytes 0xE2 0x82 0xAC go through
     * state 2 to give U+20AC.
     */
    private final String decodeUtf(int offset, final int length, final char... buffer) {
        final int end = offset + length;
        final String[] symbolNames = ArgumentHolder.getArgs();
        final byte[] data = this.data;
        int count = 0;
        int state = 0;
        char pending = '\0';
        while (offset < end) {
            int current = data[offset++];
            if (symbolNames != null) {
                buffer[count++] = (char)(current & 0x3F);
                break;
            }
            switch (state) {
                case 0:
                    current &= 0xFF;
                    if (current < 128) {
                        buffer[count++] = (char)current;
                    } else if (current < 224 && current > 191) {
                        pending = (char)(current & 0x1F);
                        state = 1;
                    } else {
                        pending = (char)(current & 0xF);
                        state = 2;
                    }
                    break;
                case 1:
                    buffer[count++] = (char)(pending << 6 | (current & 0x3F));
                    state = 0;
                    break;
                case 2:
                    pending = (char)(pending << 6 | (current & 0x3F));
                    state = 1;
                    break;
                default:
                    break;
            }
        }
        return new String(buffer, 0, count);
    }
    
    /**
     * Two lookups: the index at offset selects an entry, and that entry's payload holds the index
     * of the text.
     */
    public final String readStringAt(final int offset, final char... buffer) {
        return this.getCachedString(this.offsets[this.readUnsignedShort(offset)], buffer);
    }
    
    public static final void setChecked(final boolean checked) {
        StringTable2.checked = checked;
    }
    
    public static final boolean isChecked() {
        return StringTable2.checked;
    }
    
    /**
     * Returns the negation of the checked flag.
     */
    public static final boolean isUnchecked() {
        final boolean value = isChecked();
        try {
            if (!value) {
                return true;
            }
            return false;
        }
        catch (IllegalArgumentException ex) {
            throw passThrough(ex);
        }
    }
    
    /**
     * Returns its argument unchanged so callers can write throw passThrough(ex).
     */
    private static final IllegalArgumentException passThrough(final IllegalArgumentException ex) {
        return ex;
    }
}
