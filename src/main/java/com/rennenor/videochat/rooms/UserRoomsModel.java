/*
 * Keeps the current user's room list in memory, loading it lazily from key-value storage and then
 * replacing or patching it as room lists, conference states and single-room updates arrive through
 * the package-level store methods. The store and lookup methods are synchronized on the instance,
 * so their edits to the shared list and its room state objects do not interleave. After each
 * change the list is reordered so that rooms with an active conference come first. A separate
 * small LRU cache maps room id to user id to participant details, and also marks at most one
 * pending room info request per room.
 */
package com.rennenor.videochat.rooms;

import android.util.LruCache;

import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.room.RoomActionBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.get.RoomStateBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.rennenor.videochat.stats.StatsRegistrar;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserRoomsModel implements IUserRoomsModel {

    private static final String TAG = LogUtils.makeLogTag(UserRoomsModel.class);
    private static final String KEY_USER_ROOMS = "user_rooms";

    private final KeyValueStorage storage;
    private final StatsRegistrar statsRegistrar;
    /**
     * Null means not loaded yet. The next getUserRooms call then reads storage, and clear resets
     * the field to null for that reason.
     */
    private volatile List<RoomParticipantBean> userRooms;
    /**
     * Both flags are volatile plain setters and getters without the instance lock. clear is the
     * only method shown that sets needRefreshUserRooms to true by itself.
     */
    private volatile boolean needRefreshUserRooms = false;
    private volatile boolean needFirstRefresh = false;
    /**
     * Holds participant maps for at most 4 rooms. Android's LruCache counts get as a use, so the
     * least recently read or written room is evicted first, and its key-0 request marker goes with
     * it.
     */
    private LruCache<Long, Map<Long, ParticipantBean>> participants;


    @Inject
    public UserRoomsModel(KeyValueStorage storage, StatsRegistrar statsRegistrar) {
        this.storage = storage;
        this.statsRegistrar = statsRegistrar;
        participants = new LruCache<>(4);
    }

    @Override
    public synchronized List<RoomParticipantBean> getUserRooms() {
        // Loads only once per null state. Later calls return the same list object, which the store
        // methods edit in place.
        if (userRooms == null) {
            // The default DistData has null data, so a missing key ends up as an empty list rather
            // than null.
            DistData<PList<RoomParticipantBean>> dd = storage.get(KEY_USER_ROOMS, new DistData<PList<RoomParticipantBean>>(null, true));
            if (dd.getData() == null) {
                userRooms = Collections.emptyList();
            } else {
                userRooms = dd.getData();

                // Stored counts are not trusted. Online and conference counts start at 0, and a
                // missing room count becomes 0, until storeRoomConferenceStates or storeRoomState
                // supplies values. This also keeps the unboxing in the count getters and the
                // comparator from hitting a null.
                for (RoomParticipantBean userRoom : userRooms) {
                    RoomStateBean roomState = userRoom.getRoomState();
                    if (roomState == null) {
                        roomState = new RoomStateBean();
                        userRoom.setRoomState(roomState);
                        roomState.setRoomParticipants(0L);
                    } else if (roomState.getRoomParticipants() == null) {
                        roomState.setRoomParticipants(0L);
                    }
                    roomState.setOnlineParticipants(0L);
                    roomState.setConferenceParticipants(0L);
                }

                sortUserRooms();
            }
        }
        return userRooms;
    }

    @Override
    public synchronized RoomParticipantBean getUserRoomByName(String name) {
        // Returns the first room whose name equals the argument. Because the list is sorted, a
        // room with an active conference wins over an idle one that has the same name.
        for (RoomParticipantBean userRoom : getUserRooms()) {
            if (userRoom.getRoom().getName().equals(name)) {
                return userRoom;
            }
        }
        return null;
    }

    @Override
    public synchronized RoomParticipantBean getUserRoomById(Long id) {
        for (RoomParticipantBean userRoom : getUserRooms()) {
            if (userRoom.getRoom().getId().equals(id)) {
                return userRoom;
            }
        }
        return null;
    }

    /**
     * For a room id that is not in the list, this and getRoomParticipants return 0 instead of
     * failing.
     */
    public int getConferenceParticipants(Long roomId) {
        RoomParticipantBean room = getUserRoomById(roomId);
        if (room != null) {
            return room.getRoomState().getConferenceParticipants().intValue();
        }
        return 0;
    }

    public int getRoomParticipants(Long roomId) {
        RoomParticipantBean room = getUserRoomById(roomId);
        if (room != null) {
            return room.getRoomState().getRoomParticipants().intValue();
        }
        return 0;
    }

    public boolean isRoomLocked(Long roomId) {
        RoomParticipantBean room = getUserRoomById(roomId);
        if (room != null) {
            // option 1 marks an unlocked room
            return !room.getRoom().isOptionSet(1);
        }
        // An unknown room is reported as not locked.
        return false;
    }

    void needRefreshUserRooms(boolean f) {
        needRefreshUserRooms = f;
    }

    boolean isNeedRefreshUserRooms() {
        return needRefreshUserRooms;
    }

    void needFirstRefresh(boolean f) {
        needFirstRefresh = f;
    }

    boolean isNeedFirstRefresh() {
        return needFirstRefresh;
    }

    /**
     * Persists the whole DistData before swapping the in-memory list, so a later reload from
     * storage sees the same rooms. The stats registrar gets the new room count, which is 0 when
     * the data is null.
     */
    synchronized void storeUserRooms(DistData<PList<RoomParticipantBean>> dd) {
        storage.put(KEY_USER_ROOMS, dd);
        PList<RoomParticipantBean> rooms = dd.getData();
        if (rooms == null) {
            userRooms = Collections.emptyList();
            statsRegistrar.roomsUpdated(0);
        } else {
            this.userRooms = rooms;
            statsRegistrar.roomsUpdated(userRooms.size());

            // sorting conference first
            sortUserRooms();
        }
    }

    /**
     * Merges conference counts and id lists into rooms already in the list, matching by room id.
     * Cached rooms without a matching state keep their old values. A null state list changes
     * nothing but still triggers a resort.
     */
    synchronized void storeRoomConferenceStates(DistData<PList<RoomStateBean>> dd) {

        List<RoomParticipantBean> cachedRooms = getUserRooms();

        PList<RoomStateBean> states = dd.getData();

        RoomStateBean roomConferenceState;

        for (RoomParticipantBean cachedRoom : cachedRooms) {
            // This is a linear search per cached room. For example, 10 rooms and 10 states cost up
            // to 100 id comparisons.
            roomConferenceState = getStateFromList(cachedRoom.getRoom().getId(), states);
            if (roomConferenceState != null) {
                RoomStateBean roomState = cachedRoom.getRoomState();
                roomState.setConferenceParticipants(roomConferenceState.getConferenceParticipants());
                roomState.setConferenceParticipantIds(roomConferenceState.getConferenceParticipantIds());
            }
        }

        // sorting conference first
        sortUserRooms();
    }

    /**
     * Applies a push-style update to one cached room. An id that is not in the list is ignored,
     * and no resort happens in that case.
     */
    synchronized void storeRoomState(RoomActionBean roomAction) {

        RoomStateBean roomState = roomAction.getRoomState();
        RoomParticipantBean cachedRoom = getUserRoomById(roomState.getRoomId());
        if (cachedRoom == null) {
            return;
        }
        RoomBean room = cachedRoom.getRoom();
        RoomStateBean cachedRoomState = cachedRoom.getRoomState();

        // A null count in the update leaves both the cached count and its id list untouched. Each
        // count is always copied together with its matching id list.
        Long participants = roomState.getConferenceParticipants();
        if (participants != null) {
            cachedRoomState.setConferenceParticipants(participants);
            cachedRoomState.setConferenceParticipantIds(roomState.getConferenceParticipantIds());
        }
        participants = roomState.getRoomParticipants();
        if (participants != null) {
            cachedRoomState.setRoomParticipants(participants);
            cachedRoomState.setRoomParticipantIds(roomState.getRoomParticipantIds());
        }

        // Types 1 and 2 stamp the room's updated time, 5 clears option 1 and 6 sets it, and
        // isRoomLocked reads that option. Any other type only updates the counts above.
        switch (roomAction.getActionType()) {
            case 1:
            case 2:
                room.setUpdated(System.currentTimeMillis());
                break;
            case 5:
                room.unsetOption(1);
                break;
            case 6:
                room.setOption(1);
                break;
        }

        // sorting conference first
        sortUserRooms();
    }

    /**
     * Returns null when the list is null or no entry has the room id. Calling equals on the cached
     * id lets entries with a null room id be skipped instead of failing.
     */
    private RoomStateBean getStateFromList(Long id, List<RoomStateBean> states) {
        if (states != null) {
            for (RoomStateBean roomState : states) {
                if (id.equals(roomState.getRoomId())) {
                    return roomState;
                }
            }
        }
        return null;
    }


    /**
     * Rooms with more than 0 conference participants go first. Within each group, rooms are
     * ordered by the participant's lastConference, newest first. For example, A (conference 2,
     * last 100), B (conference 0, last 300) and C (conference 1, last 200) sort as C, A, B.
     */
    private void sortUserRooms() {
        Collections.sort(userRooms, new Comparator<RoomParticipantBean>() {
            @Override
            public int compare(RoomParticipantBean r1, RoomParticipantBean r2) {
                if (isConference(r1)) {
                    return isConference(r2) ? compareLastConference(r1, r2) : -1;
                } else {
                    return isConference(r2) ? 1 : compareLastConference(r1, r2);
                }
            }

            private boolean isConference(RoomParticipantBean r) {
                return r.getRoomState().getConferenceParticipants() > 0;
            }

            private int compareLastConference(RoomParticipantBean r1, RoomParticipantBean r2) {
                return r2.getParticipant().getLastConference().compareTo(r1.getParticipant().getLastConference());
            }
        });
    }

    synchronized void storeNewRoomName(Long roomId, String name) {
        RoomParticipantBean room = getUserRoomById(roomId);
        if (room == null) {
            return;
        }
        room.getRoom().setName(name);
    }

    synchronized void storeRoomParticipant(ParticipantBean info) {
        Long roomId = info.getRoomId();
        // Creates the room's map on first use. Storing the same user again replaces the earlier
        // entry.
        Map<Long, ParticipantBean> roomParticipants = participants.get(roomId);
        if (roomParticipants == null) {
            roomParticipants = new HashMap<>();
            participants.put(roomId, roomParticipants);
        }
        roomParticipants.put(info.getUserId(), info);
    }

    synchronized void removeRoomParticipant(Long roomId, Long userId) {
        Map<Long, ParticipantBean> roomParticipants = participants.get(roomId);
        if (roomParticipants == null) {
            return;
        }
        roomParticipants.remove(userId);
    }

    /**
     * Returns null for a room that is not cached or was evicted, as well as for an unknown user.
     */
    public synchronized ParticipantBean getParticipantInfo(Long roomId, Long userId) {
        Map<Long, ParticipantBean> roomParticipants = participants.get(roomId);
        if (roomParticipants == null) {
            return null;
        }
        return roomParticipants.get(userId);
    }

    // a placeholder under key 0 marks a room info request in progress
    synchronized boolean startGetRoomInfoRequest(Long roomId) {
        // Returns true only when this call places the marker. A second call returns false until
        // stopGetRoomInfoRequest removes the marker, or until eviction drops the room's map. The
        // marker is an empty ParticipantBean, so getParticipantInfo(roomId, 0) returns it while
        // the request is pending.
        Map<Long, ParticipantBean> roomParticipants = participants.get(roomId);
        if (roomParticipants == null) {
            roomParticipants = new HashMap<>();
            participants.put(roomId, roomParticipants);
            roomParticipants.put(0l, new ParticipantBean());
            return true;
        } else {
            ParticipantBean bean = roomParticipants.get(0l);
            if (bean == null) {
                roomParticipants.put(0l, new ParticipantBean());
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the marker and keeps any participants stored for the room.
     */
    synchronized void stopGetRoomInfoRequest(Long roomId) {
        Map<Long, ParticipantBean> roomParticipants = participants.get(roomId);
        if (roomParticipants == null) {
            return;
        }
        roomParticipants.remove(0l);
    }

    /**
     * Deletes the stored key and nulls the list, so the next getUserRooms reads storage again. It
     * then raises the refresh flag.
     */
    synchronized void clear() {
        userRooms = null;
        storage.delete(KEY_USER_ROOMS);
        needRefreshUserRooms = true;
        // A new cache with the same capacity of 4 replaces the old one, which drops all
        // participants and pending-request markers.
        participants = new LruCache<>(participants.maxSize());
        LogUtils.LOGD(TAG, "User rooms cleared!");
    }
}
