/*
 * Encodes Serializable Java objects as a two-element CloudObjTuple holding a marker atom and the
 * Java-serialized bytes, and decodes such tuples back into objects. Values that are already
 * CloudObj instances pass through encoding unchanged. Any CloudObj that is not a marked
 * two-element tuple passes through decoding unchanged. Before a class in the stream is loaded, its
 * name must match READABLE_CLASSES. Both converters are created once per factory and shared by
 * every caller.
 */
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
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.regex.Pattern;

public final class JavaConverterFactory implements CloudObjConverterFactory {

    private final ToCloudObjConverter toConverter;

    private final FromCloudObjConverter fromConverter;

    /**
     * This name is placed in every encoded tuple, and decoding compares against the same string,
     * so both sides must agree on it.
     */
    private static final String MARK_BINARY_NAME = "j_";

    private static final CloudObjAtom MARK_BINARY_ATOM = new CloudObjAtom(MARK_BINARY_NAME);

    /**
     * Classes read back from a peer: primitives, the java.lang, java.math and java.util values,
     * this project's classes, and arrays of them.
     */
    private static final Pattern READABLE_CLASSES =
            Pattern.compile("\\[*([BCDFIJSZ]|L?(java\\.(lang|math|util)\\.[^.]+|com\\.(ralvilin|rennenor)\\..+);?)");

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
            // Only an arity-2 tuple whose element(1) value equals the marker name is treated as
            // serialized data. Any other tuple is returned as is.
            if (tuple.arity() != 2 || !MARK_BINARY_NAME.equals(tuple.element(1).getValue())) {
                return cloudObj;
            }

            try {
                CloudObj arg = tuple.element(2);
                // A payload that is not a CloudObjBinary throws ClassCastException, which is
                // caught below and reported as a decode error.
                ByteArrayInputStream bis = new ByteArrayInputStream(((CloudObjBinary) arg).getValue());
                ObjectInputStream oin = new ObjectInputStream(bis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Names are checked in the form the stream gives them.
                        // "[Ljava.lang.String;" matches (array prefix, L, name, semicolon) and "I"
                        // matches as a primitive. "java.util.concurrent.Foo" fails, because [^.]+
                        // allows no deeper package level after java.util.
                        if (!READABLE_CLASSES.matcher(desc.getName()).matches()) {
                            throw new InvalidClassException(desc.getName(), "not readable");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // readObject returns the first object in the bytes; anything after it is not read.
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
                // flush pushes the stream's internal block buffer into bos before the bytes are
                // copied; without it the tuple could hold a cut-off stream.
                oout.flush();
                return new CloudObjTuple(MARK_BINARY_ATOM, new CloudObjBinary(bos.toByteArray()));
            } catch (IOException e) {
                // An object that is not Serializable arrives here as NotSerializableException,
                // which is a subclass of IOException.
                throw new CloudDecodeException("Error while serialize: " + obj, e);
            }
        }
    }
}
