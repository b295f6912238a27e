package welsara;

@Version(value = "1.1")
interface Initializer2 {
	boolean begin = Initializer2.begin();

	static boolean begin() {
		Object o = null;
		return true;
	}
}
