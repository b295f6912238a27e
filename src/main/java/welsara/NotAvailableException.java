package welsara;

/** The licence field that PunishmentChecker's gate reads holds nothing. */
final class NotAvailableException extends RuntimeException {
}
