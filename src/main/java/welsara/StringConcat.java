/*
 * Joins two strings with +, so a null operand appears as "null".
 */
package welsara;

final class StringConcat {
    private StringConcat() {
    }

    static String concat(String a, String b) {
        return a + b;
    }
}
