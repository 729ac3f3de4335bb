package com.rennenor.videochat.ui.rooms;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * Offers to undo leaving rooms: a Snackbar with an undo action for the given list positions. The
 * rows stay in the list meanwhile (action ACTION_UPDATE). Clicking the action reports
 * onUndoConfirmed; any other end of the Snackbar (timeout, swipe, a newer Snackbar) reports
 * onDeleteConfirmed. Both get the positions given to start().
 */
public class NewUndoHelper extends Snackbar.Callback {

    public static final int ACTION_UPDATE = 1;
    public static final int UNDO_TIMEOUT = 5000;

    public interface OnUndoListener {
        void onUndoConfirmed(int action, List<Integer> positions);

        void onDeleteConfirmed(int action, List<Integer> positions);
    }

    private final OnUndoListener listener;
    private List<Integer> positions;

    public NewUndoHelper(OnUndoListener listener) {
        this.listener = listener;
    }

    public Snackbar start(List<Integer> positions, View view, int messageId, int actionTextId) {
        this.positions = positions;
        Snackbar snackbar = Snackbar.make(view, messageId, UNDO_TIMEOUT)
                .setAction(actionTextId, v -> { })
                .addCallback(this);
        snackbar.show();
        return snackbar;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        if (event == DISMISS_EVENT_ACTION) {
            listener.onUndoConfirmed(ACTION_UPDATE, positions);
        } else {
            listener.onDeleteConfirmed(ACTION_UPDATE, positions);
        }
    }
}
