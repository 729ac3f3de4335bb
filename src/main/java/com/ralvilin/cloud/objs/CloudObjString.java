/*
 * String-tagged value that also carries the converter used to encode it. By default that converter
 * is the UTF-8 binary one.
 */
package com.ralvilin.cloud.objs;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.converter.CloudObjStringUtil;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;

public final class CloudObjString  extends ACloudObj<String> {
    /**
     * Decodes any cloud object to a String, using a fresh UTF-8 binary converter and a null param.
     * A CloudDecodeException is rethrown unchecked as IllegalArgumentException.
     */
    public static String getFromCloudObj(CloudObj cloudObj) {
        try {
            return (String) CloudObjStringUtil.UTF8_BINARY.createFromConverter().fromCloudObj(null, cloudObj);
        } catch (CloudDecodeException e)  {
            throw new IllegalArgumentException(e);
        }
    }

    private final ToCloudObjConverter converter;

    public CloudObjString(String val) {
        this(val, CloudObjStringUtil.UTF8_BINARY.createToConverter());
    }

    public CloudObjString(String val, ToCloudObjConverter converter) {
        super(TypeCloudObj.String, val);
        this.converter = converter;
    }

    public ToCloudObjConverter getToConverter() {
        return converter;
    }
}
