/*
 * Request bean for the LOG_UPLOADED command, carrying a Long log id and a byte-array upload token
 * in slots 1 and 2. InitUploadingLogResponseBean fills the same slots, so a caller can copy
 * getLogId() and getUploadToken() across unchanged.
 */
package com.ralvilin.app.feedback.model.request.log;

import com.ralvilin.app.feedback.model.AppFeedbackCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

public class LogUploadedRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 2;

    public static final int FIELD_LOG_ID = 1;
    public static final int FIELD_UPLOAD_TOKEN = 2;

    public LogUploadedRequestBean() {
        // Bean number 104 pairs with LogUploadedResponseBean's 105, following the even-request,
        // odd-response numbering of the other feedback beans.
        super(AppFeedbackCommandRequests.LOG_UPLOADED, FIELDS_COUNT, 104, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new LogUploadedResponseBean();
    }

    public void setLogId(Long logId) {
        setElement(FIELD_LOG_ID, logId);
    }

    public Long getLogId() {
        return (Long) getElement(FIELD_LOG_ID);
    }

    public void setUploadToken(byte[] uploadToken) {
        setElement(FIELD_UPLOAD_TOKEN, uploadToken);
    }

    public byte[] getUploadToken() {
        return (byte[]) getElement(FIELD_UPLOAD_TOKEN);
    }
}
