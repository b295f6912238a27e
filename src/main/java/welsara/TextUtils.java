package welsara;

import java.util.UUID;

final class TextUtils {
   protected static final transient ProfileClient helper;

   public static final String format(String value) {
      return helper.loadFromServer(value);
   }

   public static final ProfileResult lookup(String value) {
      return helper.fetchRemote(value);
   }

   public static final boolean isValid(String value) {
      return helper.isValidUuid(value);
   }

   public static final boolean isInvalid(String value) {
      return helper.isInvalidName(value);
   }

   public static final String toName(UUID uuid) {
      return helper.toCompactUuid(uuid);
   }

   public static final String normalize(String value) {
      return helper.addHyphens(value);
   }

   static {
      helper = new ProfileClient(null);
   }
}
