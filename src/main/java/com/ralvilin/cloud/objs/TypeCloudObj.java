/*
 * Type tags for cloud objects. ACloudObj.hashCode uses the ordinal, so reordering the constants
 * changes hash values.
 */
package com.ralvilin.cloud.objs;

public enum TypeCloudObj {
    Atom,
    Boolean,
    Long,
    Double,
    Binary,
    String,
    Native,
    Pid,
    Tuple,
    List
}
