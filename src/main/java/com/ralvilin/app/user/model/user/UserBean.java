/*
 * Holds one user record as numbered element slots of Bean, using indices from UserFields and typed
 * accessors that cast on read. Enumerated values (type, status, gender) are taken as int but
 * stored as Long, which matches the Long sets UserValidator checks against and the Long values
 * BeanFactory hands back on decode. Option flags live in one Long bit mask that is changed through
 * MaskUtil.
 */
package com.ralvilin.app.user.model.user;

import com.ralvilin.app.util.Bean;
import com.ralvilin.cloud.util.MaskUtil;

public class UserBean extends Bean implements UserFields {

    /**
     * Values for setType and getType; UserValidator accepts only these two.
     */
    public interface Type {

        int REAL = 0;
        int FAKE = 1;
    }

    /**
     * Values for setStatus and getStatus; UserValidator accepts only these three.
     */
    public interface Status {

        int ACTIVE = 0;
        int BLOCKED = 1;
        int DELETED = 2;
    }

    public interface Gender {

        int WOMAN = 0;
        int MAN = 1;
    }

    public static final int VERSION_WITHOUT_AVATAR_STUB_ID = 1;

    public static final int VERSION = 2;

    /**
     * Module 3 and number 11 form this bean's key in Bean.getBeanModNum, and BeanFactory finds
     * this class again by that key, so no other bean may reuse it.
     */
    public UserBean() {
        super(FIELDS_COUNT, 3, 11, VERSION);
    }

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long) getElement(FIELD_ID);
    }

    public void setRegistered(Long registered) {
        setElement(FIELD_REGISTERED, registered);
    }

    public Long getRegistered() {
        return (Long) getElement(FIELD_REGISTERED);
    }

    public void setUpdated(Long updated) {
        setElement(FIELD_UPDATED, updated);
    }

    public Long getUpdated() {
        return (Long) getElement(FIELD_UPDATED);
    }

    /**
     * Widened to long so the slot holds a Long; getType casts back to Long and would throw
     * ClassCastException on an Integer.
     */
    public void setType(int type) {
        setElement(FIELD_TYPE, (long) type);
    }

    /**
     * Unboxes the stored Long, so a null from getElement raises NullPointerException; the field
     * must be set before it is read.
     */
    public int getType() {
        return ((Long) getElement(FIELD_TYPE)).intValue();
    }

    public void setStatus(int status) {
        setElement(FIELD_STATUS, (long) status);
    }

    public int getStatus() {
        return ((Long) getElement(FIELD_STATUS)).intValue();
    }

    public void setCountry(String country) {
        setElement(FIELD_COUNTRY, country);
    }

    public String getCountry() {
        return (String) getElement(FIELD_COUNTRY);
    }

    public void setFirstName(String firstName) {
        setElement(FIELD_FIRST_NAME, firstName);
    }

    public String getFirstName() {
        return (String) getElement(FIELD_FIRST_NAME);
    }

    public void setLastName(String lastName) {
        setElement(FIELD_LAST_NAME, lastName);
    }

    public String getLastName() {
        return (String) getElement(FIELD_LAST_NAME);
    }

    public void setGender(int gender) {
        setElement(FIELD_GENDER, (long) gender);
    }

    /**
     * Returns the Long as stored rather than an int, so a null slot comes back as null instead of
     * being unboxed.
     */
    public Long getGender() {
        return (Long) getElement(FIELD_GENDER);
    }

    public void setAvatarId(Long avatarId) {
        setElement(FIELD_AVATAR_ID, avatarId);
    }

    public Long getAvatarId() {
        return (Long) getElement(FIELD_AVATAR_ID);
    }

    public void setDeviceType(Long deviceType) {
        setElement(FIELD_DEVICE_TYPE, deviceType);
    }

    public Long getDeviceType() {
        return (Long) getElementSafe(FIELD_DEVICE_TYPE);
    }

    /**
     * Treats a missing mask as 0, so setOption on a new bean starts from an empty mask instead of
     * passing null to MaskUtil.
     */
    private long getOptionsSafe() {
        Long options = (Long) getElementSafe(FIELD_OPTIONS);
        return options == null ? 0 : options;
    }

    public void setOptions(Long options) {
        setElement(FIELD_OPTIONS, options);
    }

    public Long getOptions() {
        return (Long) getElement(FIELD_OPTIONS);
    }

    /**
     * Read-modify-write of the whole mask: the current value comes from getOptionsSafe, MaskUtil
     * returns the changed mask, and it is written back to FIELD_OPTIONS.
     */
    public void setOption(int option) {
        setElement(FIELD_OPTIONS, MaskUtil.setBit(option, getOptionsSafe()));
    }

    public void unsetOption(int option) {
        setElement(FIELD_OPTIONS, MaskUtil.unsetBit(option, getOptionsSafe()));
    }

    public boolean isOptionSet(int option) {
        return MaskUtil.isSetBit(option, getOptions());
    }

    public void setPhoneId(Long phoneId) {
        setElement(FIELD_PHONE_ID, phoneId);
    }

    public Long getPhoneId() {
        return (Long) getElement(FIELD_PHONE_ID);
    }

    public void setEMail(String eMail) {
        setElement(FIELD_EMAIL, eMail);
    }

    public String getEMail() {
        return (String) getElement(FIELD_EMAIL);
    }

    public void setLocales(String locales) {
        setElement(FIELD_LOCALES, locales);
    }

    public String getLocales() {
        return (String) getElement(FIELD_LOCALES);
    }

    public void setAvatarStubId(Long avatarStubId) {
        setElement(FIELD_AVATAR_STUB_ID, avatarStubId);
    }

    public Long getAvatarStubId() {
        return (Long) getElement(FIELD_AVATAR_STUB_ID);
    }


}
