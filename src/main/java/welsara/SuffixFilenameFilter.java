/*
 * Filename filter that accepts names ending with a pattern decoded once when the class loads. The
 * single shared INSTANCE is created only after the pattern is set.
 */
package welsara;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilenameFilter implements FilenameFilter {
   protected static final transient SuffixFilenameFilter INSTANCE;
   private static final transient String pattern;

   @Override
   public final boolean accept(File dir, String name) {
      return StringFunctions.endsWith(name, pattern, false, 2, null);
   }

   static {
      // Decodes the stored string with a rotating XOR key.
      char[] c = "".toCharArray();
      int i1 = 0;

      while(i1 < c.length) {
         // The key cycles through seven values by position and is combined with 123 before the
         // XOR.
         int mask = i1 % 7 != 0 ? (i1 % 7 != 1 ? (i1 % 7 != 2 ? (i1 % 7 != 3 ? (i1 % 7 != 4 ? (i1 % 7 != 5 ? 77 : 34) : 10) : 7) : 6) : 31) : 80;
         c[i1] = (char)(c[i1] ^ (123 ^ mask));
         ++i1;
      }

      pattern = (new String(c)).intern();
      INSTANCE = new SuffixFilenameFilter();
   }
}
