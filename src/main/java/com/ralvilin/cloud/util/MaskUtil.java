/*
 * Treats a long as a set of bit numbers 1 to 64, where bit n has the value 1L << (n - 1). The
 * static helpers build, change and test such masks, and the iterator yields the set bit numbers in
 * ascending order. All helpers use getBitMask, so they share the same one-based numbering.
 */
package com.ralvilin.cloud.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class MaskUtil {

  /**
   * Get subset of numbers binary representation of which starts from lowest bit and ends with bit which numeric value is equals to given <tt>max</tt> value
   * @param max max value
   * @return bitmask
   */
  public static long getAllBitsMask(int max) {
    // For max 3, getBitMask(4) is 8, and 8 - 1 gives 7, which covers bits 1 to 3.
    return getBitMask(max + 1) - 1;
  }

  public static long setBit(int bitNumber, long mask) {
    return getBitMask(bitNumber) | mask;
  }

  public static long unsetBit(int bitNumber, long mask) {
    return ~getBitMask(bitNumber) & mask;
  }

  public static boolean isSetBit(int bitNumber, long mask) {
    long bitMask = getBitMask(bitNumber);
    return (bitMask & mask) == bitMask;
  }

  public static long getMask(int... bitNumbers) {
    long mask = 0;
    for (int bit : bitNumbers)
      mask = setBit(bit, mask);
    return mask;
  }

  public static Iterator<Integer> getMaskIterator(long mask) {
    return new MaskIterator(mask);
  }

  public static long getBitMask(int bitNumber) {
    // Subtraction binds tighter than the shift, so this is 1L << (bitNumber - 1): bit 1 has the
    // value 1, and bit 64 is the sign bit.
    return 1L << bitNumber - 1;
  }

  private static class MaskIterator implements Iterator<Integer> {

    private final long mask;
    private int num = 0;

    private MaskIterator(long mask) {
      this.mask = mask;
      findNext();
    }

    private void findNext() {
      if (++num > 64)
        num = 0;
      else if (!isSetBit(num, mask))
        if (Long.compareUnsigned(getBitMask(num), mask) > 0)
          num = 0;
        else
          findNext();
    }

    @Override
    public boolean hasNext() {
      return num > 0;
    }

    @Override
    public Integer next() {
      if (!hasNext())
        throw new NoSuchElementException();
      try {
        return num;
      } finally {
        findNext();
      }
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
}
