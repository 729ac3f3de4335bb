/*
 * Prompts for a new room name, prefilled with the current one. On OK it posts a
 * RenameRoomRequestBean with the room id and the trimmed name through the app bus's background
 * path. The keyboard is forced open when the dialog is built, and either button hides it. The
 * tracker gets a window-opened event, a single start-typing event on the first edit, and a
 * cancellation event from the cancel button or a back press.
 */
package com.rennenor.videochat.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomRequestBean;
import com.rennenor.videochat.R;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.ActivityContextRunnable;
import com.rennenor.videochat.ui.util.EmptyTextWatcher;

public class RenameRoomDialog implements ActivityContextRunnable {

   private final AppBus appBus;
   private final BusinessAnalyticsTracker tracker;
   /**
    * Applied as a LengthFilter, so input beyond this many characters is cut off as it is typed or
    * pasted.
    */
   private final int roomNameMaxLength;
   private final Long roomId;
   private final String roomName;

   public RenameRoomDialog(AppBus appBus, BusinessAnalyticsTracker tracker, int roomNameMaxLength,
                           Long roomId, String roomName) {
      this.appBus = appBus;
      this.tracker = tracker;
      this.roomNameMaxLength = roomNameMaxLength;
      this.roomId = roomId;
      this.roomName = roomName;
   }

   @Override
   public void runOnActivity(Activity activity) {
      LayoutInflater inflater = activity.getLayoutInflater();
      View titleView = inflater.inflate(R.layout.custom_dialog_title, null);
      ((TextView) titleView.findViewById(R.id.title)).setText(R.string.dialog_room_rename_title);
      View contentView = inflater.inflate(R.layout.dialog_message, null);
      EditText roomNameEditText = contentView.findViewById(R.id.message);
      // Prefilled before the watcher is attached, so the initial text does not count as the user
      // starting to type.
      roomNameEditText.setText(roomName);
      roomNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(roomNameMaxLength)});
      roomNameEditText.addTextChangedListener(new EmptyTextWatcher() {
         // One flag per dialog, so startTyping fires on the first change only, however many edits
         // follow.
         private boolean changed;

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!changed) {
               changed = true;
               tracker.startTyping(BusinessAnalyticsTracker.StartTypingFeature.renameRoom);
            }
         }
      });
      roomNameEditText.requestFocus();
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
         // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. That is why both
         // button handlers call hideSoftInputFromWindow.
         imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
      }
      AlertDialog dialog = new AlertDialog.Builder(activity).setCustomTitle(titleView)
            .setMessage(R.string.dialog_room_rename_message).setView(contentView).setCancelable(false)
            .setPositiveButton(R.string.dialog_room_rename_button_ok, (d, w) -> {
               if (imm != null) {
                  imm.hideSoftInputFromWindow(roomNameEditText.getWindowToken(), 0);
               }
               // Trimming makes whitespace-only input empty: "  Lobby " becomes "Lobby" and is
               // sent, while "   " becomes "" and shows a toast. The dialog closes either way,
               // because a button click dismisses it.
               String renamed = roomNameEditText.getText().toString().trim();
               if (!renamed.isEmpty()) {
                  RenameRoomRequestBean renameRoomRequest = new RenameRoomRequestBean();
                  renameRoomRequest.setRoomId(roomId);
                  renameRoomRequest.setRoomName(renamed);
                  appBus.postOverBackground(renameRoomRequest);
               } else {
                  Toast.makeText(activity, R.string.dialog_room_rename_empty_room_name, Toast.LENGTH_SHORT).show();
               }
            }).setNegativeButton(R.string.dialog_room_rename_button_cancel, (d, w) -> {
               if (imm != null) {
                  imm.hideSoftInputFromWindow(roomNameEditText.getWindowToken(), 0);
               }
               // A negative-button click does not fire the cancel listener, so renameRoomCancelled
               // is reported once, from here or from a back press.
               tracker.renameRoomCancelled();
            }).setOnCancelListener(d -> tracker.renameRoomCancelled())
            .create();
      // Overrides the builder's setCancelable(false). The dialog ends up cancellable, so a back
      // press reaches the cancel listener and the tracker.
      dialog.setCancelable(true);
      dialog.show();
      // Called after show(), so the opened event follows the dialog actually appearing.
      tracker.renameRoomWindowOpened();
   }
}
