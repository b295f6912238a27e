/*
 * An exception type that also holds one class-wide static tag string, readable and writable
 * through static accessors; a non-null tag is set to empty when the class loads.
 */
package welsara;

@SuppressWarnings("serial")
public final class TaggedHolder extends LiteBaseException {
	private final static transient long version = 3L;
	private static transient String tag = null;
	protected static transient String blank = "";
	

	static {
		if (getTag() != null) {
			setTag("");
		}
	}
	
	public TaggedHolder() {
		super();
	}

	public TaggedHolder(String arg0) {
		super(arg0);
	}

	public static final void setTag(String string) {
		tag = string;
	}

	public static final String getTag() {
		return tag;
	}
}
