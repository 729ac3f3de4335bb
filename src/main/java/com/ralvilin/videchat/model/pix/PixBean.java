/*
 * Describes a user's uploaded photo or video with id, owner, creation time, status and media type
 * stored as Bean elements. Status and media type are kept as Long and converted to and from int,
 * and the media type getter depends on the bean version.
 */
package com.ralvilin.videchat.model.pix;

import com.ralvilin.app.util.Bean;

public class PixBean extends Bean implements PixFields {

    public static interface MediaType {
        int PHOTO = 0;
        int VIDEO = 1;
    }

    public static final int VERSION_WITHOUT_MEDIA_TYPE = 1;
    public static final int VERSION = 2;

    public static interface Status {
        int COMPLETED = 0;
        int UPLOADING = 1;
        int CONVERTING = 2;
    }

    public PixBean() {
        super(FIELDS_COUNT, 103, 19, VERSION);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long) getElement(FIELD_ID);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }

    public void setStatus(int status) {
        setElement(FIELD_STATUS, (long) status);
    }

    public int getStatus() {
        return ((Long) getElement(FIELD_STATUS)).intValue();
    }

    public void setMediaType(int type) {
        setElement(FIELD_MEDIA_TYPE, (long) type);
    }

    /**
     * Beans reporting version 1 or lower skip the element and report PHOTO; a bean built here
     * carries VERSION 2 and reads the stored value.
     */
    public int getMediaType() {
        if (getBeanVersion() <= VERSION_WITHOUT_MEDIA_TYPE)
            return MediaType.PHOTO;

        return ((Long) getElement(FIELD_MEDIA_TYPE)).intValue();
    }
}
