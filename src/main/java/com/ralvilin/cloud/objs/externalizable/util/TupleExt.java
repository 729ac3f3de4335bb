/*
 * A Tuple that carries the TupleExternalizator used to encode it and reports serial version 1,
 * which TupleExternalizator passes to the factory when converting each value.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;

public class TupleExt extends Tuple implements CloudObjExternalizable {
  private final TupleExternalizator externalizator;

  public TupleExt(final TupleExternalizator externalizator) {
    super();

    this.externalizator = externalizator;
  }

  public TupleExt(final int capacity, final TupleExternalizator externalizator) {
    super(capacity);

    this.externalizator = externalizator;
  }

  @Override
  public CloudObjExternalizator getExternalizator() {
    return this.externalizator;
  }

  @Override
  public long serialVersion() {
    return 1;
  }
}
