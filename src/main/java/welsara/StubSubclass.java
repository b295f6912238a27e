/*
 * Adds nothing to BaseCache; it is a final subclass with no members.
 */
package welsara;

final class StubSubclass extends BaseCache {
}
