/*
 * Profile fields kept in numbered Bean element slots, plus an error held in a plain transient
 * field rather than a slot.
 */
package com.ralvilin.android.app.user.profile;

import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.Bean;

public class ProfileBean extends Bean {

    public static final int FIELDS_COUNT = 4;

    /**
     * Slots are numbered from 1 to FIELDS_COUNT: with 4 fields, reserved is 1, stage 2, first name
     * 3 and last name 4.
     */
    public static final int FIELD_RESERVED     = FIELDS_COUNT - 3;
    public static final int FIELD_STAGE        = FIELDS_COUNT - 2;
    public static final int FIELD_FIRSTNAME    = FIELDS_COUNT - 1;
    public static final int FIELD_LASTNAME     = FIELDS_COUNT;

    private static final int VERSION           = 1;

    private transient AppError error;

    public ProfileBean() {
        super(FIELDS_COUNT, 50, VERSION, VERSION);
    }

    public void setState(State state) {
        // The state is stored by enum name, and getState converts it back with valueOf, so the
        // stored string must match a State constant.
        setElement(FIELD_STAGE, state.name());
    }

    public State getState() {
        return State.valueOf((String) getElement(FIELD_STAGE));
    }

    public void setFirstName(String firstName) {
        setElement(FIELD_FIRSTNAME, firstName);
    }

    public String getFirstName() {
        return (String) getElement(FIELD_FIRSTNAME);
    }

    public void setLastName(String lastName) {
        setElement(FIELD_LASTNAME, lastName);
    }

    public String getLastName() {
        return (String) getElement(FIELD_LASTNAME);
    }

    public void setError(AppError error) {
        this.error = error;
    }

    public AppError getError() {
        return error;
    }

    public static enum State {Sending, Error}
}
