/*
 * Stores one CharSequence; on each invoke it casts the argument to Input and returns the text
 * formatted against that input as a String.
 */
package welsara;

final class CharSequenceRenderer extends BaseOption implements Initializable {
   protected final transient CharSequence text;
   protected static transient String tag = "";

   @Override
   public final Object invoke(Object p1) {
      return this.render((Input)p1);
   }

   public final String render(Input input) {
      return StringFunctions.format(this.text, input);
   }

   CharSequenceRenderer(CharSequence text) {
      super(1);
      this.text = text;
   }

   static {
      Object placeholder = null;
   }
}
