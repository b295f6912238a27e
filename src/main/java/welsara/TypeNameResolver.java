/*
 * Returns the string form of the first generic interface declared directly by an option's runtime
 * class, with a prefix removed. The prefix is computed once at class load by XORing each character
 * with a position-dependent constant, then interned.
 */
package welsara;

final class TypeNameResolver
{
  private static final transient String prefix;

  static
  {
    // decodes the obfuscated string constant
    char[] arrayOfChar = "".toCharArray();
    int length = arrayOfChar.length;
    int index = 0;
    do
    {
      int i = 57;
      switch (index % 7) { case 0: i ^= 107; break; case 1: i ^= 103; break; case 2: i ^= 95; break; case 3: i ^= 91; break; case 4: i ^= 9; break; case 5: i ^= 105; break; default: i ^= 84; }
      arrayOfChar[index] = ((char)(arrayOfChar[index] ^ i));
      index++;
    } while (index < length);

    prefix = new String(arrayOfChar).intern();
  }

  public TypeNameResolver()
  {
  }

  @dT(a = "1.1")
  public final String relativeInterfaceName(BaseOption paramBaseOption)
  {
    boolean bool = Assertions.isDebug();

    // Only the first directly declared interface is used, and interfaces of superclasses are
    // ignored; a class that declares none makes the index 0 access throw
    // ArrayIndexOutOfBoundsException.
    String str = paramBaseOption.getClass().getGenericInterfaces()[0].toString();
    try
    {
      // Outside debug mode, a string without the prefix is returned whole; in debug mode, the
      // first prefix.length() characters are always dropped, whether or not they match.
      if (!bool && !str.startsWith(prefix)) {
        return str;
      }
    }
    catch (CastFailure localCastFailure)
    {
      throw rethrow(localCastFailure);
    }
    return str.substring(prefix.length());
  }

  private static final CastFailure rethrow(CastFailure paramCastFailure)
  {
    return paramCastFailure;
  }
}
