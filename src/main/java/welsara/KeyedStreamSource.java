package welsara;

import java.io.InputStream;

final class KeyedStreamSource extends KeyedStreamBase implements KeyedStream {
    private static final String ERROR_MESSAGE;

    private int shift;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        int seed = 6;
        // strings of at most one character are decoded once before the length check
        boolean decodeFirst = length <= 1;
        while (decodeFirst || i < length) {
            chars[i] = (char) (chars[i] ^ (seed ^ "]4\u0002F{\u001b_".charAt(i % 7)));
            i++;
            decodeFirst = false;
        }
        ERROR_MESSAGE = new String(chars).intern();
    }

    KeyedStreamSource(byte... bArr) throws TaggedHolder {
        String tag = TaggedHolder.getTag();
        try {
            int length = bArr.length;
            int limit = 1;
            if (tag == null) {
                if (length != limit) {
                    throw new TaggedHolder(ERROR_MESSAGE);
                }
                length = bArr[0] & 255;
                limit = 37;
            }
            if (length > limit) {
                throw new TaggedHolder(ERROR_MESSAGE);
            }
        } catch (RuntimeException e) {
            ErrorHandler.onException();
            throw e;
        }
        this.shift = (bArr[0] & 1) | 2;
        this.shift <<= (bArr[0] >>> 1) + 11;
    }

    @Override
    public final int getKeyLength() {
        return KeyedInputStream.keyLengthFor(this.shift);
    }

    @Override
    public final InputStream wrap(InputStream inputStream) {
        return new KeyedInputStream(inputStream, this.shift);
    }
}
