package welsara;

final class EntryLookup
{

    public final EventType getEntry(int index)
    {
        EventType types[] = EventType.all();
        // a non-zero mode skips the bounds check
        if (Connection2.getMode() == 0)
            return types.length > index ? types[index] : null;
        else
            return types[index];
    }

    private EntryLookup()
    {
    }

    public EntryLookup(Holder marker)
    {
        this();
    }

    protected static transient String paddingA = "";

}
