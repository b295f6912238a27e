package welsara;

import java.util.List;

final class EntityListProvider implements ListSource {
	protected final transient Context2 owner;
	protected static transient String tag = "";
	static {
		while (EntityListProvider.class.getName().length() + 200 != 211);
		Object o = null;
		while (!EntityListProvider.class.getName().endsWith("bans.g_"));
	}

	EntityListProvider(Context2 context) {
		this.owner = context;
	}

	@Override
	public List getEntityList() {
		return new FixedArrayList(Entity.class, 16);
	}
}
