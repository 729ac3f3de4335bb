/*
 * An externalizator identified by a fixed integer, so factories can key it by number instead of by
 * class name.
 */
package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjSerializable;

public interface CloudObjExternalizatorNumerable<O extends CloudObj, T extends CloudObjSerializable> extends CloudObjExternalizator<O, T> {

    int getExtNum();
}
