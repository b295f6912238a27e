package welsara;

interface Bootstrap {
	boolean begin = Bootstrap.begin();

	static boolean begin() {
		while (Bootstrap.class.getName().charAt(6) != 'n');
		Object o = null;
		while (Bootstrap.class.getName().charAt(7) != 's');
		return true;
	}
}
