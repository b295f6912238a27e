/*
 * Holds an immutable record of a character sequence, a start and an end offset, and an associated
 * Matcher. Iteration is delegated to a new SliceIterator built over the record, and the static
 * getters expose each stored field to same-package code.
 */
package welsara;

import java.util.Iterator;

final class SequenceSlice
  implements IterableSource
{
  private final transient CharSequence sequence;
  private final transient int start;
  private final transient int end;
  private final transient Matcher source;

  @Override
  public final Iterator iterator()
  {
    return (Iterator)new SliceIterator(this);
  }

  public SequenceSlice(CharSequence paramCharSequence, int paramInt1, int paramInt2, Matcher paramMatcher)
  {
    this.sequence = paramCharSequence;
    this.start = paramInt1;
    this.end = paramInt2;
    this.source = paramMatcher;
  }

  public static final int getEnd(SequenceSlice paramSequenceSlice)
  {
    return paramSequenceSlice.end;
  }

  public static final CharSequence getSequence(SequenceSlice paramSequenceSlice)
  {
    return paramSequenceSlice.sequence;
  }

  public static final Matcher getSource(SequenceSlice paramSequenceSlice)
  {
    return paramSequenceSlice.source;
  }

  public static final int getStart(SequenceSlice paramSequenceSlice)
  {
    return paramSequenceSlice.start;
  }
}
