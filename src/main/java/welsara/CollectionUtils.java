/*
 * Static helpers over Iterable. One finds a size with a fallback, one copies elements into an
 * insertion-ordered set, and one joins elements into a string through BaseCommand.join.
 */
package welsara;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

class CollectionUtils extends ListUtils {
   @ExposedApi
   public static final int sizeOrDefault(Iterable iterable, int defaultSize) {
    String setting = CollectionFlag.getSetting();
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
      // A Collection reports its own size and any other Iterable yields defaultSize, so a
      // three-element list with default 10 gives 3 and a non-Collection gives 10.
      return isCollection != 0 ? ((Collection)iterable).size() : defaultSize;
   } catch (CastFailure e) {
      throw passThrough(e);
   }
   }

   public static final Set toSet(Iterable iterable) {
      // LinkedHashSet drops duplicates but keeps first-seen order, so [b, a, b] becomes {b, a}.
      Set set = new LinkedHashSet();
      for (Object element : iterable) {
         set.add(element);
      }
      return set;
   }

   /** Joins the elements with the separator (Kotlin default bridge: mask 62 leaves prefix, postfix, limit, truncation and transform to their defaults). */
   public static final String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Initializable transform, int mask, Object marker) {
      // The iterable must be a Collection for this cast, and the separator is turned into a String
      // before joining.
      return BaseCommand.join(((Collection) iterable).toArray(), separator.toString());
   }

   private static final CastFailure passThrough(CastFailure e) {
      return e;
   }
}
