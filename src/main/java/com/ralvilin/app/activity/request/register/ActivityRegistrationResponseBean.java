/*
 * Response to an activity registration: one field, tagged with module 13 and bean number 21.
 */
package com.ralvilin.app.activity.request.register;

import com.ralvilin.app.activity.AppActivityBeanRegistry;
import com.ralvilin.app.activity.AppActivityModule;
import com.ralvilin.app.model.request.CommandResponseBean;

public class ActivityRegistrationResponseBean extends CommandResponseBean implements AppActivityBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public ActivityRegistrationResponseBean() {
        // Implementing the registry interface lets the constructor name
        // ACTIVITY_REGISTRATION_RES_NUM without qualifying it.
        super(FIELDS_COUNT,
                AppActivityModule.MODULE_NUM,
                ACTIVITY_REGISTRATION_RES_NUM,
                1
        );
    }
}
