/*
 * Defines bean numbers 100 and 101 for the server availability check. REGISTRY holds one instance
 * each of its request and response beans.
 */
package com.ralvilin.app.model;

import com.ralvilin.app.model.request.check.CheckServerAvailabilityRequestBean;
import com.ralvilin.app.model.request.check.CheckServerAvailabilityResponseBean;
import com.ralvilin.app.util.Bean;

public interface AppBeanRegistry extends AppModule {

    int CHECK_SERVER_AVAILABILITY_REQ_NUM = 100;
    int CHECK_SERVER_AVAILABILITY_RES_NUM = 101;

    Bean[] REGISTRY = {
            new CheckServerAvailabilityRequestBean(),
            new CheckServerAvailabilityResponseBean()
    };
}
