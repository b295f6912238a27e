package welsara;

/** NewestPlayerInfoCommand's companion. */
final class LicenseVerifier {
    LicenseVerifier(Holder holder) {
    }
}
