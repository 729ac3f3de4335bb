/*
 * Byte codes for the formats a log resource can take, with `ZIP` as the only one.
 */
package com.ralvilin.videchat.model.resource;

public interface LogFormat {

    byte ZIP = 0;
}
