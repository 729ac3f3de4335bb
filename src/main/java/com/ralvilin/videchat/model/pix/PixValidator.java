/*
 * Checks pix data field by field using the text keys from PixFieldKeys under the name "pix";
 * SINGLETON is a shared ready-made instance.
 */
package com.ralvilin.videchat.model.pix;

import com.ralvilin.app.model.validation.BeanValidator;

import java.util.Arrays;
import java.util.HashSet;

public class PixValidator extends BeanValidator implements PixFields {

    public static final PixValidator SINGLETON = new PixValidator();

    public PixValidator() {
        super("pix", new PixFieldKeys());
    }


    @Override
    protected void setFieldValidators() {
        setValidator(FIELD_ID, interrupted(required(), toLong()));
        setValidator(FIELD_USER_ID, interrupted(required(), toLong()));
        setValidator(FIELD_CREATED, interrupted(required(), toLong()));
        // The allowed status values 0, 1 and 2 match PixBean.Status COMPLETED, UPLOADING and
        // CONVERTING.
        setValidator(FIELD_STATUS, interrupted(required(), in(new HashSet<Long>(Arrays.asList(0L, 1L, 2L)))));
    }
}
