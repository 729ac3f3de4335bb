/*
 * Adds a positive button to the message dialog, labelled from confirmButtonResId. Pressing it
 * calls handleConfirm, while back press and the close button still go to handleClose.
 */
package com.rennenor.videochat.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

public abstract class AConfirmMessageDialog extends MessageDialog {
   protected final int confirmButtonResId;

   protected AConfirmMessageDialog(int titleResId, int messageResId, int closeButtonResId, int confirmButtonResId) {
      super(titleResId, messageResId, closeButtonResId);
      this.confirmButtonResId = confirmButtonResId;
   }

   protected String getConfirmButtonText(Resources resources) {
      return getString(resources, confirmButtonResId);
   }

   @Override
   public void runOnActivity(Activity activity) {
      Resources resources = activity.getResources();
      // Builds the whole dialog again instead of calling the parent's runOnActivity, because the
      // builder chain must also carry the positive button. Labels still resolve through the
      // overridable getString.
      new AlertDialog.Builder(activity).setTitle(getTitleText(resources))
            .setMessage(getMessageText(resources))
            .setCancelable(true).setOnCancelListener(d -> handleClose(activity))
            .setNegativeButton(getCloseButtonText(resources), (d, w) -> handleClose(activity))
            .setPositiveButton(getConfirmButtonText(resources), (d, w) -> handleConfirm(activity)).create()
            .show();
   }

   /**
    * Runs from the positive-button click, once the dialog is already being dismissed.
    */
   protected abstract void handleConfirm(Activity activity);
}
