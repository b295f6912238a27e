package welsara;

/** Number checks of the compiled code. */
final class Constants2 {
    private Constants2() {
    }

    /** The radix, if it is one that digits can be read in. */
    static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /** The value of the digit in the radix, or -1 when it is none. */
    static int digitValue(char c, int radix) {
        return Character.digit(c, radix);
    }
}
