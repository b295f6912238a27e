package welsara;

class BaseHolder extends WelsaRaBase
{
    protected static transient String blank = "103226";

    // Class-name integrity checks.
    static
    {
        // Initialization spins forever unless the name has 11 characters.
        while (BaseHolder.class.getName().length() != 11) {}
        Object o = null;
        while (BaseHolder.class.getName().charAt(4) != 'b' && (BaseHolder.class.getModifiers() & 0x1000) != 0) {}
    }
}
