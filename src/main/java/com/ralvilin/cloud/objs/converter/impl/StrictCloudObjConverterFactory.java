/*
 * Converter pair that performs no conversion. Decoding returns the CloudObj as given. Encoding
 * passes null through and accepts only values that are already CloudObj instances, rejecting
 * anything else with CloudDecodeException. Both converters are built once per factory and shared.
 */
package com.ralvilin.cloud.objs.converter.impl;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.converter.CloudObjConverterFactory;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;

public class StrictCloudObjConverterFactory implements CloudObjConverterFactory {

    private final ToCloudObjConverter toConverter;

    private final FromCloudObjConverter fromConverter;

    public StrictCloudObjConverterFactory() {
        toConverter = new ToConverter();
        fromConverter = new FromConverter();
    }

    public FromCloudObjConverter createFromConverter() {
        return fromConverter;
    }

    public ToCloudObjConverter createToConverter() {
        return toConverter;
    }

    private static class FromConverter implements FromCloudObjConverter {
        public Object fromCloudObj(Object context, CloudObj cloudObj) throws CloudDecodeException {
            return cloudObj;
        }
    }

    private static class ToConverter implements ToCloudObjConverter {
        public CloudObj toCloudObj(Object context, Object obj) throws CloudDecodeException {
            if (obj == null) {
                return null;
            }
            // Plain Java objects are rejected here, whereas JavaConverterFactory would serialize
            // them.
            if (!(obj instanceof CloudObj)) {
                throw new CloudDecodeException("Attempt to convert non-externalized data: " + obj);
            }
            return (CloudObj) obj;
        }
    }

}
