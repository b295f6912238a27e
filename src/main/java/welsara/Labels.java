package welsara;

final class Labels {
    /** The id that the verification code is made from: none here. */
    static final String ID = "";

    private Labels() {
    }
}
