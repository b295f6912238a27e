/*
 * Holds one static string setting, shared across the process.
 */
package welsara;

final class CollectionFlag extends BaseSettings {
    private static transient String setting;
    static {
        // The static block replaces an already set value with an empty string.
        if (getSetting() != null) {
                setSetting("");
        }
    }
   public static final void setSetting(String value) {
      setting = value;
   }

   public static final String getSetting() {
      return setting;
   }
}
