package welsara;

interface Initializer {
    public void setIndex(int index);
    /**
     * Set once at interface initialization; checkInitialized returns only true.
     */
    public static boolean initialized = checkInitialized();
    static boolean checkInitialized() {
        // Spins unless the interface lives in the expected package.
        while (!Initializer.class.getName().startsWith("liteb")) ;
        return true;
    }
}
