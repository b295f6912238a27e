package welsara;

/** The one value of a job that returns nothing. */
final class UnitValue {
    static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
