/*
 * A list that renders itself as JSON. joinElements writes a bracketed, comma-separated list, with
 * null elements as nullText and others through JsonHelper.stringify, and toString reaches it
 * through describe. The class initializer builds nullText once.
 */
package welsara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javassist.runtime.DotClass;

public final class JSONArray extends ArrayList implements List, JsonSerializable, JsonConvertible {
    private static final transient long versionId = 3957988303675231981L;

    public static final String joinElements(final List list) {
        final String db = JsonHelper.getKey();
        if (list == null) {
            // A null list gives nullText alone, with no brackets.
            return JSONArray.nullText;
        }
        boolean b = true;
        final StringBuffer sb = new StringBuffer();
        final Iterator<?> iterator = list.iterator();
        sb.append('[');
        while (iterator.hasNext()) {
            // With JsonHelper.getKey null, a non-empty list yields only the opening bracket, while
            // an empty list still yields [].
            if (db == null) {
                return sb.toString();
            }
            // The flag puts commas only between elements, so two elements give [x,y] with no
            // trailing comma.
            if (b) {
                b = false;
            } else {
                sb.append(',');
            }
            final Object next = iterator.next();
            if (next == null) {
                sb.append(JSONArray.nullText);
            } else {
                sb.append(JsonHelper.stringify(next));
            }
        }
        sb.append(']');
        return sb.toString();
    }

    static {
        String s = "";
        Class self = null;
        try {
            self = Class.forName("welsara.JSONArray");
            while (true) {
                if (self.getSimpleName().startsWith(s))
                    break;
            }
            char[] s2array = s.toCharArray();
            int s2c = 33;
            int cc = 0;

            // b is false on the first pass when the array holds at most one char, so that pass
            // skips the length check.
            for (
                    boolean b = (s2array.length > 1);
                    true;
                    b = true
            ) {
                if (b) {
                    final int n = s2array.length;
                    if (n <= cc) {
                        break;
                    }
                }

                final char c = s2array[cc];

                // Each char is XORed with 33 ^ a constant picked by its position mod 7.
                switch (cc % 7) {
                    case 0:
                        s2array[cc] = (char) (c ^ (s2c ^ 0x52));
                        break;
                    case 1:
                        s2array[cc] = (char) (c ^ (s2c ^ 0x44));
                        break;
                    case 2:
                        s2array[cc] = (char) (c ^ (s2c ^ 0x05));
                        break;
                    case 3:
                        s2array[cc] = (char) (c ^ (s2c ^ 0x1d));
                        break;
                    case 4:
                        s2array[cc] = (char) (c ^ (s2c ^ 0x2c));
                        break;
                    case 5:
                        s2array[cc] = (char) (c ^ (s2c ^ 0x4d));
                        break;
                    default:
                        s2array[cc] = (char) (c ^ (s2c ^ 0x79));
                }
                cc++;
            }
            // Stored once; joinElements writes it for a null list and for each null element.
            nullText = new String(s2array).intern();
        } catch (final ClassNotFoundException e) {
            // A missing class becomes the unchecked error that DotClass.fail returns, which is
            // thrown.
            throw DotClass.fail(e);
        }
    }

    private static final transient String nullText;

    protected static transient String salt = "57835";
    protected static transient String emptyText = "";

    public final String describe() {
        return joinElements(this);
    }

    /**
     * Delegates to describe, so string concatenation of the list yields its JSON form.
     */
    public final String toString() {
        return this.describe();
    }
}
