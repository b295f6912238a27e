package welsara;

interface Initializable extends Bootstrap
{
  public static final boolean begun = begin();

  static boolean begin()
  {
    return true;
  }

  public abstract Object invoke(Object paramObject);
}
