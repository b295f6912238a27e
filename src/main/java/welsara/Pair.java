/*
 * An immutable pair of two arbitrary objects with value semantics. equals compares each element
 * through Assertions.areEqual, and hashCode mixes both element hashes. toString prints the
 * elements inside parentheses, joined by a separator decoded once when the class loads. getFirst
 * and first return the same field, as do getSecond and second.
 */
package welsara;

import java.io.Serializable;

public final class Pair implements Serializable {

    private final transient Object first;
    private final transient Object second;
    private static final transient String manager;

    static {
        // The separator is stored XOR-masked and decoded on load.
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 50;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 93;
                    break;
            }
            // Each char is XORed with 111 XOR a mask chosen by index modulo 7, so the key repeats
            // every seven chars.
            chars[index] = (char) (chars[index] ^ (111 ^ mask));
            index++;
        }
        manager = new String(chars).intern();
    }

    @Override
    public final String toString() {
        // StringBuilder.append(Object) goes through String.valueOf, so a null element prints as
        // null.
        return new StringBuilder().append('(').append(this.first).append(manager).append(this.second).append(')').toString();
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object first() {
        return this.first;
    }

    public final Object second() {
        return this.second;
    }

    @Override
    public final int hashCode() {
        Object first = this.first;
        int result = first != null ? first.hashCode() : 0;
        Object second = this.second;
        // A null element counts as 0. For element hashes 2 and 5 the result is 2 * 31 + 5 = 67,
        // and int overflow wraps silently.
        return result * 31 + (second != null ? second.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test returns false both for null and for any object that is not a Pair.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) o;
        if (!Assertions.areEqual(this.first, other.first)) {
            return false;
        }
        return Assertions.areEqual(this.second, other.second);
    }

}
