package welsara;

import java.util.Collection;

class CollectionUtils extends ListUtils {
   static {
        Object placeholder = null;

    }

   @ExposedApi
   public static final int sizeOrDefault(Iterable iterable, int defaultSize) {
    String setting = fz.getSetting();
    int isCollection;

    try {
      isCollection = iterable instanceof Collection ? 1 : 0;
      if (setting != null) {
         return isCollection;
      }
   } catch (CastFailure e) {
      throw passThrough(e);
   }

    try {
      return isCollection != 0 ? ((Collection)iterable).size() : defaultSize;
   } catch (CastFailure e) {
      throw passThrough(e);
   }
   }

   private static final CastFailure passThrough(CastFailure e) {
      return e;
   }
}
