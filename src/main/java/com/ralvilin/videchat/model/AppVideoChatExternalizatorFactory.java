/*
 * Constructs the externalizer factory with base value 100 and, on each construction, registers the
 * shared bean factory singleton with the tuple externalizer.
 */
package com.ralvilin.videchat.model;

import com.ralvilin.app.util.VTuple;
import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;

public class AppVideoChatExternalizatorFactory extends ClientExternalizatorNumerableFactory {

    public AppVideoChatExternalizatorFactory() {
        super(100);

        VTuple.EXTERNALIZATOR.setTupleExtFactory(AppVideoChatBeanFactory.SINGLETON);
    }
}
