/*
 * Holds a mutable String together with the externalizator that encodes it, and reports serial
 * version 1; equality and hash depend only on the string, never on the externalizator.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;

public class StringExt extends Object implements CloudObjExternalizable {
  private final CloudObjExternalizator externalizator;
  private String value;

  public StringExt(final CloudObjExternalizator externalizator, final String value) {
    this.externalizator = externalizator;
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(final String value) {
    this.value = value;
  }

  @Override
  public CloudObjExternalizator getExternalizator() {
    return this.externalizator;
  }

  @Override
  public long serialVersion() {
    return 1;
  }

  @Override
  public int hashCode() {
    // A null value hashes to 0, which fits equals treating two null values as equal.
    return this.value == null ? 0 : this.value.hashCode();
  }

  @Override
  public boolean equals(final Object obj) {
    // A null obj fails instanceof, so it returns false.
    if (obj instanceof StringExt == false) {
      return false;
    }

    final StringExt other = (StringExt) obj;
    if (this.value == null) {
      return other.value == null ? true : false;
    }

    return this.value.equals(other.value);
  }

  @Override
  public String toString() {
    // Returns the raw value, so toString yields null when the value is null.
    return this.value;
  }
}
