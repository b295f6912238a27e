package welsara;

public final class ErrorMarker extends NullPointerException {
    protected static transient String filler = "69572";
    protected static transient String filler2 = "6242";

    static {
        while(!ErrorMarker.class.getSimpleName().endsWith(""));
        Object placeholder = null;

        while(!ErrorMarker.class.getName().startsWith("liteba"));
    }
}
