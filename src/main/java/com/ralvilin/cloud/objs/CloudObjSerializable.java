/*
 * Marker that makes every cloud object Serializable in the Java sense.
 */
package com.ralvilin.cloud.objs;

import java.io.Serializable;

public interface CloudObjSerializable extends Serializable {
}
