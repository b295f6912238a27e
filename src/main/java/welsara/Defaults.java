package welsara;

final class Defaults {
	protected static transient String tag = "";
	static {
		while (Defaults.class.getName().charAt(10) != 'a');
		Object o = null;
		while (Defaults.class.getSimpleName().charAt(0) != 'g');
	}

	private Defaults() {
	}

	public Defaults(SourceFactory sourceFactory) {
		this();
	}
}
