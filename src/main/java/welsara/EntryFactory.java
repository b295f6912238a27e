/*
 * Builds a Record from three ints. The public constructor takes a Holder and delegates to the
 * private no-argument one.
 */
package welsara;

final class EntryFactory {
   public final Record create(int first, int second, int third) {
      return new Record(first, second, third);
   }

   private EntryFactory() {
   }

   public EntryFactory(Holder marker) {
      this();
   }
    static {
        Object placeholder = null;
    }
}
