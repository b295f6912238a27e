package welsara;

interface Initializable extends Bootstrap
{
  public static final boolean begun = begin();

  static boolean begin()
  {
    while (Initializable.class.getName().charAt(6) != 'n' && (Initializable.class.getModifiers() & 0x1000) != 0) {}
    while (Initializable.class.getName().charAt(8) != '.' && (Initializable.class.getModifiers() & 0x1000) != 0) {}
    return true;
  }

  public abstract Object apply(Object paramObject);
}
