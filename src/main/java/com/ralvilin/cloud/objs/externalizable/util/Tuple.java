/*
 * Stores positional values under 1-based indices, with a long bit mask recording which indices
 * have been set, so a stored null is distinct from an unset slot. The array grows on demand in
 * setElement, while the getters, truncate, copy, equals and hashCode consult the mask first, so
 * array entries outside the mask are never returned.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.util.MaskUtil;

import java.util.Iterator;

public class Tuple {
  private long mask = 0;

  private Object[] values;

  public Tuple(final int capacity) {
    this.values = new Object[capacity];
  }

  public Tuple() {
    this(4);
  }

  public final long getMask() {
    return this.mask;
  }

  public int getCapacity() {
    return this.values.length;
  }

  /**
   * @param index - 1-based element index
   */
  public final Tuple setElement(final int index, final Object value) {
    // Growth example: capacity 4 and index 5 gives length max(8, 5) = 8, while index 9 gives
    // max(8, 9) = 9. An index below 1 skips growth and fails at the array write with
    // ArrayIndexOutOfBoundsException.
    if (index > this.values.length) {
      final Object[] newValues = new Object[Math.max(this.values.length * 2, index)];
      System.arraycopy(this.values, 0, newValues, 0, this.values.length);

      this.values = newValues;
    }

    this.values[index - 1] = value;
    this.mask = MaskUtil.setBit(index, this.mask);

    return this;
  }

  /**
   * @param index - 1-based element index
   */
  public final boolean isSetElement(final int index) {
    return MaskUtil.isSetBit(index, this.mask);
  }

  /**
   * @param index - 1-based element index
   */
  @SuppressWarnings({"unchecked"})
  public final <T> T getElement(final int index) throws IllegalStateException {
    // An unset index throws even if the array still holds an old value; getElementSafe returns
    // null instead, which cannot be told apart from a stored null.
    if (isSetElement(index) == false) {
      throw new IllegalStateException("Field '" + index + "' is not set.");
    }

    return (T) this.values[index - 1];
  }

  @SuppressWarnings({"unchecked"})
  public final <T> T getElementSafe(final int index) {
    if (isSetElement(index) == false) {
      return null;
    }

    return (T) this.values[index - 1];
  }

  public final Tuple truncate(final long newMask) throws IllegalStateException {
    int index;
    // Every index in newMask is checked before the mask changes, so a failing call leaves the
    // tuple untouched; values outside newMask stay in the array but become unreachable.
    for (final Iterator<Integer> maskIter = MaskUtil.getMaskIterator(newMask); maskIter.hasNext();) {
      index = maskIter.next();
      if (isSetElement(index) == false) {
        throw new IllegalStateException("Can not compress tuple, because not set element: " + index);
      }
    }

    this.mask = newMask;

    return this;
  }

  public final void copy(final Tuple target, final long mask) throws IllegalStateException {
    int index;

    Iterator<Integer> maskIter = MaskUtil.getMaskIterator(mask);
    for (; maskIter.hasNext();) {
      index = maskIter.next();
      // getElement throws for an index not set in this tuple, and by then earlier indices may
      // already have been written into target.
      target.setElement(index, getElement(index));
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();

    sb.append('{');
    int idx = 0;
    Object value;
    // Walks indices from 1 while the bit mask of the index compares unsigned no greater than this
    // mask, at most Long.SIZE of them; unset indices along the way print as "udefined".
    for (; idx < Long.SIZE && Long.compareUnsigned(MaskUtil.getBitMask(++idx), this.mask) <= 0;) {
      if (isSetElement(idx)) {
        value = this.values[idx - 1];
        if (value == null)
          sb.append("null, ");
        else {
          sb.append(value).append(", ");
        }
      } else {
        sb.append("udefined, ");
      }
    }

    final int len = sb.length();
    // Drops the trailing ", "; with nothing appended only "{" is present, so the result is "{}".
    if (len > 1) sb.setLength(len - 2);

    sb.append('}');

    return sb.toString();
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }

    if (obj instanceof Tuple == false) {
      return false;
    }

    final Tuple other = (Tuple) obj;
    // Masks must match first, so a tuple holding a set null differs from one where that index is
    // unset.
    if (this.mask != other.mask) {
      return false;
    }

    int index;
    Object value0, value1;

    for (Iterator<Integer> maskIter = MaskUtil.getMaskIterator(this.mask); maskIter.hasNext();) {
      index = maskIter.next();

      value0 = getElement(index);
      value1 = other.getElement(index);

      if (value0 == null) {
        if (value1 == null)
          continue;
        else
          return false;
      }

      if (value0.equals(value1) == false) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    int hash = 17;
    Object value;
    for (Iterator<Integer> maskIter = MaskUtil.getMaskIterator(this.mask); maskIter.hasNext();) {
      value = getElement(maskIter.next());
      // A null value still multiplies the hash by 37, so its position affects the result,
      // consistent with equals comparing masks and values.
      if (value == null)
        hash = hash * 37;
      else
        hash = hash * 37 + value.hashCode();
    }

    return hash;
  }
}
