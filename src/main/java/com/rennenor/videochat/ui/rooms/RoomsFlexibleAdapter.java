/*
 * Keeps a FlexibleAdapter list of the user's rooms, built from the presenter's user room model,
 * and tells a Callback whether that list is empty. Removing selected rows takes them out of the
 * list at once; after the callback's delay, a Handler asks the callback to delete each removed
 * room's participant bean. Other helpers read the rooms behind selected positions: their ids, one
 * shared lock state, or the single selected room.
 */
package com.rennenor.videochat.ui.rooms;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.room.RoomBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.Payload;

import java.util.ArrayList;
import java.util.List;

public class RoomsFlexibleAdapter extends FlexibleAdapter<RoomFlexibleBean> {
    private static final String TAG = "RoomsFlexibleAdapter";

    private final RoomsContract.Presenter presenter;
    private final Callback callback;
    private final Handler handler;

    /**
     * Holds beans captured before the rows were removed, because by the time it runs those rows
     * are no longer in the adapter.
     */
    private class DeleteRoomRunnable implements Runnable {
        private List<RoomParticipantBean> roomParticipantBeanList;

        DeleteRoomRunnable(List<RoomParticipantBean> roomParticipantBeanList) {
            this.roomParticipantBeanList = roomParticipantBeanList;
        }

        @Override
        public void run() {
            for (RoomParticipantBean roomParticipantBean : roomParticipantBeanList) {
                callback.onRoomDelete(roomParticipantBean);
            }
        }
    }

    public RoomsFlexibleAdapter(RoomsContract.Presenter presenter, Callback callback, Object listeners) {
        // Starts with no items; rows arrive later through refreshUserRooms or updateDataSet.
        super(null, listeners, true);

        this.presenter = presenter;
        this.callback = callback;

        // Reports the empty state from the model straight away, before any rows are loaded.
        this.callback.onEmptyRoomList(presenter.getUserRoomModel().getUserRooms().isEmpty());

        // A no-argument Handler binds to the calling thread's Looper, so the adapter must be built
        // on a thread that has one.
        this.handler = new Handler();
    }

    public void refreshUserRooms() {
        updateDataSet(RoomFlexibleBean.convert(presenter.getUserRoomModel().getUserRooms(), presenter), false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void updateDataSet(List<RoomFlexibleBean> items, boolean animate) {
        // A null list counts as empty, just like a list with no items.
        this.callback.onEmptyRoomList(items == null || items.isEmpty());
        super.updateDataSet(items, animate);
    }

    @Override
    public void removeItems(List<Integer> selectedPositions) {
        // Beans are gathered first because after removeItems the positions no longer point at the
        // same rows.
        List<RoomParticipantBean> roomParticipantBeanList = new ArrayList<>();
        for (Integer id : selectedPositions) {
            RoomFlexibleBean item = getItem(id);
            if (item != null) {
                roomParticipantBeanList.add(item.getRoomParticipantBean());
            }
        }

        removeItems(selectedPositions, Payload.CHANGE);
        // Deletion is delayed by getRemoveItemDelay milliseconds and runs on the handler's thread.
        handler.postDelayed(this.new DeleteRoomRunnable(roomParticipantBeanList), callback.getRemoveItemDelay());

        // Only the empty case is reported here; a list that still has rows sends no signal.
        if (this.isEmpty()) {
            callback.onEmptyRoomList(true);
        }
    }

    public interface Callback {
        long getRemoveItemDelay();

        void onRoomDelete(RoomParticipantBean roomParticipantBean);

        void onEmptyRoomList(boolean empty);
    }

    /**
     * Positions with no item or no room are skipped; for example, two public rooms give PUBLIC,
     * one public and one private give UNKNOWN, and an empty selection stays UNKNOWN.
     */
    public RoomLockState getSelectedPositionsRoomLockState(List<Integer> selectedPositions) {
        RoomLockState result = RoomLockState.UNKNOWN;
        for (Integer id : selectedPositions) {
            RoomFlexibleBean item = getItem(id);
            if (item != null && item.getRoomParticipantBean() != null && item.getRoomParticipantBean().getRoom() != null) {
                if (result.equals(RoomLockState.UNKNOWN)) {
                    result = getRoomLockState(item.getRoomParticipantBean().getRoom());
                } else if (!result.equals(getRoomLockState(item.getRoomParticipantBean().getRoom()))) {
                    return RoomLockState.UNKNOWN;
                }
            }
        }
        return result;
    }

    private RoomLockState getRoomLockState(RoomBean roomBean) {
        // Option 1 marks the room as public
        if (roomBean.isOptionSet(1)) {
            return RoomLockState.PUBLIC;
        }
        return RoomLockState.PRIVATE;
    }

    RoomBean getSelectedSingleRoom() {
        List<Integer> selectedPositions = getSelectedPositions();
        // Zero or several selected rows give null.
        if (selectedPositions.size() == 1) {
            return getRoomBean(selectedPositions.get(0));
        }
        return null;
    }

    RoomBean getRoomBean(int position) {
        RoomFlexibleBean item = getItem(position);
        if (item != null && item.getRoomParticipantBean() != null) {
            return item.getRoomParticipantBean().getRoom();
        }
        return null;
    }

    /**
     * Positions whose item or room is missing are skipped, so the returned list can be shorter
     * than the selection.
     */
    public List<Long> getSelectedPositionsRoomIdList(List<Integer> selectedPositions) {
        List<Long> result = new ArrayList<>();
        for (Integer id : selectedPositions) {
            RoomFlexibleBean item = getItem(id);
            if (item != null && item.getRoomParticipantBean() != null && item.getRoomParticipantBean().getRoom() != null) {
                result.add(getItem(id).getRoomParticipantBean().getRoom().getId());
            }
        }
        return result;
    }
}
