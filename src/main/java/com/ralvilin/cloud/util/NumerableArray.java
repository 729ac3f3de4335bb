/*
 * Stores objects in a two-level array addressed by an int key: the upper 16 bits pick a module
 * slot and the lower 16 bits pick an index within that module. A module array is created on the
 * first add to that module and grown on demand, and get returns null for anything never stored.
 * The iterator walks modules by ascending id and indexes in ascending order, yielding only
 * non-null entries.
 */
package com.ralvilin.cloud.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class NumerableArray<A> implements Iterable<A> {

  public static final int MODULE_ID_MASK = 0xFFFF0000;
  public static final int OBJ_ID_MASK = 0x0000FFFF;

  public static final int MAX_MODULE_ID = 2048;
  public static final int SUB_INIT_SIZE = 100;

  private Object[][] data;
  private final int maxModuleId;

  public NumerableArray() {
    this(MAX_MODULE_ID);
  }

  public NumerableArray(int maxModuleId) {
    this.maxModuleId = maxModuleId;
    // There is one slot per module id from 0 to maxModuleId inclusive, and each module array stays
    // null until the first add.
    this.data = new Object[maxModuleId + 1][];
  }

  /**
   * Add entry stored in lower 16 bits of <tt>key</tt>,
   * module it belongs to is set in upper 16 bits of <tt>key</tt>
   * @param key key
   * @param obj object to add
   */
  public void add(int key, A obj) {
    int moduleId = (key & MODULE_ID_MASK) >>> 16;
    // A key can carry module ids up to 65535, so anything above maxModuleId is rejected here
    // rather than indexing past data.
    if (moduleId > maxModuleId)
      throw new IllegalArgumentException("Module id is out of range. Current limit is " + maxModuleId);
    Object[] moduleData = data[moduleId];
    if (moduleData == null) {
      data[moduleId] = moduleData = new Object[SUB_INIT_SIZE];
    }
    int objId = key & OBJ_ID_MASK;
    // grow the module array by about 10% past the requested index
    while (objId >= moduleData.length) {
      // For objId 150 the new length is 15 + 150 = 165; one pass is enough because the loop is
      // only entered with objId of at least 100.
      Object[] newSub = new Object[objId * 10 / 100 + objId];
      System.arraycopy(moduleData, 0, newSub, 0, moduleData.length);
      data[moduleId] = moduleData = newSub;
    }
    moduleData[objId] = obj;
  }

  public A get(int key) {
    int moduleId = (key & MODULE_ID_MASK) >>> 16;
    if (moduleId > maxModuleId) return null;
    int objId = key & OBJ_ID_MASK;
    Object[] moduleData = data[moduleId];
    return moduleData == null || objId >= moduleData.length ? null : (A) moduleData[objId];
  }

  public int getMaxModuleId() {
    return maxModuleId;
  }

  public int getModuleDataSize(int moduleId) {
    // The module must have had an add, since slots that were never used are null.
    return data[moduleId].length;
  }

  @Override
  public Iterator<A> iterator() {
    return new NumerableArrayIterator();
  }

  public static int getModuleId(int key) {
    return (key & MODULE_ID_MASK) >>> 16;
  }

  public static int getNum(int key) {
    return key & OBJ_ID_MASK;
  }

  public static int makeKey(int moduleId, int id) {
    // id is not masked, so it must fit in 16 bits or it overlaps the module bits; module 2 with id
    // 5 gives key 0x20005.
    return id | (moduleId << 16);
  }

  private class NumerableArrayIterator implements Iterator<A> {

    private int moduleId = 0, objId = 0;
    private Object nextObj;

    private NumerableArrayIterator() {
      findNext();
    }

    @Override
    public boolean hasNext() {
      return nextObj != null;
    }

    @Override
    public A next() {
      if (!hasNext()) throw new NoSuchElementException();
      Object obj = nextObj;
      findNext();
      return (A) obj;
    }

    private void findNext() {
      while (moduleId <= maxModuleId) {
        Object[] moduleData = data[moduleId];
        if (moduleData != null) {
          while (objId < moduleData.length) {
            // objId moves past the returned entry, so the next findNext resumes after it; null
            // entries, including objects added as null, are skipped.
            Object obj = moduleData[objId++];
            if (obj != null) {
              nextObj = obj;
              return;
            }
          }
        }
        moduleId++;
        objId = 0;
      }
      nextObj = null;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
}
