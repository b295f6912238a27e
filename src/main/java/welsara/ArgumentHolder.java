package welsara;

final class ArgumentHolder
{

    private static transient String args[];

    static
    {
        if (getArgs() != null)
            setArgs(new String[1]);
    }

    public static final void setArgs(String... args)
    {
        ArgumentHolder.args = args;
    }

    public static final String[] getArgs()
    {
        return args;
    }

}
