/*
 * Carries the content of a push message, including collapse key, title, text, sound, image links,
 * an image stub id and display option bits, as Bean elements. Every getter reads through
 * getElementSafe, and getOptions turns a missing mask into 0, so the option helpers work on a bean
 * whose options were never set.
 */
package com.ralvilin.videchat.model.push;

import com.ralvilin.app.util.Bean;
import com.ralvilin.cloud.util.MaskUtil;

public class PushDataBean extends Bean {

    /**
     * Version numbers below VERSION; FIELD_OPTIONS and FIELD_IMAGE_LARGE_URL sit at the highest
     * indices, 8 and 9, after the other seven fields.
     */
    public static final int VERSION_WITHOUT_OPTIONS = 1;
    public static final int VERSION_WITHOUT_LARGE_URL = 2;
    public static final int VERSION = 3;

    public static final int FIELD_COLLAPSE_KEY = 1;
    public static final int FIELD_TITLE = 2;
    public static final int FIELD_CONTENT = 3;
    public static final int FIELD_SOUND = 4;
    public static final int FIELD_MESSAGE = 5;
    public static final int FIELD_IMAGE_URL = 6;
    public static final int FIELD_IMAGE_STUB_ID = 7;
    public static final int FIELD_OPTIONS = 8;
    public static final int FIELD_IMAGE_LARGE_URL = 9;
    /**
     * Equals the highest field index, 9, since indices start at 1.
     */
    public static final int FIELDS_COUNT = 9;

    public PushDataBean() {
        super(FIELDS_COUNT, 103, 13, PushDataBean.VERSION);
    }

    public void setCollapseKey(String collapseKey) {
        setElement(FIELD_COLLAPSE_KEY, collapseKey);
    }

    public String getCollapseKey() {
        return (String) getElementSafe(FIELD_COLLAPSE_KEY);
    }

    public void setTitle(String title) {
        setElement(FIELD_TITLE, title);
    }

    public String getTitle() {
        return (String) getElementSafe(FIELD_TITLE);
    }

    public void setMessage(String message) {
        setElement(FIELD_MESSAGE, message);
    }

    public String getMessage() {
        return (String) getElementSafe(FIELD_MESSAGE);
    }

    public void setContent(String content) {
        setElement(FIELD_CONTENT, content);
    }

    public String getContent() {
        return (String) getElementSafe(FIELD_CONTENT);
    }

    public void setSound(String sound) {
        setElement(FIELD_SOUND, sound);
    }

    public String getSound() {
        return (String) getElementSafe(FIELD_SOUND);
    }

    public void setImageUrl(String imageUrl) {
        setElement(FIELD_IMAGE_URL, imageUrl);
    }

    public String getImageUrl() {
        return (String) getElementSafe(FIELD_IMAGE_URL);
    }

    public void setImageLargeUrl(String imageLargeUrl) {
        setElement(FIELD_IMAGE_LARGE_URL, imageLargeUrl);
    }

    public String getImageLargeUrl() {
        return (String) getElementSafe(FIELD_IMAGE_LARGE_URL);
    }

    public void setImageStubId(Long id) {
        setElement(FIELD_IMAGE_STUB_ID, id);
    }

    public Long getImageStubId() {
        return (Long) getElementSafe(FIELD_IMAGE_STUB_ID);
    }

    /**
     * Returns primitive long, so an unset or null options element reads as 0; on a fresh bean
     * isOptionSet(PushDataOption.HeadsUp.bitNum) checks against 0.
     */
    public long getOptions() {
        Long options = (Long) getElementSafe(FIELD_OPTIONS);
        return options == null ? 0L : options;
    }

    public void setOptions(Long options) {
        setElement(FIELD_OPTIONS, options);
    }

    /**
     * Each change rewrites the whole mask: getOptions gives the current value or 0, MaskUtil
     * changes one bit, and setElement stores the result as the new element.
     */
    public void setOption(int bitNum) {
        setElement(FIELD_OPTIONS, MaskUtil.setBit(bitNum, getOptions()));
    }

    public void unsetOption(int bitNum) {
        setElement(FIELD_OPTIONS, MaskUtil.unsetBit(bitNum, getOptions()));
    }

    public boolean isOptionSet(int bitNum) {
        return MaskUtil.isSetBit(bitNum, getOptions());
    }
}
