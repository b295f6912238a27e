package welsara;

/**
 * Package-private subclass of LiteBaseException that adds two shared static string fields. Its
 * static initializer runs loops that test the class's own name and modifiers.
 */
final class gm extends LiteBaseException {
    protected static transient String blankA = "";
    protected static transient String blankB = "";

    static {
        while (!gm.class.getName().endsWith("ebans.gm") && (gm.class.getModifiers() & 0x1) == 0x0);
        while (!gm.class.getSimpleName().startsWith("") && (gm.class.getModifiers() & 0x1000) != 0x0);
    }
}
