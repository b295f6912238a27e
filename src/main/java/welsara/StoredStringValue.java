/*
 * Supplies the string that the store's read returns for one fixed key. The store is asked again on
 * every get, and nothing is cached here.
 */
package welsara;

final class StoredStringValue extends BaseOption implements ValueSupplier {
   protected final transient ErrorReporter store;
   protected final transient String key;
   protected static transient String tag = "";

   @Override
   public final String get() {
      return this.store.read(this.key);
   }

   StoredStringValue(ErrorReporter store, String key) {
      super(0);
      this.store = store;
      this.key = key;
   }

   static {
      Object placeholder = null;
   }
}
