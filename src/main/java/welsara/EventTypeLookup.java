/*
 * Returns the EventType at an ordinal, with the bounds check set by the mode that Connection2
 * reports.
 */
package welsara;

final class EventTypeLookup
{

    public final EventType byOrdinal(int index)
    {
        // Mode 0 returns null for an index past the end, for example index 3 of the three types,
        // but a negative index still throws.
        EventType types[] = EventType.all();
        // a non-zero mode skips the bounds check
        if (Connection2.getMode() == 0)
            return types.length > index ? types[index] : null;
        else
            return types[index];
    }

    private EventTypeLookup()
    {
    }

    public EventTypeLookup(Holder marker)
    {
        this();
    }

}
