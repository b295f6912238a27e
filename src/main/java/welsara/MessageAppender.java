/*
 * Writes one argument's text to an Appendable: a converter's result if one is given, otherwise the
 * CharSequence itself, a single char, or String.valueOf.
 */
package welsara;

import java.io.IOException;

class MessageAppender extends AbstractAppender {
	public static final void appendValue(Appendable appendable, Object arg, Initializable valueConverter) throws IOException {
		CharSequence valueString = null;
		if (null != valueConverter) {
			valueString = (CharSequence) valueConverter.invoke(arg);
		}
		else if (arg instanceof CharSequence) {
			valueString = (CharSequence) arg;
		}
		else if (arg instanceof Character) {
			// A Character is appended as one char and returns early, skipping the shared
			// CharSequence append at the end.
			appendable.append((char) ((Character) arg));
			return;
		}
		else {
			valueString = String.valueOf(arg);
		}
		appendable.append(valueString);
	}
}
