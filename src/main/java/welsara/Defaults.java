package welsara;

final class Defaults {
	protected static transient String tag = "";
	static {
		Object o = null;
	}

	private Defaults() {
	}

	public Defaults(Holder marker) {
		this();
	}
}
