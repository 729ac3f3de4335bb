/*
 * Shows a one-button AlertDialog built from three string resource ids for the title, the message
 * and the close label. Back press and the close button both end in handleClose, which does nothing
 * unless overridden. Text is read through the get...Text methods and getString, which subclasses
 * can override. The ids are fixed at construction, so one instance can be shown again.
 */
package com.rennenor.videochat.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import com.rennenor.videochat.ui.ActivityContextRunnable;

public class MessageDialog implements ActivityContextRunnable {
   protected final int titleResId;
   protected final int messageResId;
   protected final int closeButtonResId;

   protected MessageDialog(int titleResId, int messageResId, int closeButtonResId) {
      this.titleResId = titleResId;
      this.messageResId = messageResId;
      this.closeButtonResId = closeButtonResId;
   }

   protected String getTitleText(Resources resources) {
      return getString(resources, titleResId);
   }

   protected String getMessageText(Resources resources) {
      return getString(resources, messageResId);
   }

   protected String getCloseButtonText(Resources resources) {
      return getString(resources, closeButtonResId);
   }

   /**
    * Every label goes through this one method, so overriding it changes how all three texts, and
    * the confirm text in subclasses, are looked up.
    */
   protected String getString(Resources resources, int resId) {
      return resources.getString(resId);
   }

   @Override
   public void runOnActivity(Activity activity) {
      Resources resources = activity.getResources();
      new AlertDialog.Builder(activity).setTitle(getTitleText(resources))
            .setMessage(getMessageText(resources))
            .setCancelable(true).setOnCancelListener(d -> handleClose(activity))
            .setNegativeButton(getCloseButtonText(resources), (d, w) -> handleClose(activity)).create()
            .show();
   }

   /**
    * Empty by default. The close button dismisses without cancelling, so an override runs once for
    * each way the dialog is closed.
    */
   protected void handleClose(Activity activity) {
   }
}
