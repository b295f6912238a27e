/*
 * Checked exception built only from a Throwable, which becomes its cause.
 */
package welsara;

final class WrappedException extends Exception {
    private static final long serialVersionUID = 929872118275916521L;

    WrappedException(Throwable th) {
        super(th);
    }
}
