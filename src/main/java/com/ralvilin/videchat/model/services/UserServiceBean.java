/*
 * Typed view over the generic `Bean` store for a service granted to a user. It records the service
 * kind, the owning user, and created, updated and expiry times. The service type is stored as its
 * numeric code and turned back into a `UserServiceType` on read.
 */
package com.ralvilin.videchat.model.services;

import com.ralvilin.app.util.Bean;

public class UserServiceBean extends Bean implements UserServiceFields {

    public UserServiceBean() {
        super(FIELDS_COUNT, 103, 24, 1);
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

    public void setServiceType(UserServiceType serviceType) {
        // Stores the enum's `num`, not its name, so the stored value stays valid if constants are
        // renamed. Passing null throws a `NullPointerException` at `.num`.
        setElement(FIELD_SERVICE_TYPE, (long) serviceType.num);
    }

    public UserServiceType getServiceType() {
        // Decoding goes through `getByNum`, so a stored code with no matching constant reads as
        // `UNSUPPORTED` rather than failing.
        return UserServiceType.getByNum(((Long) getElement(FIELD_SERVICE_TYPE)).intValue());
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }

    public void setUpdated(Long updated) {
        setElement(FIELD_UPDATED, updated);
    }

    public Long getUpdated() {
        return (Long) getElement(FIELD_UPDATED);
    }

    public void setExpired(Long expired) {
        setElement(FIELD_EXPIRED, expired);
    }

    public Long getExpired() {
        return (Long) getElement(FIELD_EXPIRED);
    }
}
