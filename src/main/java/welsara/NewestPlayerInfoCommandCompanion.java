/*
 * Stateless holder; its constructor ignores the Holder it is given.
 */
package welsara;

/** NewestPlayerInfoCommand's companion. */
final class NewestPlayerInfoCommandCompanion {
    NewestPlayerInfoCommandCompanion(Holder holder) {
    }
}
