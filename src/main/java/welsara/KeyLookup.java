/*
 * Looks up an entry through a remote profile client and, when nothing comes back, sends a
 * formatted error message and throws. The placeholder key used in that message is built once in
 * the static initializer.
 */
package welsara;

final class KeyLookup {
  private static final transient String lookupKey;

  static {
    char[] chars = "".toCharArray();
    int i = 0;
    // Each char is XORed with 47 and a key that cycles every 7 positions
    while (i < chars.length) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 8;
          break;
        case 1:
          mask = 107;
          break;
        case 2:
          mask = 85;
          break;
        case 3:
          mask = 81;
          break;
        case 4:
          mask = 43;
          break;
        case 5:
          mask = 22;
          break;
        default:
          mask = 87;
          break;
      }
      chars[i] = (char) (chars[i] ^ (47 ^ mask));
      i++;
    }
    // Interning makes every use share one canonical instance of the decoded key.
    lookupKey = new String(chars).intern();
  }

  public static final ProfileResult findEntry(
    ProfileClient licenseClient, String key) {
    Placeholders[] sACache = HostHolderCompanion.getEntries();
    // The remote fetch is only tried when the entry array is non-null, and only a non-null result
    // is returned.
    if (sACache != null) {
      final ProfileResult result = licenseClient.fetchRemote(key);
      if (result != null) {
        return result;
      }
    }
    // Every occurrence of lookupKey in the message template is replaced by the requested key.
    BaseCommand.respond((Object)
      Messages.lookupError.replace(lookupKey, key));
    // Fails with a NullPointerException if the call above returns.
    throw null;
  }
}
