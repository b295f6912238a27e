package welsara;

import java.io.Serializable;
import java.util.regex.Pattern;

final class SerializablePattern
    implements Serializable
{

    private final String regex;
    private final int flags;
    private static final transient long serialVersionUID = 0L;

    private final Object readResolve()
    {
        return new Regex(Pattern.compile(regex, flags));
    }

    public SerializablePattern(String regex, int flags)
    {
        this.regex = regex;
        this.flags = flags;
    }

    protected static final transient SerializablePatternCompanion Companion = new SerializablePatternCompanion(null);

}
