/*
 * Marker subtype of CloudObj with no members of its own; TypeCloudObj has a matching Pid tag.
 */
package com.ralvilin.cloud.objs;

public interface CloudPid<V> extends CloudObj<V> {
}
