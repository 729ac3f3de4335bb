/*
 * Encodes a ListExt as a cloud list, converting each item through the supplied converter with the
 * shared ctx. Decoding builds a new ListExt holding the converted items in the same order. Null
 * passes through as null in both directions, and the externalizator number defaults to 0.
 */
package com.ralvilin.cloud.objs.externalizable.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorNumerable;

import java.util.ArrayList;

public class ListExternalizator implements CloudObjExternalizatorNumerable<CloudObjList, ListExt> {

    private final int extNum;


    public ListExternalizator() {
        this(0);
    }

    public ListExternalizator(int extNum) {
        this.extNum = extNum;
    }

    protected ListExt createListExt(long serialVersion, int bufferSize) {
        // The backing ArrayList is created with the expected count as its capacity, so filling it
        // on decode does not grow the array.
        return new ListExt(new ArrayList(bufferSize), this);
    }

    @Override
    public CloudObjList toCloudObj(ToCloudObjConverter toConverter, Object ctx, ListExt list) throws CloudDecodeException {
        if (list == null) {
            return null;
        }

        // The array is sized from size() before the loop, so the list must not change while it is
        // encoded.
        final CloudObj[] cloudObjs = new CloudObj[list.size()];

        int i = 0;
        for (Object obj : list) {
            cloudObjs[i++] = toConverter.toCloudObj(ctx, obj);
        }

        return new CloudObjList(cloudObjs);
    }

    @Override
    public ListExt fromCloudObj(FromCloudObjConverter fromConverter, Object ctx, long serialVersion, ListExt list, CloudObjList cloudList)
            throws CloudDecodeException
    {
        if (cloudList == null) {
            return null;
        }

        final CloudObj[] cloudObjs = cloudList.getValue();
        // The pre-built list argument is ignored, and a fresh ListExt comes from the overridable
        // createListExt.
        final ListExt listExt = createListExt(serialVersion, cloudObjs.length);

        for (CloudObj obj : cloudObjs) {
            listExt.add(fromConverter.fromCloudObj(ctx, obj));
        }

        return listExt;
    }

    @Override
    public int getExtNum() {
        return extNum;
    }

}
