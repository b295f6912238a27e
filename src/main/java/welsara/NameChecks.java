/*
 * Classifies a name as an address by looking for a dot and, when EntryType.marker() is non-null,
 * also for a colon.
 */
package welsara;

final class NameChecks {
   public static final boolean isIpAddress(String name) {
      String marker = EntryType.marker();

      boolean result;
      try {
         result = name.contains(".");
         // without a marker only the dot check decides
         if (marker != null) {
            if (result) {
               result = true;
               return result;
            }

            result = name.contains(":");
         }
      } catch (CastFailure failure) {
         // Reports the failure first, then rethrows it unchanged.
         ErrorHandler.signal();
         throw rethrow(failure);
      }

      return result ? true : false;
   }

   private static final CastFailure rethrow(CastFailure failure) {
      return failure;
   }
}
