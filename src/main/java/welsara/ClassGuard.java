package welsara;

@SuppressWarnings({"unused", "deprecation"})
final class ClassGuard {

    static {
        while (ClassGuard.class.getSimpleName().length() + 260 != 262
                && (ClassGuard.class.getModifiers() & 0x10) != 0x0
                && (ClassGuard.class.getModifiers() & 0x1000) != 0x0) {
        }
        while (ClassGuard.class.getName().length() + 568 != 579) {
        }
    }
}
