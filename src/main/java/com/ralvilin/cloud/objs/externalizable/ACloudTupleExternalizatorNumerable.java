/*
 * Base class for externalizators that store an object as a CloudObjTuple and are identified by a
 * fixed integer given at construction. Subclasses get helpers that unwrap CloudObj values into
 * Long, Double, Boolean, Date and String. Other helpers turn lists of strings or longs into
 * CloudObjList values and back. The single-value readers return null for a null CloudObj and
 * otherwise cast the wrapped value, so a CloudObj holding another type fails with
 * ClassCastException.
 */
package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjString;
import com.ralvilin.cloud.objs.CloudObjTuple;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ACloudTupleExternalizatorNumerable<T extends CloudObjExternalizable> implements CloudObjExternalizatorNumerable<CloudObjTuple, T> {

    private final int extNum;

    public ACloudTupleExternalizatorNumerable(int extNum) {
        this.extNum = extNum;
    }

    public int getExtNum() {
        return extNum;
    }

    protected Long fromLong(CloudObj<?> cloudObj) {
        return (Long) (cloudObj == null ? null : cloudObj.getValue());
    }

    protected Double fromDouble(CloudObj<?> cloudObj) {
        return (Double) (cloudObj == null ? null : cloudObj.getValue());
    }

    protected Boolean fromBoolean(CloudObj<?> cloudObj) {
        return (Boolean) (cloudObj == null ? null : cloudObj.getValue());
    }

    protected Date fromDate(CloudObj<?> cloudObj) {
        // Dates travel as milliseconds since the epoch in a CloudObjLong, the same form toDate
        // writes. A Date whose getTime() is 1000 becomes CloudObjLong 1000 and reads back as the
        // same instant.
        return cloudObj == null ? null : new Date((Long) cloudObj.getValue());
    }

    protected CloudObjLong toDate(Date date) {
        return date == null ? null : new CloudObjLong(date.getTime());
    }

    protected String fromString(CloudObj<?> cloudObj) {
        return CloudObjString.getFromCloudObj(cloudObj);
    }

    protected List<String> fromCloudObjListToStringList(CloudObjList cloudObjList) {
        // The list is presized to the element count, and elements are decoded in order through
        // CloudObjString.getFromCloudObj.
        List<String> list = new ArrayList<String>(cloudObjList.length());

        for (CloudObj cloudObj : cloudObjList.getValue()) {
            list.add(CloudObjString.getFromCloudObj(cloudObj));
        }

        return list;
    }

    /**
     * Inverse of fromCloudObjListToStringList: each string becomes a CloudObjString at the same
     * index.
     */
    protected CloudObjList toCloudObjList(List<String> list) {
        int size = list.size();
        CloudObj[] cloudObjs = new CloudObj[size];

        for (int i = 0; i < size; i++) {
            String str = list.get(i);
            cloudObjs[i] = new CloudObjString(str);
        }

        return new CloudObjList(cloudObjs);
    }

    protected List<Long> fromCloudObjListToLongList(CloudObjList cloudObjList) {
        List<Long> list = new ArrayList<Long>(cloudObjList.length());

        for (CloudObj cloudObj : cloudObjList.getValue()) {
            // Each element goes through fromLong, so a null element stays null and a non-Long
            // value throws ClassCastException.
            list.add(fromLong(cloudObj));
        }

        return list;
    }

    protected CloudObjList toCloudObjLongList(List<Long> list) {
        int size = list.size();
        CloudObj[] cloudObjs = new CloudObj[size];

        for (int i = 0; i < size; i++) {
            Long long_ = list.get(i);
            cloudObjs[i] = new CloudObjLong(long_);
        }

        return new CloudObjList(cloudObjs);
    }
}
