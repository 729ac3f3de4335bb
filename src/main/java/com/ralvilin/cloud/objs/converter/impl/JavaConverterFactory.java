package com.ralvilin.cloud.objs.converter.impl;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.TypeCloudObj;
import com.ralvilin.cloud.objs.converter.CloudObjConverterFactory;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class JavaConverterFactory implements CloudObjConverterFactory {

    private final ToCloudObjConverter toConverter;

    private final FromCloudObjConverter fromConverter;

    private static final String MARK_BINARY_NAME = "j_";

    private static final CloudObjAtom MARK_BINARY_ATOM = new CloudObjAtom(MARK_BINARY_NAME);

    public JavaConverterFactory() {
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
            if (cloudObj == null || cloudObj.getType() != TypeCloudObj.Tuple) {
                return cloudObj;
            }

            CloudObjTuple tuple = (CloudObjTuple) cloudObj;
            if (tuple.arity() != 2 || !MARK_BINARY_NAME.equals(tuple.element(1).getValue())) {
                return cloudObj;
            }

            try {
                CloudObj arg = tuple.element(2);
                ByteArrayInputStream bis = new ByteArrayInputStream(((CloudObjBinary) arg).getValue());
                ObjectInputStream oin = new ObjectInputStream(bis);
                return oin.readObject();
            } catch (Exception e) {
                throw new CloudDecodeException("Error while deserialize: " + cloudObj, e);
            }
        }
    }

    private static class ToConverter implements ToCloudObjConverter {
        public CloudObj toCloudObj(Object context, Object obj) throws CloudDecodeException {
            if (obj == null) {
                return null;
            }
            if (obj instanceof CloudObj) {
                return (CloudObj) obj;
            }

            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oout = new ObjectOutputStream(bos);
                oout.writeObject(obj);
                oout.flush();
                return new CloudObjTuple(MARK_BINARY_ATOM, new CloudObjBinary(bos.toByteArray()));
            } catch (IOException e) {
                throw new CloudDecodeException("Error while serialize: " + obj, e);
            }
        }
    }
}
