/*
 * Collects strings in insertion order and hands out copies of them, alongside two integers that
 * are fixed at construction and only read back through getters.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

final class BoundedList {
  private final transient List items;
  private final transient int limit;
  private final transient int threshold;

  public BoundedList(int limit, int threshold) {
    super();
    this.items = new ArrayList();
    this.limit = limit;
    this.threshold = threshold;
  }

  public final void add(String item) {
    this.items.add(item);
  }

  public final int size() {
    return this.items.size();
  }

  public final List snapshot() {
    // Copying means a caller can modify the returned list without touching this one, and later
    // adds do not show up in an earlier snapshot.
    return new ArrayList(this.items);
  }

  public final int getLimit() {
    return this.limit;
  }

  public final int getThreshold() {
    return this.threshold;
  }
}
