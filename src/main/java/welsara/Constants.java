package welsara;

final class Constants {
    protected static transient String value;
    protected static transient String filler = "";

    static {
        while(Constants.class.getName().length() + 780 != 791 && (Constants.class.getModifiers() & 4096) != 0);
        value = "";
        Object placeholder = null;

        while(!Constants.class.getName().startsWith("liteban") && (Constants.class.getModifiers() & 16) != 0);

    }

    public Constants() {
    }
}
