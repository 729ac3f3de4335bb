/*
 * Numbers the six avatar slots from 1. FIELD_OPTIONS reuses FIELDS_COUNT, so options is always the
 * last slot.
 */
package com.ralvilin.app.avatar.model.avatar;

public interface AvatarFields {
	static final int FIELDS_COUNT = 6;
    static final int FIELD_ID = 1;
    static final int FIELD_USER_ID = 2;
	static final int FIELD_CREATED = 3;
	static final int FIELD_STATUS = 4;
	static final int FIELD_MODERATION_STATUS = 5;
    static final int FIELD_OPTIONS =FIELDS_COUNT;
}
