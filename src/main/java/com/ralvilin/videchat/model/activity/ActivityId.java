/*
 * Numeric activity codes, inherited as constants by implementing classes.
 */
package com.ralvilin.videchat.model.activity;

public interface ActivityId {

    public static final int LOGIN = 1;
    public static final int SEARCH_ROOM = 2;
}
