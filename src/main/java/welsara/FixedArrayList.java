/*
 * Implements a growable list over a reflectively created array of a chosen component type,
 * supporting append, indexed get and set, removal by identity or index, clear, size, isEmpty and
 * iteration, while most other List operations throw UnsupportedOperationException. Each of add,
 * both remove methods, clear and isEmpty first reads Clock.getFlags(), and a null result switches
 * it to a separate branch with different results. The static countOf and elementsOf give
 * same-package code the live count and backing array directly. Only the first count slots of the
 * backing array are treated as entries.
 */
package welsara;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public final class FixedArrayList
  implements List, RandomAccess, Serializable
{
  private static final transient long serialVersionUID = -4598088075242913858L;
  /**
   * Kept so that every replacement array made by add has the same runtime array type as the one
   * built in the constructor.
   */
  private final transient Class componentType;
  private transient Object[] elements;
  private transient int count;
  protected static transient String scratch;

  static
  {
    scratch = "69546";
  }

  public FixedArrayList(Class paramClass, int paramInt)
  {
    // Array.newInstance with a negative size throws NegativeArraySizeException, and a primitive
    // class yields a primitive array whose cast to Object[] throws ClassCastException; a size of
    // zero is allowed, and the first add then grows to one slot.
    this.elements = ((Object[])(Object[])Array.newInstance(paramClass, paramInt));
    this.componentType = paramClass;
  }

  @Override
  public final boolean add(Object paramObject)
  {
    String[] flags = Clock.getFlags();
    int k;

    // With null flags, k is the current count and the code always reaches the reallocation below,
    // so for example count 3 produces a new 6-slot array.
    if (flags == null)
    {
      k = this.count;
    }
    else
    {
      // When there is a free slot, the element is stored at index count and no reallocation
      // happens.
      if (this.count < this.elements.length)
      {
        this.elements[(this.count++)] = paramObject;
        return true;
      }
      k = this.elements.length;
    }

    // full: grow to twice the size, or to one when it has none
    Object[] grown = (Object[])(Object[])Array.newInstance(this.componentType, Math.max(k << 1, 1));
    // Only the first k slots are copied; for example, capacity 4 holding 4 entries gives an 8-slot
    // array with the new element at index 4.
    System.arraycopy(this.elements, 0, grown, 0, k);
    grown[(this.count++)] = paramObject;
    this.elements = grown;
    return true;
  }

  @Override
  public final Object get(int paramInt)
  {
    // The index is checked against the array length only, not against count, so an index from
    // count up to capacity returns whatever that slot holds instead of throwing.
    return this.elements[paramInt];
  }

  @Override
  public final boolean remove(Object paramObject)
  {
    String[] flags = Clock.getFlags();

    // removes the last element that is the same instance
    for (int i = this.count - 1; i >= 0; )
    {
      // Matching uses ==, not equals, so an equal but distinct object is not found.
      if (paramObject == this.elements[i])
      {
        // l is the number of entries after the match that move left by one; for example, count 5
        // and a match at i = 1 gives l = 3.
        int l = this.count - i - 1;

        // With null flags, this returns whether l is odd and leaves the list unchanged.
        if (flags == null) {
          return (l & 1) != 0;
        }

        if (l > 0)
        {
          System.arraycopy(this.elements, i + 1, this.elements, i, l);
        }

        // Nulling the vacated last slot drops the array's extra reference to the element that was
        // shifted down or removed.
        this.elements[(--this.count)] = null;
        return true;
      }

      i--;
      // With null flags, the scan stops after checking only the last entry.
      if (flags == null) {
        break;
      }
    }

    return false;
  }

  @Override
  public final void clear()
  {
    String[] flags = Clock.getFlags();

    // Each used slot is nulled before count is reset; with null flags, the method returns after
    // nulling slot 0 and leaves count unchanged.
    for (int i = 0; i < this.count; )
    {
      this.elements[i] = null;
      i++;
      if (flags == null) {
        return;
      }
    }

    this.count = 0;
  }

  @Override
  public final int size()
  {
    return this.count;
  }

  @Override
  public final boolean isEmpty()
  {
    String[] flags = Clock.getFlags();

    int i = this.count;

    // With flags present, i becomes 1 for an empty list and 0 otherwise; with null flags, the low
    // bit of the raw count is returned, so a count of 3 reports true.
    if (flags != null)
      i = i == 0 ? 1 : 0;

    return (i & 1) != 0;
  }

  @Override
  public final Object set(int paramInt, Object paramObject)
  {
    // Uses the same array-length-only indexing as get, returns the previous slot content and never
    // changes count.
    Object localObject = this.elements[paramInt];
    this.elements[paramInt] = paramObject;
    return localObject;
  }

  @Override
  public final Object remove(int paramInt)
  {
    String[] flags = Clock.getFlags();

    Object localObject;

    // With null flags, the method returns the list itself without removing anything.
    if (flags == null)
    {
      localObject = this;
    }
    else
    {
      // On an empty list this returns null for any index instead of throwing.
      if (this.count == 0) {
        return null;
      }
      localObject = this.elements[paramInt];
    }

    // j is the number of entries after paramInt; for example, count 4 and index 1 gives j = 2, so
    // indices 2 and 3 move down by one.
    int j = this.count - paramInt - 1;

    if (flags == null) {
      return localObject;
    }

    if (j > 0)
    {
      System.arraycopy(this.elements, paramInt + 1, this.elements, paramInt, j);
    }

    this.elements[(--this.count)] = null;

    return localObject;
  }

  @Override
  public final boolean contains(Object paramObject)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Iterator iterator()
  {
    // Each call builds a new ArrayIterator over this list.
    return new ArrayIterator(this);
  }

  @Override
  public final Object[] toArray()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object[] toArray(Object... paramArrayOfObject)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean containsAll(Collection paramCollection)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection paramCollection)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(int paramInt, Collection paramCollection)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean removeAll(Collection paramCollection)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean retainAll(Collection paramCollection)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void add(int paramInt, Object paramObject)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final int indexOf(Object paramObject)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final int lastIndexOf(Object paramObject)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final ListIterator listIterator()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final ListIterator listIterator(int paramInt)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final List subList(int paramInt1, int paramInt2)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object clone()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void forEach(Consumer paramConsumer)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Spliterator spliterator()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean removeIf(Predicate paramPredicate)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void replaceAll(UnaryOperator paramUnaryOperator)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void sort(Comparator paramComparator)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * These return the live field values with no copy, so writes into the array from elementsOf
   * change the list's contents.
   */
  static final int countOf(FixedArrayList paramFixedArrayList)
  {
    return paramFixedArrayList.count;
  }

  static final Object[] elementsOf(FixedArrayList paramFixedArrayList)
  {
    return paramFixedArrayList.elements;
  }

  private static final UnsupportedOperationException rethrow(UnsupportedOperationException paramUnsupportedOperationException)
  {
    return paramUnsupportedOperationException;
  }
}
