/*
 * Message dialog with fixed success-sent-feedback title, message and OK label. Closing triggers
 * nothing extra.
 */
package com.rennenor.videochat.ui.dialog;

import com.rennenor.videochat.R;

public class SuccessSentFeedbackDialog extends MessageDialog {
   public SuccessSentFeedbackDialog() {
      super(R.string.dialog_success_sent_feedback_title, R.string.dialog_success_sent_feedback_message,
            R.string.dialog_success_sent_feedback_button_ok);
   }
}
