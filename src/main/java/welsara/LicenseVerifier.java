package welsara;

/** SubCommandA's companion. */
final class LicenseVerifier {
    LicenseVerifier(Holder holder) {
    }
}
