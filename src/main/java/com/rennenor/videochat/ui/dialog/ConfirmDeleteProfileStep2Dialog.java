/*
 * Second, abstract deletion-confirmation step. It reuses step one's cancel and OK labels and
 * leaves handleConfirm to whoever creates it.
 */
package com.rennenor.videochat.ui.dialog;

import com.rennenor.videochat.R;

/** Dialog with step2 confirmation of deleting user's profile */
public abstract class ConfirmDeleteProfileStep2Dialog extends AConfirmMessageDialog {
   public ConfirmDeleteProfileStep2Dialog() {
      super(R.string.dialog_delete_profile_step2_title, R.string.dialog_delete_profile_step2_message,
            R.string.dialog_delete_profile_button_cancel, R.string.dialog_delete_profile_button_ok);
   }
}
