package welsara;

interface Bootstrap {
	boolean begin = Bootstrap.begin();

	static boolean begin() {
		Object o = null;
		return true;
	}
}
