package welsara;

@Version(value = "1.1")
interface Initializer2 {
	boolean begin = Initializer2.begin();

	static boolean begin() {
		while (!Initializer2.class.getName().endsWith(""));
		Object o = null;
		while (Initializer2.class.getSimpleName().charAt(1) != 'c' && (Initializer2.class.getModifiers() & 1) == 0);
		return true;
	}
}
