/*
 * Builds the per-field validation rules for user data. setFieldValidators composes chains from
 * BeanValidator helpers such as required, trim, notEmpty, maxLength, toLong and in, and registers
 * one chain per UserFields index. Enumerated fields are checked against Long sets because UserBean
 * stores them as Long.
 */
package com.ralvilin.app.user.model.user;

import com.ralvilin.app.model.validation.BeanValidator;
import com.ralvilin.validation.Validator;

import java.util.Arrays;
import java.util.HashSet;

public class UserValidator extends BeanValidator implements UserFields {

    /**
     * Shared instance; the constructor is still public, so other instances can exist.
     */
    public static final UserValidator SINGLETON = new UserValidator();

    public UserValidator() {
        super("user", new UserFieldKeys());
    }

    @Override
    protected void setFieldValidators() {

        // The sets are built from UserBean's constants widened to long, matching the Long values
        // the bean stores; in a HashSet an Integer 1 would not equal a Long 1.
        Validator statusValidator = interrupted(
                required(),
                in(new HashSet<Long>(Arrays.asList((long) UserBean.Status.ACTIVE, (long) UserBean.Status.BLOCKED, (long) UserBean.Status.DELETED)))
        );

        Validator typeValidator = interrupted(
                required(),
                in(new HashSet<Long>(Arrays.asList((long) UserBean.Type.FAKE, (long) UserBean.Type.REAL)))
        );

        Validator genderValidator = optional(
                in(new HashSet<Long>(Arrays.asList((long) UserBean.Gender.MAN, (long) UserBean.Gender.WOMAN)))
        );

        // One chain is reused for the first and last name, so both get the same 64-character limit
        // after trimming.
        Validator nameValidator = interrupted(
                required(), trim(), notEmpty(), maxLength(64)
        );

        setValidator(FIELD_ID, interrupted(required(), toLong()));
        setValidator(FIELD_REGISTERED, interrupted(required(), toLong()));
        setValidator(FIELD_UPDATED, interrupted(required(), toLong()));
        setValidator(FIELD_TYPE, typeValidator);
        setValidator(FIELD_STATUS, statusValidator);
        // Country may have at most two characters, counted after trimming.
        setValidator(FIELD_COUNTRY, interrupted(required(), trim(), notEmpty(), maxLength(2)));
        setValidator(FIELD_UPDATED, interrupted(required(), toLong()));
        setValidator(FIELD_FIRST_NAME, nameValidator);
        setValidator(FIELD_LAST_NAME, nameValidator);
        setValidator(FIELD_GENDER, genderValidator);
        setValidator(FIELD_BIRTH_DAY, optional(toLong()));
        setValidator(FIELD_DEVICE_TYPE, optional(toLong()));
        setValidator(FIELD_AVATAR_ID, optional(toLong()));
        // Options are required here, although UserBean treats a missing mask as 0 when it sets
        // bits.
        setValidator(FIELD_OPTIONS, interrupted(required(), toLong()));
        setValidator(FIELD_PHONE_ID, optional(toLong()));
        setValidator(FIELD_EMAIL, optional(interrupted(trim(), notEmpty(), maxLength(255))));
        setValidator(FIELD_LOCALES, optional(interrupted(trim(), notEmpty(), maxLength(255))));
        setValidator(FIELD_AVATAR_STUB_ID, optional(toLong()));
    }

}
