/*
 * Runtime field annotation that gives a field a position, an optional wire name, and optional
 * CloudObj types for the field and for its list elements. The nested Utils class resolves the
 * defaults. An empty name falls back to the Java field name, and a void type falls back to a
 * CloudObj class chosen from the field's declared Java type. The nested Comparator orders
 * annotations by index.
 */
package com.ralvilin.cloud.objs.externalizable;

import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjDouble;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjString;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ExtField {

    int index();

    String name() default "";

    /**
     * void.class marks "not set", because an annotation member cannot default to null.
     */
    Class<?> objType() default void.class;

    Class<?> elementType() default void.class;

    class Utils {

        private Utils() {
        }

        public static String getName(ExtField extField, Field field) {
            return "".equals(extField.name()) ? field.getName() : extField.name();
        }

        public static Class getObjType(ExtField extField, Field field) {
            return extField.objType() != void.class ? extField.objType() : getDefaultCloudType(field.getType());
        }

        public static Class getElementType(ExtField extField, Field field) {
            // For a List<String> field with no elementType set, this yields CloudObjString. It
            // yields null when the element type has no default mapping.
            return extField.elementType() != void.class ? extField.elementType() : getDefaultCloudType(getListElementClass(field));
        }

        private static Class getListElementClass(Field field) {
            Type type = field.getGenericType();
            if (type instanceof ParameterizedType) {
                // Only the first type argument is used. A nested generic such as List<List<Long>>
                // reduces to its raw type List, which maps to CloudObjList.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class) arg;
                }
            }
            // A raw List field, a wildcard or a type variable ends here as Object, which
            // getDefaultCloudType maps to null.
            return Object.class;
        }

        private static Class getDefaultCloudType(Class cls) {
            // int and Integer widen to CloudObjLong, and float and Float widen to CloudObjDouble.
            // Only byte[] maps to binary, while any List implementation maps to CloudObjList.
            if (long.class.equals(cls) || int.class.equals(cls) || Long.class.equals(cls) || Integer.class.equals(cls)) {
                return CloudObjLong.class;
            }
            if (double.class.equals(cls) || float.class.equals(cls) || Double.class.equals(cls) || Float.class.equals(cls)) {
                return CloudObjDouble.class;
            }
            if (byte[].class.equals(cls)) {
                return CloudObjBinary.class;
            }
            if (String.class.equals(cls)) {
                return CloudObjString.class;
            }
            if (List.class.isAssignableFrom(cls)) {
                return CloudObjList.class;
            }

            // Any other type, such as boolean or Date, has no default and yields null.
            return null;
        }
    }

    class Comparator implements java.util.Comparator<ExtField> {
        @Override
        public int compare(ExtField o1, ExtField o2) {
            // Sorts in ascending index order. Equal indexes compare as 0, so duplicates keep no
            // further order.
            return Integer.valueOf(o1.index()).compareTo(o2.index());
        }
    }
}
