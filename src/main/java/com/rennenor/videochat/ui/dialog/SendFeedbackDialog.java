/*
 * Collects an optional reply email and a required feedback text, then hands both to the Callback.
 * Both fields are trimmed. An empty email reaches the callback as null, while an empty text blocks
 * sending and shows a toast instead. The keyboard is forced open with focus on the email field,
 * and either button hides it. Because the dialog is not cancellable, only its two buttons close
 * it.
 */
package com.rennenor.videochat.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.ActivityContextRunnable;

public class SendFeedbackDialog implements ActivityContextRunnable {
   /**
    * Receives the values only from the OK button, and only when the feedback text is not empty.
    */
   private final Callback callback;

   public SendFeedbackDialog(Callback callback) {
      this.callback = callback;
   }

   @Override
   public void runOnActivity(Activity activity) {
      LayoutInflater inflater = activity.getLayoutInflater();
      View titleView = inflater.inflate(R.layout.custom_dialog_title, null);
      ((TextView) titleView.findViewById(R.id.title)).setText(R.string.dialog_send_feedback_title);
      View contentView = inflater.inflate(R.layout.dialog_send_feedback, null);
      EditText feedbackEmailEditText = contentView.findViewById(R.id.feedbackEmail);
      // Text input with the email variation, which lets the keyboard offer an email layout. The
      // content is not checked against any address format before it is sent.
      feedbackEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      // Input past 64 characters is cut off by the filter, so the callback never gets a longer
      // email.
      feedbackEmailEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
      EditText feedbackTextEditText = contentView.findViewById(R.id.feedbackText);
      // Feedback text is capped at 500 characters the same way.
      feedbackTextEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
      feedbackEmailEditText.requestFocus();
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
         imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
      }
      // setCancelable(false) means a back press does not close this dialog. Leaving requires OK or
      // cancel, and both hide the forced keyboard.
      new AlertDialog.Builder(activity).setCustomTitle(titleView).setView(contentView).setCancelable(false)
            .setPositiveButton(R.string.dialog_send_feedback_button_ok,
                               (d, w) -> {
                                  if (imm != null) {
                                     imm.hideSoftInputFromWindow(feedbackTextEditText.getWindowToken(), 0);
                                  }
                                  // Null here stands for empty after trimming, so "   " stops the
                                  // send, while " Great app " goes on as "Great app".
                                  String text = getNotEmptyValue(feedbackTextEditText);
                                  if (text != null) {
                                     // The email is read only after the text passes, and may be
                                     // null when the field was left blank.
                                     callback.send(getNotEmptyValue(feedbackEmailEditText), text);
                                  } else {
                                     Toast.makeText(activity, R.string.dialog_send_feedback_error_empty_text,
                                                    Toast.LENGTH_SHORT).show();
                                  }
                               })
            .setNegativeButton(R.string.dialog_send_feedback_button_cancel, (d, w) -> {
               if (imm != null) {
                  imm.hideSoftInputFromWindow(feedbackTextEditText.getWindowToken(), 0);
               }
            })
            .create().show();
   }

   private String getNotEmptyValue(EditText editText) {
      String text = editText.getText().toString().trim();
      return text.isEmpty() ? null : text;
   }

   /** Callback for sending feedback */
   public interface Callback {
      /**
       * The email may be null. The message is trimmed and is never null or empty.
       */
      void send(String email, String message);
   }
}
