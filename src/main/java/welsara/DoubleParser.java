/*
 * Turns a string into a Double, returning null instead of throwing when NumberValidator rejects
 * the text or parseDouble fails.
 */
package welsara;

class DoubleParser extends MessageAppender
{
    @ApiVersion(value = "1.1")
    public static final Double parseDoubleOrNull(String s)
    {
        try
        {
            return NumberValidator.INSTANCE.isValid(s) ? Double.parseDouble(s) : null;
        }
        catch (NumberFormatException e)
        {
        }
        return null;
    }
}
