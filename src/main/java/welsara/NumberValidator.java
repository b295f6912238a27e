package welsara;

import java.util.regex.Pattern;

/** Tells whether a text is a floating-point number as Double.parseDouble reads it. */
final class NumberValidator {
    static final NumberValidator INSTANCE = new NumberValidator();
    private static final Pattern NUMBER = Pattern.compile("[+-]?(NaN|Infinity|((\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)[fFdD]?)");

    private NumberValidator() {
    }

    boolean isValid(String text) {
        return NUMBER.matcher(text).matches();
    }
}
