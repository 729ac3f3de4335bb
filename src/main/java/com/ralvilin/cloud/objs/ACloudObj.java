/*
 * Base for every cloud object: holds a fixed type tag and a payload, and supplies shared equality,
 * hashing and array printing.
 */
package com.ralvilin.cloud.objs;

public abstract class ACloudObj<V> implements CloudObj<V> {
    private TypeCloudObj type;
    protected V value;

    protected ACloudObj(TypeCloudObj type, V value) {
        this.type = type;
        this.value = value;
    }

    public final TypeCloudObj getType(){
        return type;
    }

    public final V getValue(){
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }

    @Override
    public int hashCode() {
        // The tag's ordinal is mixed with the payload hash. For example, a Long tag (ordinal 2)
        // with a null value gives (2 + 31) * 31 = 1023.
        return (type.ordinal() + 31) * 31
                + (value == null ? 0 : value.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        // Only an object of this class or a subclass can be equal. Payloads are then compared,
        // with null equal to null; the type tag itself is not compared.
        if(o == null || !(this.getClass().isAssignableFrom(o.getClass())))
            return false;

        V v = (V) ((CloudObj)o).getValue();
        return getValue() == null ? null == v : getValue().equals(v);
    }

    /**
     * For the elements a and b with "{" and "}", the builder holds "{a,b,", then cuts s2.length()
     * characters to give "{a,b}". A null array prints "null", and an empty one prints s1 + s2.
     */
    public String toStringArray(CloudObj[] a, String s1, String s2) {
        if(a == null)
            return "null";

        if(a.length == 0)
            return s1 + s2;

        final StringBuilder sb = new StringBuilder(a.length * 3);
        sb.append(s1);
        for(final CloudObj cloudObj : a)
            sb.append(cloudObj).append(",");

        sb.setLength(sb.length() - s2.length());
        return sb.append(s2).toString();
    }
}
