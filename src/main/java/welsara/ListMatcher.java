/*
 * Matcher that looks for strings from a list in the input, starting at a given index, with
 * optional case folding. It reports where a hit starts and how long it is, or null when nothing
 * matches.
 */
package welsara;

import java.util.Collection;
import java.util.List;

final class ListMatcher extends BaseOption implements Matcher {
   protected final transient List list;
   protected final transient boolean ignoreCase;
   protected static transient String tag = "";

   @Override
   public final Object match(Object p1, Object p2) {
      return this.findMatch((CharSequence)p1, ((Number)p2).intValue());
   }

   public final Pair findMatch(CharSequence input, int startIndex) {
      String cached = StringFunctions.getCachedValue();

      try {
         if (cached == null) {
            // FindHelper.findFirst returns a pair whose first value is the position and whose
            // second value is the matched string, which the next step relies on.
            Pair found = FindHelper.findFirst(input, (Collection)this.list, startIndex, this.ignoreCase, false);
            if (found != null) {
               // The pair is rebuilt with the matched string's length as its second value; finding
               // "ab" at 4 yields (4, 2).
               return PairFactory.of(found.getFirst(), ((String)found.getSecond()).length());
            }
         }
      } catch (CastFailure failure) {
         throw wrap(failure);
      }

      // Null tells the caller that no list entry was found from startIndex onward.
      return null;
   }

   ListMatcher(List list, boolean ignoreCase) {
      super(2);
      this.list = list;
      this.ignoreCase = ignoreCase;
   }

   static {
      Object placeholder = null;

   }

   private static final CastFailure wrap(CastFailure failure) {
      return failure;
   }
}
