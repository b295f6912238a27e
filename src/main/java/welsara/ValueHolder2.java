/*
 * Serializable holder whose toString prints value through String.valueOf; value is transient, so
 * serialization leaves it out.
 */
package welsara;

import java.io.Serializable;

public final class ValueHolder2 implements Serializable
{
    protected transient Object value;

    @Override
    public final String toString()
    {
        return String.valueOf(value);
    }
}
