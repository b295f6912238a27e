package welsara;

/** The one value of a job that returns nothing. */
final class TextHolder {
    static final TextHolder INSTANCE = new TextHolder();

    private TextHolder() {
    }
}
