/*
 * Long-tagged value; int, short and byte inputs are widened to long. The class stays non-final so
 * a mutable subclass can replace the payload.
 */
package com.ralvilin.cloud.objs;

public class CloudObjLong extends ACloudObj<Long> {
    public CloudObjLong(Long val) {
        super(TypeCloudObj.Long, val);
    }

    public CloudObjLong(int val){
        super(TypeCloudObj.Long, (long)val);
    }

    public CloudObjLong(short val){
        super(TypeCloudObj.Long, (long)val);
    }

    public CloudObjLong(byte val){
        super(TypeCloudObj.Long, (long)val);
    }
}
