/*
 * Per-thread value holder that records the plugin it belongs to.
 */
package welsara;

final class ContextLocal extends ThreadLocal {
   protected final transient ModularPlugin source;

   ContextLocal(ModularPlugin source) {
      this.source = source;
   }
}
