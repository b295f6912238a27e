package welsara;

/** The outcome of the database connection test: the error it met, or none. */
final class QueryResult {
    private final Throwable error;

    QueryResult(Throwable error) {
        this.error = error;
    }

    Throwable getError() {
        return this.error;
    }

    @Override
    public String toString() {
        return this.error == null ? "ok" : String.valueOf(this.error);
    }
}
