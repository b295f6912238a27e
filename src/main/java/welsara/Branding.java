package welsara;

final class Branding {
    /** The plugin's version, as bungee.yml gives it. */
    static final String VERSION = "1.0";

    private Branding() {
    }
}
