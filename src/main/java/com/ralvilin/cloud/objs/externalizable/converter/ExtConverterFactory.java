/*
 * Wraps another converter factory so that its from and to converters also handle externalizable
 * objects, and both wrappers share one externalizator factory. The pair is built once in the
 * constructor, so the create methods return the same instances on every call.
 */
package com.ralvilin.cloud.objs.externalizable.converter;

import com.ralvilin.cloud.objs.converter.CloudObjConverterFactory;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorFactory;

public class ExtConverterFactory implements CloudObjConverterFactory {

    private final FromCloudObjConverter fromConverter;
    private final ToCloudObjConverter   toConverter;


    /**
     * Each create method of the wrapped factory is called once here. Those inner converters
     * receive every value the wrappers do not handle.
     */
    public ExtConverterFactory(CloudObjConverterFactory wrapConverterFactory, CloudObjExternalizatorFactory externalizatorFactory) {
        this.fromConverter = new ExtFromConverter(wrapConverterFactory.createFromConverter(), externalizatorFactory);
        this.toConverter   = new ExtToConverter(wrapConverterFactory.createToConverter(), externalizatorFactory);
    }

    @Override
    public FromCloudObjConverter createFromConverter() {
        return fromConverter;
    }

    @Override
    public ToCloudObjConverter createToConverter() {
        return toConverter;
    }

}
