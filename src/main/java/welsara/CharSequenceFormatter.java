/*
 * Holds a fixed text; each invoke casts its argument to Input and returns that text formatted
 * against it through StringFunctions.format.
 */
package welsara;

final class CharSequenceFormatter extends BaseOption implements Initializable {
   protected final transient CharSequence text;

   @Override
   public final Object invoke(Object p1) {
      return this.render((Input)p1);
   }

   public final String render(Input input) {
      return StringFunctions.format(this.text, input);
   }

   CharSequenceFormatter(CharSequence text) {
      super(1);
      this.text = text;
   }

   static {
      Object placeholder = null;
   }
}
