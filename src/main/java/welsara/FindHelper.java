/*
 * Case-aware searches, prefix and suffix tests, splitting and replacing, mostly built on one
 * private region-matching indexOf. Most public forms first clear ignoreCase when the mask marks it
 * as defaulted, then work on plain Strings. Only split and replaceDefault loop over repeated
 * matches; the rest make a single test.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

/**
 * The string functions of the StringsKt facade chain (StringFunctions holds them for its callers). The forms with a mask
 * and a marker are Kotlin default bridges: a set bit leaves that parameter to its default.
 */
class FindHelper extends IntegerParser {
    FindHelper() {
    }

    public static final boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        // Bit 2 of the mask set means ignoreCase takes its default, false, whatever was passed.
        ignoreCase = (mask & 2) == 0 && ignoreCase;
        return indexOf(text.toString(), other.toString(), 0, ignoreCase) >= 0;
    }

    public static final boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        ignoreCase = (mask & 2) == 0 && ignoreCase;
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static final boolean endsWith(String text, String suffix, boolean ignoreCase, int mask, Object marker) {
        ignoreCase = (mask & 2) == 0 && ignoreCase;
        // A suffix longer than the text gives a negative start offset, which regionMatches answers
        // with false.
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static final boolean startsWithChar(CharSequence text, char c, boolean ignoreCase, int mask, Object marker) {
        ignoreCase = (mask & 2) == 0 && ignoreCase;
        // Empty text gives false before charAt is reached.
        return text.length() > 0 && same(text.charAt(0), c, ignoreCase);
    }

    public static final boolean endsWithChar(CharSequence text, char c, boolean ignoreCase, int mask, Object marker) {
        ignoreCase = (mask & 2) == 0 && ignoreCase;
        return text.length() > 0 && same(text.charAt(text.length() - 1), c, ignoreCase);
    }

    /** The text before the first delimiter, or the text missing gives (the whole text by default) without one. */
    public static final String substringBefore(String text, char delimiter, String missing, int mask, Object marker) {
        int index = text.indexOf(delimiter);
        // Bit 2 set means missing was left to its default, so the whole text comes back; for
        // example "a.b" with '.' gives "a".
        return index >= 0 ? text.substring(0, index) : (mask & 2) != 0 ? text : missing;
    }

    public static final boolean isBlank(CharSequence text) {
        return text.toString().isBlank();
    }

    /** The parts of the text between the delimiters, empty parts kept; at most limit parts unless limit is 0. */
    public static final List split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        ignoreCase = (mask & 2) == 0 && ignoreCase;
        // Bit 4 set means limit takes its default 0, which means no limit.
        limit = (mask & 4) != 0 ? 0 : limit;
        String string = text.toString();
        List<String> parts = new ArrayList<>();
        int start = 0;
        int searchFrom = 0;
        // Stops one part short of the limit so the last part holds the rest; for example "a,b,c"
        // split on "," with limit 2 gives "a" and "b,c".
        while ((limit == 0 || parts.size() < limit - 1) && searchFrom <= string.length()) {
            int found = -1;
            String delimiter = null;
            for (String candidate : delimiters) {
                int index = indexOf(string, candidate, searchFrom, ignoreCase);
                // The earliest match among all delimiters wins; on a tie the one listed first
                // stays, because a later one must be strictly earlier.
                if (index >= 0 && (found < 0 || index < found)) {
                    found = index;
                    delimiter = candidate;
                }
            }
            if (found < 0) {
                break;
            }
            parts.add(string.substring(start, found));
            start = found + delimiter.length();
            // An empty delimiter matches at every position, so the search steps one past it; for
            // example "ab" split on "" gives "", "a", "b", "".
            searchFrom = start + (delimiter.isEmpty() ? 1 : 0);
        }
        // The text after the last delimiter, or the whole text when nothing matched, is always
        // added, so the list is never empty.
        parts.add(string.substring(start));
        return parts;
    }

    public static final String replaceDefault(String text, String old, String replacement, boolean ignoreCase, int mask, Object marker) {
        // Here bit 4 of the mask, not bit 2, marks ignoreCase as defaulted.
        ignoreCase = (mask & 4) == 0 && ignoreCase;
        if (!ignoreCase) {
            return text.replace(old, replacement);
        }
        StringBuilder result = new StringBuilder();
        int start = 0;
        int index;
        // An empty old is never replaced on this path, so the text comes back unchanged; each
        // search resumes after the last match, so inserted replacements are never rescanned.
        while (!old.isEmpty() && (index = indexOf(text, old, start, true)) >= 0) {
            result.append(text, start, index).append(replacement);
            start = index + old.length();
        }
        return result.append(text.substring(start)).toString();
    }

    private static int indexOf(String text, String other, int from, boolean ignoreCase) {
        // Tries each start from from up to the last place other still fits; an empty other matches
        // at from itself while from is at most the length.
        for (int i = from; i <= text.length() - other.length(); i++) {
            if (text.regionMatches(ignoreCase, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean same(char a, char b, boolean ignoreCase) {
        // Lower-casing both chars is the case-insensitive test, so 'A' and 'a' match.
        return a == b || ignoreCase && Character.toLowerCase(a) == Character.toLowerCase(b);
    }

    /** Whether the two strings are equal, both null counting as equal. */
    public static final boolean matches(String text, String other, boolean ignoreCase) {
        if (text == null) {
            return other == null;
        }
        // A null other against non-null text is unequal under both forms of equals.
        return ignoreCase ? text.equalsIgnoreCase(other) : text.equals(other);
    }

    public static final boolean matches(String text, String other, boolean ignoreCase, int mask, Object marker) {
        return matches(text, other, (mask & 2) == 0 && ignoreCase);
    }
}
