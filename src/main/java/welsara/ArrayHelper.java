package welsara;

/** Array functions of the compiled code (Kotlin's ArraysKt). */
final class ArrayHelper {
    private ArrayHelper() {
    }

    /** The element at the index, or null when the index is outside the array. */
    static Object getOrNull(Object[] values, int index) {
        return index >= 0 && index < values.length ? values[index] : null;
    }
}
