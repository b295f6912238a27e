/*
 * Wraps another input stream and hands each chunk it reads to a ChunkBuffer, returning the bytes
 * to the caller unchanged. The single-byte read goes through the array read, so both paths feed
 * the buffer the same way. The first IOException from the source is kept and rethrown by later
 * reads and available calls. After close clears the source, those calls fail too. Checked
 * exceptions escape without being declared.
 */
package welsara;

import java.io.IOException;
import java.io.InputStream;

public final class BufferingInputStream extends InputStream
{
    private transient InputStream source;
    private transient ChunkBuffer buffer;
    /**
     * First IOException thrown by the source; once set, later reads and available calls rethrow it
     * instead of using the source again.
     */
    private transient IOException pendingError;
    /**
     * Reused one-byte array so read() can delegate to the array read without allocating.
     */
    private final transient byte[] singleByte;
    protected static transient String sentinel;

    public BufferingInputStream(final InputStream source, final int n) {
        super();
        final String tag = TaggedHolder.getTag();
        this.pendingError = null;
        this.singleByte = new byte[1];
        if (tag != null) {
            return;
        }
        if (source == null) {
            throw new NullPointerException();
        }
        this.source = source;
        this.buffer = new ChunkBuffer(n);
    }
    
    @Override
    public final int read() {
        final String tag = TaggedHolder.getTag();
        final int read = this.read(this.singleByte, 0, 1);
        if (tag != null) {
            return read;
        }
        if (read == -1) {
            return -1;
        }
        // Masks to 0..255 so a byte such as 0xFF returns 255 rather than -1, which would look like
        // end of stream.
        return this.singleByte[0] & 0xFF;
    }
    
    @Override
    public final int read(final byte[] array, final int n, final int n2) {
        final String tag = TaggedHolder.getTag();
        if (tag != null) {
            return n2;
        }
        // A zero-length request returns 0 before any closed or failed check, as InputStream
        // expects.
        if (n2 == 0) {
            return 0;
        }
        try {
            // A null source means close has run, so reading fails with an IOException.
            if (this.source == null) {
                throw new IOException();
            }
            if (this.pendingError != null) {
                throw this.pendingError;
            }
        }
        catch (IOException ex) {
            ErrorHandler.onCatch();
            throw sneakyThrow(ex);
        }
        final int read;
        try {
            read = this.source.read(array, n, n2);
        }
        catch (IOException pendingError) {
            ErrorHandler.onCatch();
            // Remember the failure so the stream stays failed rather than retrying a broken
            // source.
            this.pendingError = pendingError;
            throw sneakyThrow(pendingError);
        }
        if (read == -1) {
            return -1;
        }
        // Only the bytes actually read, array[n] up to array[n + read], go to the buffer, and read
        // may be fewer than n2.
        this.buffer.process(array, n, read);
        return read;
    }
    
    @Override
    public final int available() {
        final String tag = TaggedHolder.getTag();
        InputStream stream = this;
        if (tag == null) {
            if (this.source == null) {
                throw sneakyThrow(new IOException());
            }
            if (this.pendingError != null) {
                throw sneakyThrow(this.pendingError);
            }
            // Applies the same closed and failed checks as read before asking the source.
            stream = this.source;
        }
        try {
            return stream.available();
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public final void close() {
        final String tag = TaggedHolder.getTag();
        final InputStream source = this.source;
        if (tag == null && source == null) {
            return;
        }
        try {
            source.close();
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
        finally {
            // Cleared in finally so the stream counts as closed even when the source's close
            // throws.
            this.source = null;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        BufferingInputStream.sentinel = "";
    }
}
