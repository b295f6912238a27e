package welsara;

/** A command's reply: thrown where the reply is made, sent to the sender where the command was dispatched. */
final class ReplyException extends RuntimeException {
    private final transient Object value;

    ReplyException(Object value) {
        super(String.valueOf(value), null, false, false);
        this.value = value;
    }

    Object getValue() {
        return this.value;
    }
}
