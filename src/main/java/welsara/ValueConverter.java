/*
 * Maps indexes and Table constants to EntryType values.
 */
package welsara;

final class ValueConverter {

    public final EntryType valueAt(final int n) {
        // Indexes the array from EntryType.all(); an n outside its range throws
        // ArrayIndexOutOfBoundsException.
        return EntryType.all()[n];
    }
    
    public final EntryType mapStatus(final Table flags) {
        try {
            // The switch map turns the Table's ordinal into cases 1 to 4, and any other value
            // throws AssertionError.
            switch (ModeMaps.$SwitchMap$welsara$c7[flags.ordinal()]) {
                case 1: {
                    return EntryType.BAN;
                }
                case 2: {
                    return EntryType.MUTE;
                }
                case 3: {
                    return EntryType.WARNING;
                }
                case 4: {
                    return EntryType.KICK;
                }
                default: {
                    throw new AssertionError();
                }
            }
        }
        catch (CastFailure castFailure) {
            throw castFailure;
        }
    }

    private ValueConverter() {
        super();
    }
    
    /**
     * The holder argument is ignored; construction just runs the private constructor.
     */
    public ValueConverter(final Holder holder) {
        this();
    }

    protected static transient String sentinel = ""; 

    static {
        Object sentinel = null;
    }
}
