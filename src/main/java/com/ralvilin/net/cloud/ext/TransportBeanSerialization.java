/*
 * Serializes transport objects by converting them to CloudObj trees and writing them after a
 * one-byte format marker, and reads back both that format and an older unmarked one. Both
 * directions share one converter factory, built from a strict CloudObj converter factory and the
 * externalizator factory given to the constructor.
 */
package com.ralvilin.net.cloud.ext;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.converter.impl.StrictCloudObjConverterFactory;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorFactory;
import com.ralvilin.cloud.objs.externalizable.converter.ExtConverterFactory;
import com.ralvilin.net.cloud.transport.CloudObjSerialization;
import com.ralvilin.net.cloud.transport.CloudObjSerializationStrategy;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class TransportBeanSerialization implements ISerializationStrategy<Object> {

    /**
     * Leading byte of every packet that pack writes.
     */
    public static final byte VERSION = 2;

    public static final byte VERSION_WITH_OLD_SERIALIZATION = 1;

    private final CloudObjSerialization serializationOld = new CloudObjSerialization();

    private final ExtConverterFactory converterFactory;

    public TransportBeanSerialization(CloudObjExternalizatorFactory externalizatorFactory) {
        converterFactory = new ExtConverterFactory(new StrictCloudObjConverterFactory(), externalizatorFactory);
    }

    public byte[] pack(Object object) throws Exception {
        CloudObj co = converterFactory.createToConverter().toCloudObj(null, object);
        ByteArrayOutputStream os = new ByteArrayOutputStream(32);
        // The marker byte goes first so that unpack can tell this format apart from the older one.
        os.write(VERSION);
        CloudObjSerializationStrategy.write(os, co);
        return os.toByteArray();
    }

    public Object unpack(byte[] packet) throws Exception {
        final byte version;
        // Any first byte other than 2 is taken as the older format, so old packets need no marker
        // of their own.
        version = getVersion(packet[0]);
        switch (version) {
            case VERSION:
                final ByteArrayInputStream is = new ByteArrayInputStream(packet);
                // Discards the marker byte so that the CloudObj reader starts at the payload.
                is.read();
                CloudObj co = CloudObjSerializationStrategy.read(is);
                return converterFactory.createFromConverter().fromCloudObj(null, co);
            case VERSION_WITH_OLD_SERIALIZATION:
                 // The older format has no marker, so the whole packet, including its first byte,
                 // goes to the old deserializer.
                 return converterFactory.createFromConverter().fromCloudObj(null, serializationOld.unpack(packet));
            default:
                throw new IllegalStateException("Can not detect serialization version: " + packet[0]);
        }
    }

    private byte getVersion(byte v) {
        switch (v) {
            case VERSION:
                return VERSION;
            default:
                return VERSION_WITH_OLD_SERIALIZATION;
        }
    }
}
