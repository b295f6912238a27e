/*
 * Holds one static, non-final string that code in the package can replace.
 */
package welsara;

final class StringConstants {
   protected static transient String value;

   static {
      value = "";
   }

   public StringConstants() {
   }
}
