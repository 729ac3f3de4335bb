/*
 * Static helpers that unwrap a cloud object's payload as a Java type. Null input gives null, and
 * the generic helper checks the object's class before casting.
 */
package com.ralvilin.cloud.objs;

public class CloudObjAdapter {
    /**
     * Strings go through the converter in CloudObjString.getFromCloudObj instead of a class check,
     * so decode failures surface as IllegalArgumentException.
     */
    public static String getString(CloudObj obj) {
        return CloudObjString.getFromCloudObj(obj);
    }

    public static String getAtom(CloudObj obj) {
        return getValueOfType(CloudObjAtom.class, obj);
    }

    public static Long getLong(CloudObj obj) {
        return getValueOfType(CloudObjLong.class, obj);
    }

    public static Double getDouble(CloudObj obj) {
        return getValueOfType(CloudObjDouble.class, obj);
    }

    public static Boolean getBoolean(CloudObj obj) {
        return getValueOfType(CloudObjBoolean.class, obj);
    }

    public static byte[] getBinary(CloudObj obj) {
        return getValueOfType(CloudObjBinary.class, obj);
    }

    private static <V> V getValueOfType(Class<? extends CloudObj> type, CloudObj obj) {
        if(obj == null)
            return null;

        // A payload of another class fails at once with an IllegalStateException that names the
        // expected class and the actual one.
        if(!type.isInstance(obj))
            throw new IllegalStateException("Element is not "+ type.getSimpleName() +", the type is "+ obj.getClass());

        return (V) obj.getValue();
    }
}
