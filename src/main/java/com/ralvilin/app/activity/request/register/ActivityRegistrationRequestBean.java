/*
 * Request to register an activity by its id: it carries one field, the id stored as a long, and
 * creates the matching response bean.
 */
package com.ralvilin.app.activity.request.register;

import com.ralvilin.app.activity.AppActivityBeanRegistry;
import com.ralvilin.app.activity.AppActivityCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

public class ActivityRegistrationRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT    = 1;

    public static final int FIELD_ACTIVITY  = 1;

    public ActivityRegistrationRequestBean() {
        super(AppActivityCommandRequests.REGISTER_ACTIVITY,
            FIELDS_COUNT,
            AppActivityBeanRegistry.ACTIVITY_REGISTRATION_REQ_NUM,
            FIELD_ACTIVITY);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new ActivityRegistrationResponseBean();
    }

    public int getActivityId() {
        // setActivity widens the int id to a long, so casting to Long and narrowing back returns
        // the same id, e.g. 7 stays 7.
        return ((Long)getElement(FIELD_ACTIVITY)).intValue();
    }

    public void setActivity(int activityId) {
        setElement(FIELD_ACTIVITY, (long)activityId);
    }
}
