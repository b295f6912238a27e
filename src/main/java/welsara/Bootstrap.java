package welsara;

interface Bootstrap {
	boolean begin = Bootstrap.begin();

	static boolean begin() {
		return true;
	}
}
