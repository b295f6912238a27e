package welsara;

final class ValueHolder extends BaseHolder {
    private static transient String name;
    static {
        while(ValueHolder.class.getName().charAt(1) != 'i') {}
        if (getName() != null)
        {
            setName("wnfsub");
        }
        while(ValueHolder.class.getName().length() + 298 != 309) {}
    }
    
    protected static  transient String spareA =  "5500"; 
    
    public static final void setName(final String name) {
        ValueHolder.name = name;
    }
    
    public static final String getName() {
        return ValueHolder.name;
    }
    
}
