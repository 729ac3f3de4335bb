/*
 * Gives the feedback module's bean numbers and a REGISTRY holding one prototype instance per bean
 * type. The data bean LogBean takes 1, as its constructor shows. The request and reply constants
 * come in consecutive pairs from 100 upward: 100 and 101 for sending feedback, 102 and 103 for
 * starting a log upload, and 104 and 105 for reporting the log uploaded.
 */
package com.ralvilin.app.feedback.model;

import com.ralvilin.app.feedback.model.log.LogBean;
import com.ralvilin.app.feedback.model.request.SendFeedbackRequestBean;
import com.ralvilin.app.feedback.model.request.SendFeedbackResponseBean;
import com.ralvilin.app.feedback.model.request.log.InitUploadingLogRequestBean;
import com.ralvilin.app.feedback.model.request.log.InitUploadingLogResponseBean;
import com.ralvilin.app.feedback.model.request.log.LogUploadedRequestBean;
import com.ralvilin.app.feedback.model.request.log.LogUploadedResponseBean;
import com.ralvilin.app.util.Bean;

public interface AppFeedbackBeanRegistry extends AppFeedbackModule
{
	int LOG_NUM = 1;

	int FEEDBACK_SEND_REQ_NUM = 100;
	int FEEDBACK_SEND_RES_NUM = 101;

	int INIT_UPLOADING_LOG_REQ_NUM = 102;
	int INIT_UPLOADING_LOG_RES_NUM = 103;

	int LOG_UPLOADED_REQ_NUM = 104;
	int LOG_UPLOADED_RES_NUM = 105;

	Bean[] REGISTRY = new Bean[] { new LogBean(),
			new SendFeedbackRequestBean(), new SendFeedbackResponseBean(),
			new InitUploadingLogRequestBean(),
			new InitUploadingLogResponseBean(),
			new LogUploadedRequestBean(), new LogUploadedResponseBean() };
}
