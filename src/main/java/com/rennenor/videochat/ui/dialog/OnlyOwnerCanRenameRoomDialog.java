/*
 * Message dialog with fixed room-rename-not-owner title, message and close label. Closing triggers
 * nothing extra.
 */
package com.rennenor.videochat.ui.dialog;

import com.rennenor.videochat.R;

public class OnlyOwnerCanRenameRoomDialog extends MessageDialog {
   public OnlyOwnerCanRenameRoomDialog() {
      super(R.string.dialog_room_rename_not_owner_title, R.string.dialog_room_rename_not_owner_message,
            R.string.dialog_room_rename_not_owner_button_close);
   }
}
