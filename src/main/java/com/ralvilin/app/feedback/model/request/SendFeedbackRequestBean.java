/*
 * Request bean for the FEEDBACK_SEND command. It stores an email, a message and debug information
 * as String elements in slots 1 to 3 of its base bean. createResponseBean pairs it with a
 * SendFeedbackResponseBean.
 */
package com.ralvilin.app.feedback.model.request;

import com.ralvilin.app.feedback.model.AppFeedbackCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

public class SendFeedbackRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 3;

    /**
     * Slot numbers run from 1 up to FIELDS_COUNT, so the count and these constants change
     * together.
     */
    public static final int FIELD_EMAIL = 1;
    public static final int FIELD_MESSAGE = 2;
    public static final int FIELD_DEBUG_INFO = 3;

    public SendFeedbackRequestBean() {
        super(AppFeedbackCommandRequests.FEEDBACK_SEND, FIELDS_COUNT, 100, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new SendFeedbackResponseBean();
    }

    public void setEmail(String email) {
        setElement(FIELD_EMAIL, email);
    }

    public String getEmail() {
        // The getters cast the stored element, so a non-String value in a slot fails here with
        // ClassCastException.
        return (String) getElement(FIELD_EMAIL);
    }

    public void setMessage(String message) {
        setElement(FIELD_MESSAGE, message);
    }

    public String getMessage() {
        return (String) getElement(FIELD_MESSAGE);
    }

    public void setDebugInfo(String debugInfo) {
        setElement(FIELD_DEBUG_INFO, debugInfo);
    }

    public String getDebugInfo() {
        return (String) getElement(FIELD_DEBUG_INFO);
    }
}
