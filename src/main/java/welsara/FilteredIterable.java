/*
 * Pairs an iterable source with an Initializable and produces a MappedIterator over this pair,
 * which reads both parts back through the static accessors.
 */
package welsara;

import java.util.Iterator;

final class FilteredIterable implements IterableSource {
  private final transient IterableSource inner;
  private final transient Initializable filter;

  @Override
  public final Iterator iterator() {
    // Each call builds a fresh iterator, so iterations do not share position.
    return new MappedIterator(this);
  }

  public FilteredIterable(IterableSource dataSource, Initializable predicate) {
    this.inner = dataSource;
    this.filter = predicate;
  }

  public static final Initializable getFilter(
    FilteredIterable instance) {
    return instance.filter;
  }

  public static final IterableSource getInner(FilteredIterable it) {
    return it.inner;
  }
}
