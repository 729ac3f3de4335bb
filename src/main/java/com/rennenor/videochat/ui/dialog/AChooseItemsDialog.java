/*
 * Shows a list of strings from getItems in an AlertDialog and reports the user's pick by its list
 * index through handleChoose, or a dismissal through handleCancel. Subclasses supply the items and
 * the resource ids for the title, message and cancel button.
 */
package com.rennenor.videochat.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.ActivityContextRunnable;

import java.util.List;

public abstract class AChooseItemsDialog implements ActivityContextRunnable {
   @Override
   public void runOnActivity(Activity activity) {
      LayoutInflater inflater = activity.getLayoutInflater();
      View contentView = inflater.inflate(R.layout.dialog_choose_items, null);
      ListView listView = contentView.findViewById(R.id.dialog_item_list);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.dialog_row_item,
                                                        R.id.item_name, getItems(activity));
      listView.setAdapter(adapter);
      // Back press and the negative button both call handleCancel. A negative-button click
      // dismisses the dialog without cancelling it, so handleCancel runs once per close, not
      // twice.
      AlertDialog dialog = new AlertDialog.Builder(activity)
            .setTitle(getTitleRes())
            .setMessage(getMessageRes())
            .setCancelable(true)
            .setOnCancelListener(d -> handleCancel())
            .setNegativeButton(getCancelRes(), (d, w) -> handleCancel())
            .setView(contentView).create();
      // Set after create() because the listener needs the dialog reference. handleChoose gets the
      // position before dismiss(), and dismissing does not fire the cancel listener, so choosing
      // an item never also calls handleCancel.
      listView.setOnItemClickListener((parent, view, position, id) -> {
         handleChoose(position);
         dialog.dismiss();
      });
      dialog.show();
   }

   abstract List<String> getItems(Activity activity);

   abstract void handleChoose(int item);

   abstract void handleCancel();

   abstract int getTitleRes();

   abstract int getMessageRes();

   abstract int getCancelRes();
}
