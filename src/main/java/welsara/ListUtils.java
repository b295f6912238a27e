/*
 * Returns a shared empty list or a singleton list for short inputs when ListFactory.getState() is
 * null; otherwise the given list passes through unchanged.
 */
package welsara;

import java.util.List;

class ListUtils extends ListWrapper {
    ListUtils() {
    }

    public static final List emptyList() {
        return (List) EmptyLists.EMPTY;
    }

    public static final List normalize(List list) {
        if (ListFactory.getState() == null) {
            // For example, a three-element list comes back as the caller's own instance.
            switch (list.size()) {
                case 0:
                    return emptyList();
                case 1:
                    return singletonOf(list.get(0));
                default:
                    return list;
            }
        }
        return list;
    }
}
