/*
 * Declares an interface extending Bootstrap with one method that takes one argument and returns a
 * result.
 */
package welsara;

interface Initializable extends Bootstrap
{
  public abstract Object invoke(Object argument);
}
