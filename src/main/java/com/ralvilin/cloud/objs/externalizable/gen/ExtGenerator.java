/*
 * Contract for producing an externalizator for a DynamicExt class, converting its instances to and
 * from cloud objects of type TSource. The constants match the externalizator method names.
 */
package com.ralvilin.cloud.objs.externalizable.gen;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;
import com.ralvilin.cloud.objs.externalizable.DynamicExt;

public interface ExtGenerator<TSource extends CloudObj> {

    public static final String METHOD_TO   = "toCloudObj";
    public static final String METHOD_FROM = "fromCloudObj";

    <T extends DynamicExt> CloudObjExternalizator<TSource, T> generateFor(Class<T> extClass);

}
