/*
 * Static front for profile lookups and UUID or name text helpers. Each method forwards to one
 * shared ProfileClient that is built when the class loads.
 */
package welsara;

import java.util.UUID;

final class TextUtils {
   protected static final transient ProfileClient profiles;

   public static final String format(String value) {
      return profiles.loadFromServer(value);
   }

   public static final ProfileResult fetchProfile(String value) {
      return profiles.fetchRemote(value);
   }

   public static final boolean isUuid(String value) {
      return profiles.isValidUuid(value);
   }

   public static final boolean isInvalidName(String value) {
      return profiles.isInvalidName(value);
   }

   public static final String toCompactUuid(UUID uuid) {
      return profiles.toCompactUuid(uuid);
   }

   public static final String addHyphens(String value) {
      return profiles.addHyphens(value);
   }

   static {
      // Constructed with a null argument; every static method above calls through this single
      // instance.
      profiles = new ProfileClient(null);
   }
}
