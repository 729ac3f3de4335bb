/*
 * Declares the bean numbers for activity registration and a registry array holding one prototype
 * instance of each bean.
 */
package com.ralvilin.app.activity;

import com.ralvilin.app.activity.request.register.ActivityRegistrationRequestBean;
import com.ralvilin.app.activity.request.register.ActivityRegistrationResponseBean;
import com.ralvilin.app.util.Bean;

public interface AppActivityBeanRegistry extends AppActivityModule {

    int ACTIVITY_REGISTRATION_REQ_NUM = 20;
    int ACTIVITY_REGISTRATION_RES_NUM = 21;

    /**
     * The inline markers pair each entry with its constant: 20 for the request, 21 for the
     * response.
     */
    Bean[] REGISTRY = new Bean[] {
        /* 20 */ new ActivityRegistrationRequestBean(),
        /* 21 */ new ActivityRegistrationResponseBean()
    };
}
