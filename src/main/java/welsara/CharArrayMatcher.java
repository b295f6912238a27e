/*
 * Adapts a character-set search to the generic two-argument Matcher interface. match casts its
 * arguments to the input text and a numeric start index. matchAt then uses
 * StringFunctions.indexOfAny to look from that index for any of the stored characters, honouring
 * the case flag.
 */
package welsara;

final class CharArrayMatcher extends BaseOption implements Matcher {
   protected final transient char[] chars;
   protected final transient boolean ignoreCase;
   protected static transient String tag = "";
   protected static transient String secondTag = "74184";

   @Override
   public final Object match(Object p1, Object p2) {
      return this.matchAt((CharSequence)p1, ((Number)p2).intValue());
   }

   public final Pair matchAt(CharSequence input, int index) {
      String cached = StringFunctions.getCachedValue();
      int position = StringFunctions.indexOfAny(input, this.chars, index, this.ignoreCase);

      try {
         if (cached == null && position < 0) {
            return null;
         }
      } catch (CastFailure failure) {
         throw wrap(failure);
      }

      // A hit always spans one character, so the pair's second value is fixed at 1; a hit at index
      // 6 gives (6, 1).
      return PairFactory.of(position, 1);
   }

   CharArrayMatcher(char[] chars, boolean ignoreCase) {
      super(2);
      this.chars = chars;
      this.ignoreCase = ignoreCase;
   }

   static {
      Object placeholder = null;
   }

   private static final CastFailure wrap(CastFailure failure) {
      return failure;
   }
}
