package welsara;

final class ArgumentVerifier
{

    private static final transient String errorMessage;
    protected static transient String tag = "6469";

    static
    {
        // decodes the message text
        char chars[] = "".toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 7)
            {
            case 0: // '\0'
                key = 97;
                break;

            case 1: // '\001'
                key = 31;
                break;

            case 2: // '\002'
                key = 18;
                break;

            case 3: // '\003'
                key = 10;
                break;

            case 4: // '\004'
                key = 87;
                break;

            case 5: // '\005'
                key = 69;
                break;

            default:
                key = 36;
                break;
            }
            chars[index] = (char)(chars[index] ^ (101 ^ key));
            index++;
        } while (index < chars.length);
        errorMessage = new String(chars).intern();
    }

    static final void verify(Checkable... checks)
    {
        try
        {
            // a non-null flag disables the failures below
            String flag = VerifyException.controlFlag();
            int i = 0;
            int result;
            while (true)
            {
                if (i < checks.length - 1)
                {
                    try
                    {
                        result = checks[i].acceptsNext() ? 1 : 0;
                    }
                    catch (RuntimeException e)
                    {
                        // reported twice before it is rethrown
                        ExceptionHook.onCaught();
                        ExceptionHook.onCaught();
                        throw e;
                    }
                    if (flag != null)
                        break;
                    if (result == 0)
                    {
                        try
                        {
                            throw new VerifyException(errorMessage);
                        }
                        catch (RuntimeException e)
                        {
                            ExceptionHook.onCaught();
                            throw e;
                        }
                    }
                    i++;
                    continue;
                }
                result = checks[checks.length - 1].acceptsLast() ? 1 : 0;
                break;
            }

            if (flag == null)
            {
                if (result == 0)
                {
                    try
                    {
                        throw new VerifyException(errorMessage);
                    }
                    catch (RuntimeException e)
                    {
                        ExceptionHook.onCaught();
                        throw e;
                    }
                }
                i = 0;
                result = 0;
            }

            int position = result;
            int matches;
            while (true)
            {
                if (position < checks.length)
                {
                    try
                    {
                        matches = checks[position].isLimited() ? 1 : 0;
                    }
                    catch (RuntimeException e)
                    {
                        ExceptionHook.onCaught();
                        throw e;
                    }
                    if (flag != null)
                        break;
                    if (matches != 0)
                        i++;
                    position++;
                    continue;
                }
                matches = i;
                break;
            }

            // at most three limited checks are allowed
            try
            {
                if (matches > 3)
                    throw new VerifyException(errorMessage);
            }
            catch (RuntimeException e)
            {
                ExceptionHook.onCaught();
                throw e;
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
