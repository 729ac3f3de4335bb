/*
 * Converts enum constants of type E to names and back.
 */
package com.ralvilin.android.util;

public interface EnumAdapter<E extends Enum> {
    String getName(E value);

    E valueOf(String value);

}
