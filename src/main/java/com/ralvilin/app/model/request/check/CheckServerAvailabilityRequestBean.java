/*
 * Request with one field that uses the CHECK_SERVER_AVAILABILITY command id and passes 100 and 1
 * as numInModule and version to Bean.
 */
package com.ralvilin.app.model.request.check;

import com.ralvilin.app.model.AppCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

public class CheckServerAvailabilityRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 1;

    public CheckServerAvailabilityRequestBean() {
        super(AppCommandRequests.CHECK_SERVER_AVAILABILITY, FIELDS_COUNT, 100, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        // Returns a new bean on each call, and nothing here links it to this request.
        return new CheckServerAvailabilityResponseBean();
    }

}
