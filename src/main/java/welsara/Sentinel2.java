package welsara;

class Sentinel2 {
    protected static transient String blank = "";

    static {
        while (Sentinel2.class.getName().length() != 11);

        while (!Sentinel2.class.getSimpleName().equals("") && (Sentinel2.class.getModifiers() & 0x1) == 0x0);
    }
}
