/*
 * Maps each bean key to its class so that decoding can turn a serial version back into a bean.
 * registerBean fills the table; createTupleExt splits the serial version with Bean's static
 * helpers, instantiates the class and restores the version. cloudObjToValue and valueToCloudObj
 * convert single field values: on write, numbers become CloudObjLong, byte arrays CloudObjBinary,
 * booleans CloudObjBoolean and strings PString, and on read they are unwrapped.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjBoolean;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.util.TupleExt;
import com.ralvilin.cloud.objs.externalizable.util.TupleExtFactory;
import com.ralvilin.cloud.objs.externalizable.util.TupleExternalizator;
import com.ralvilin.cloud.util.NumerableArray;

public class BeanFactory implements TupleExtFactory {

    private final NumerableArray<Class> register;

    public BeanFactory(int expectedSize) {
        this.register = new NumerableArray<Class>(expectedSize);
    }

    /**
     * Takes a sample instance only for its key and class; registering a second class under the
     * same key throws RuntimeException.
     */
    public void registerBean(Bean bean) {
        int modNum = bean.getBeanModNum();
        Class existed = register.get(modNum);
        if (existed != null) {
            throw new RuntimeException("For " + bean + " yet registered Bean: " + existed);
        }
        register.add(modNum, bean.getClass());
    }

    /**
     * Called when no class is registered for the key; the default throws, and a subclass may
     * override it to return some other TupleExt.
     */
    protected TupleExt createNotRegisteredBean(int modNum, int vr) {
        int modId = NumerableArray.getModuleId(modNum);
        int num = NumerableArray.getNum(modNum);
        throw new RuntimeException("Not registered Bean for " + modId + ":" + num + ":" + vr);
    }

    @Override
    public TupleExt createTupleExt(TupleExternalizator externalizator, long sVersion) {
        int modNum = Bean.getBeanModNum(sVersion);
        int vr = Bean.getBeanVersion(sVersion);
        Class beanClass = register.get(modNum);
        if (beanClass == null) {
            return createNotRegisteredBean(modNum, vr);
        }
        try {
            // newInstance needs a public no-argument constructor, which each shown bean has; any
            // failure is rethrown together with the serial version.
            Bean bean = (Bean) beanClass.newInstance();
            // The decoded version replaces the class's own, so a bean read from older data reports
            // that data's version.
            bean.setBeanVersion(vr);
            return bean;
        }
        catch (Exception e) {
            throw new RuntimeException("Can not instantiate Bean for serial version: " + sVersion, e);
        }
    }

    @Override
    public Object cloudObjToValue(long serialVersion, int key, FromCloudObjConverter converter, Object context, CloudObj obj)
            throws CloudDecodeException {
        if (obj instanceof CloudObjLong) {
            return ((CloudObjLong) obj).getValue();
        }
        if (obj instanceof CloudObjBinary) {
            return ((CloudObjBinary) obj).getValue();
        }
        if (obj instanceof CloudObjBoolean) {
            return ((CloudObjBoolean) obj).getValue();
        }
        Object o = converter.fromCloudObj(context, obj);
        if (o instanceof PString) {
            return ((PString) o).getValue();
        }
        return o;
    }

    @Override
    public CloudObj valueToCloudObj(long serialVersion, int key, ToCloudObjConverter converter, Object context, Object value)
            throws CloudDecodeException {
        // Any Number is written through longValue(), so a Double 2.7 is sent as 2.
        if (value instanceof Number) {
            return new CloudObjLong(((Number) value).longValue());
        }
        if (value instanceof byte[]) {
            value = new CloudObjBinary((byte[]) value);
        }
        else if (value instanceof String) {
            // Strings are wrapped in PString before conversion, and cloudObjToValue unwraps
            // PString again, so string fields come back as String.
            value = new PString((String) value);
        }
        else if (value instanceof Boolean) {
            value = new CloudObjBoolean((Boolean) value);
        }
        return converter.toCloudObj(context, value);
    }

}
