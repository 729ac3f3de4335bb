/*
 * First of two profile-deletion confirmations. Confirming here opens the second-step dialog, and
 * only confirming that one passes the activity to the stored confirmAction. Closing either step
 * does nothing.
 */
package com.rennenor.videochat.ui.dialog;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.util.UiUtils;

/** Dialog with step1 confirmation of deleting user's profile */
public class ConfirmDeleteProfileStep1Dialog extends AConfirmMessageDialog {
   private Consumer<Activity> confirmAction;

   public ConfirmDeleteProfileStep1Dialog(Consumer<Activity> confirmAction) {
      super(R.string.dialog_delete_profile_step1_title, R.string.dialog_delete_profile_step1_message,
            R.string.dialog_delete_profile_button_cancel, R.string.dialog_delete_profile_button_ok);
      this.confirmAction = confirmAction;
   }

   @Override
   protected void handleConfirm(Activity activity) {
      // The second dialog is shown only when UiUtils.isActivityAlive returns true for the activity
      // the first dialog ran on. Otherwise the confirmation ends silently.
      if (UiUtils.isActivityAlive(activity)) {
         new ConfirmDeleteProfileStep2Dialog() {
            @Override
            protected void handleConfirm(Activity activity) {
               // The activity here is the one the step-two dialog was run on, which is the same
               // one checked above.
               confirmAction.accept(activity);
            }
         }.runOnActivity(activity);
      }
   }
}
