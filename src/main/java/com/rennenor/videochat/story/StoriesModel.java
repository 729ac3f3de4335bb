/*
 * Keeps an in-memory, per-room list of stories and tracks which of them the current user has
 * already seen, so callers can ask for the last story, the number of new ones or the full list.
 * Room summaries from handleLastStoriesForRooms create or replace states holding only the newest
 * story, while setStoriesForRoom installs the full list and answers any pending getStories
 * request. The last seen story id per room is stored in key-value storage and only ever moves
 * forward. Every state lookup first drops expired stories and removes a room whose list becomes
 * empty. Public and package methods synchronize on the model, so all room states share one lock.
 */
package com.rennenor.videochat.story;

import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourceLoadCallbackAdapter;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.app.util.PMap;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.rooms.events.RefreshRoomInfoEvent;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StoriesModel {

    private static final String TAG = LogUtils.makeLogTag(StoriesModel.class);

    private static final String KEY_SEEN_STORY_IDS = "seen_story_ids";

    /**
     * Room id to its stories state; every read goes through getRoomStoriesState so that expired
     * stories are pruned first.
     */
    private final Map<Long, StoriesState> roomStories = new HashMap<>();
    private final AppBus appBus;
    private final KeyValueStorage storage;
    private final VideoChatConfig config;
    private final ResourcesLoader resourcesLoader;
    private final SignModel signModel;
    /**
     * Loaded lazily from storage by getSeenStoryIds and reset to null by clear(), so it must be
     * read through that method, never directly.
     */
    private PMap<CloudObjLong, CloudObjLong> seenStoryIds;

    @Inject
    public StoriesModel(AppBus appBus, KeyValueStorage storage, VideoChatConfig config,
            ResourcesLoader resourcesLoader, SignModel signModel) {
        this.appBus = appBus;
        this.storage = storage;
        this.config = config;
        this.resourcesLoader = resourcesLoader;
        this.signModel = signModel;
    }

    /**
     * Returns null when the room has no state or all of its stories have expired.
     */
    public synchronized StoryBean getLastStory(Long roomId) {
        StoriesState stories = getRoomStoriesState(roomId);
        return stories == null ? null : stories.stories.getLast();
    }

    /**
     * Tri-state result: null for an unknown room, otherwise whether newCount is positive.
     */
    public synchronized Boolean isNewStoryInRoom(Long roomId) {
        StoriesState stories = getRoomStoriesState(roomId);
        return stories == null ? null : stories.newCount > 0;
    }

    /**
     * Three distinct results: an empty reference when the room has no stories, a reference to a
     * copy when the full list is loaded, and null when only the newest story is known and the full
     * list still has to be fetched.
     */
    public synchronized AtomicReference<List<StoryBean>> getLoadedStories(Long roomId) {
        final StoriesState stories = getRoomStoriesState(roomId);
        if (stories == null) {
            return new AtomicReference<>();
        } else if (stories.loaded) {
            return new AtomicReference<>(new LinkedList<>(stories.stories));
        }
        return null;
    }

    /**
     * Completes empty for an unknown room and emits a copy when the list is loaded. Otherwise it
     * requests a room refresh and parks the emitter, which setStoriesForRoom later resolves with
     * the full list and clearRoom completes. A newer request completes the older parked emitter
     * first, so at most one waits per room.
     */
    public Maybe<List<StoryBean>> getStories(final Long roomId) {
        return Maybe.create(emitter -> {
            synchronized (StoriesModel.this) {
                final StoriesState stories = getRoomStoriesState(roomId);
                if (stories == null) {
                    emitter.onComplete();
                } else if (stories.loaded) {
                    emitter.onSuccess(new LinkedList<>(stories.stories));
                } else {
                    if (stories.emitter != null) {
                        stories.emitter.onComplete();
                    }
                    appBus.postOverBackground(new RefreshRoomInfoEvent(roomId));
                    stories.emitter = emitter;
                }
            }
        });
    }

    public synchronized int getNewStoriesCount(Long roomId) {
        StoriesState stories = getRoomStoriesState(roomId);
        return stories == null ? 0 : stories.newCount;
    }

    public synchronized int getStoriesCount(Long roomId) {
        StoriesState stories = getRoomStoriesState(roomId);
        return stories == null ? 0 : stories.stories.size();
    }

    public synchronized Long getSeenStoryId(Long roomId) {
        StoriesState stories = getRoomStoriesState(roomId);
        return stories == null ? null : stories.seenStoryId;
    }

    /**
     * Returns true only if the seen marker was updated; a storyId older than the current marker is
     * rejected by updateSeenStoryId.
     */
    public synchronized boolean seenStory(Long roomId, Long storyId) {
        LogUtils.LOGD(TAG, "Handle seen story '" + storyId + "' for room '" + roomId + "'");
        boolean result = false;
        final StoriesState stories = getRoomStoriesState(roomId);
        if (stories != null && storyId != null) {
            result = stories.updateSeenStoryId(storyId);
            if (result) {
                LogUtils.LOGD(TAG, "New stories state for room '" + roomId + "': " + stories);
                appBus.postOverBackground(new LastStoryChangedEvent(roomId, getLastStory(roomId)));
            } else {
                LogUtils.LOGD(TAG, "Not updated stories state for room '" + roomId + "': " + stories);
            }
        }
        return result;
    }

    /**
     * Throws if the story has no user id; returns false when nobody is signed in.
     */
    public boolean isSelfStory(StoryBean story) {
        return story.getUserId().equals(getCurrentUserId());
    }

    /**
     * Starts with every known room as a removal candidate and strikes off each room that still has
     * a story in the data. Leftover rooms are cleared only when the data is complete, so a partial
     * page never drops rooms it simply did not include. A room is rebuilt only when its last story
     * id differs from the incoming one, for example a stored last story 7 against incoming 9.
     */
    synchronized void handleLastStoriesForRooms(DistData<PList<RoomParticipantBean>> participants,
                                                AppBus bus) {
        Set<Long> removedRoomStories = new HashSet<>(roomStories.keySet());
        final PList<RoomParticipantBean> roomParts = participants.getData();
        LogUtils.LOGD(TAG, "Handle last story for rooms, current room ids: " + removedRoomStories);
        if (roomParts != null) {
            for (RoomParticipantBean roomPart : roomParts) {
                final StoryBean story = roomPart.getRoomState().getStory();
                if (story == null) {
                    continue;
                }
                final Long roomId = roomPart.getRoom().getId();
                removedRoomStories.remove(roomId);
                final StoryBean lastStory = getLastStory(roomId);
                // getLastStory may prune and clear the room, giving null here, which also leads to
                // a fresh state.
                if (lastStory == null || !lastStory.getId().equals(story.getId())) {
                    CloudObjLong roomIdObj = new CloudObjLong(roomId);
                    // The new state holds just this story and is marked not loaded, so a later
                    // getStories triggers a fetch of the full list.
                    StoriesState newState = new StoriesState(roomIdObj, story);
                    newState.updateSeenStoryId(getSeenStoryId(roomIdObj));
                    StoriesState oldState = roomStories.put(roomId, newState);
                    if (oldState != null) {
                        // Carries a parked getStories emitter over to the replacement state so
                        // that the pending request is still answered by setStoriesForRoom.
                        newState.emitter = oldState.emitter;
                    }
                    LogUtils.LOGD(TAG, "New stories state for room '" + roomId + "': " + newState);
                    bus.postOverBackground(new LastStoryChangedEvent(roomId, story));
                    bus.postOverBackground(new RefreshRoomInfoEvent(roomId));
                    loadStoryResource(story.getResourceId(), 11);
                    loadStoryResource(story.getResourceId(), 12);
                }
            }
        }
        if (!participants.isDataIncomplete()) {
            for (Long roomId : removedRoomStories) {
                clearRoom(roomId);
                bus.postOverBackground(new LastStoryChangedEvent(roomId, null));
            }
        }
        LogUtils.LOGD(TAG, "Current room stories states: " + roomStories);
    }

    /**
     * A null list clears the room and completes any parked emitter; a non-null list replaces the
     * state and delivers its copy to the emitter of the previous state.
     */
    synchronized void setStoriesForRoom(Long roomId, PList<StoryBean> stories) {
        LogUtils.LOGD(TAG, "Handle stories for room '" + roomId + "': " + stories);
        if (stories == null) {
            clearRoom(roomId);
        } else {
            for (StoryBean bean : stories) {
                loadStoryResource(bean.getResourceId(), 12);
            }
            CloudObjLong roomIdObj = new CloudObjLong(roomId);
            StoriesState newState = new StoriesState(roomIdObj, stories);
            newState.updateSeenStoryId(getSeenStoryId(roomIdObj));
            StoriesState oldState = roomStories.put(roomId, newState);
            if (oldState != null && oldState.emitter != null) {
                oldState.emitter.onSuccess(new LinkedList<>(newState.stories));
            }
            LogUtils.LOGD(TAG, "New stories state for room '" + roomId + "': " + newState);
        }
    }

    /**
     * Creates a single-story state for an unknown room; otherwise it appends, relying on
     * getRoomStoriesState never returning a state with an empty list.
     */
    synchronized void addStory(StoryBean story) {
        LogUtils.LOGD(TAG, "User create story in room: " + story);
        final Long roomId = story.getRoomId();
        StoriesState stateForRoom = getRoomStoriesState(roomId);
        if (stateForRoom == null) {
            PList<StoryBean> storiesList = new PList<>();
            storiesList.add(story);
            final CloudObjLong roomIdObj = new CloudObjLong(roomId);
            stateForRoom = new StoriesState(roomIdObj, storiesList);
            stateForRoom.updateSeenStoryId(getSeenStoryId(roomIdObj));
            roomStories.put(roomId, stateForRoom);
        } else {
            stateForRoom.addStory(story);
        }
        loadStoryResource(story.getResourceId(), 11);
        loadStoryResource(story.getResourceId(), 12);
        LogUtils.LOGD(TAG, "New stories state for room '" + roomId + "': " + stateForRoom);
    }

    /**
     * Removing the last remaining story drops the whole room, including its stored seen id.
     */
    synchronized void deleteStory(Long roomId, Long storyId) {
        LogUtils.LOGD(TAG, "User delete story in room: " + roomId + ", story: " + storyId);
        StoriesState stateForRoom = getRoomStoriesState(roomId);
        if (stateForRoom != null) {
            stateForRoom.deleteStory(storyId);
            if (stateForRoom.stories.isEmpty()) {
                clearRoom(roomId);
            }
        }
    }

    /**
     * Completes every parked emitter before wiping all states and the persisted seen ids; the next
     * read reloads the map from storage.
     */
    synchronized void clear() {
        for (StoriesState state : roomStories.values()) {
            if (state.emitter != null) {
                state.emitter.onComplete();
            }
        }
        roomStories.clear();
        seenStoryIds = null;
        storage.delete(KEY_SEEN_STORY_IDS);
        LogUtils.LOGD(TAG, "Stories model cleared!");
    }

    private Long getCurrentUserId() {
        UserBean userBean = signModel.getUserBean();
        return userBean == null ? null : userBean.getId();
    }

    private PMap<CloudObjLong, CloudObjLong> getSeenStoryIds() {
        if (seenStoryIds == null) {
            seenStoryIds = storage.get(KEY_SEEN_STORY_IDS, new PMap<>());
            LogUtils.LOGD(TAG, "Load seen story ids: " + seenStoryIds);
        }
        return seenStoryIds;
    }

    private Long getSeenStoryId(CloudObjLong roomId) {
        final PMap<CloudObjLong, CloudObjLong> seenStories = getSeenStoryIds();
        final CloudObjLong seenIdObj = seenStories.get(roomId);
        return seenIdObj == null ? null : seenIdObj.getValue();
    }

    private void storeSeenStoryIds() {
        LogUtils.LOGD(TAG, "Store seen story ids: " + seenStoryIds);
        storage.put(KEY_SEEN_STORY_IDS, seenStoryIds);
    }

    /**
     * Stores the id only if it is newer than the stored one, for example stored 5 and new 8 is
     * written while new 3 is ignored. The getSeenStoryId call also loads the lazy map before the
     * put.
     */
    private void setSeenStoryId(CloudObjLong roomId, Long storyId) {
        final Long prevSeenStoryId = getSeenStoryId(roomId);
        if (prevSeenStoryId == null || prevSeenStoryId < storyId) {
            seenStoryIds.put(roomId, new CloudObjLong(storyId));
            storeSeenStoryIds();
        }
    }

    /**
     * Drops expired stories from the head of the list and stops at the first live one. If every
     * story is expired, the room is cleared and null is returned, so callers never see a state
     * with an empty list.
     */
    private StoriesState getRoomStoriesState(Long roomId) {
        final StoriesState stories = roomStories.get(roomId);
        if (stories != null) {
            final long now = System.currentTimeMillis();
            while (!stories.stories.isEmpty()) {
                if (!isExpired(now, stories.stories.getFirst())) {
                    return stories;
                }
                stories.stories.removeFirst();
            }
            clearRoom(roomId);
            return null;
        } else {
            return stories;
        }
    }

    private void clearRoomSeenStoryId(Long roomId) {
        if (getSeenStoryIds().remove(new CloudObjLong(roomId)) != null) {
            storeSeenStoryIds();
        }
    }

    private void clearRoom(Long roomId) {
        LogUtils.LOGD(TAG, "Remove stories for room: " + roomId);
        StoriesState removed = roomStories.remove(roomId);
        if (removed != null && removed.emitter != null) {
            removed.emitter.onComplete();
        }
        clearRoomSeenStoryId(roomId);
    }

    /**
     * A story created at 1000 with a lifetime of 500 counts as expired once the current time
     * passes 1500.
     */
    private boolean isExpired(long time, StoryBean story) {
        return story.getCreated() + config.getStoryConfig().getLifeTime() < time;
    }

    private void loadStoryResource(Long resourceId, int resourceType) {
        resourcesLoader.loadBitmap(new ResourceId(resourceType, resourceId),
                new ResourceLoadCallbackAdapter<>());
    }

    /**
     * Inner class so that it can use the model's current user id and persist seen ids through the
     * model.
     */
    private class StoriesState {

        CloudObjLong roomId;
        MaybeEmitter<List<StoryBean>> emitter;
        boolean loaded;
        int newCount;
        Long seenStoryId;
        /**
         * The last element is treated as the newest story and the first element is the one expiry
         * pruning checks.
         */
        LinkedList<StoryBean> stories;

        StoriesState(CloudObjLong roomId, PList<StoryBean> stories) {
            this.roomId = roomId;
            this.loaded = true;
            this.seenStoryId = seenStoryId;
            // Reversing puts the first element of the received list at the tail, where getLast
            // reads it.
            this.stories = new LinkedList<>(stories);
            Collections.reverse(this.stories);
        }

        StoriesState(CloudObjLong roomId, StoryBean story) {
            this.roomId = roomId;
            this.loaded = false;
            this.stories = new LinkedList<>();
            this.stories.add(story);
        }

        // Own stories directly following the seen one are treated as seen too.
        boolean updateSeenStoryId(Long storyId) {
            if (this.seenStoryId != null && storyId != null && storyId < this.seenStoryId) {
                return false;
            }
            this.newCount = 0;
            boolean afterSeenStory = storyId == null;
            boolean lastSeenStory = false;
            for (StoryBean story : stories) {
                if (!afterSeenStory) {
                    if (story.getId() < storyId) {
                        continue;
                    }
                    if (storyId.equals(story.getId())) {
                        afterSeenStory = true;
                        continue;
                    }
                }
                if (!story.getUserId().equals(getCurrentUserId())) {
                    ++newCount;
                    lastSeenStory = true;
                } else if (!lastSeenStory) {
                    storyId = story.getId();
                }
            }
            if (storyId != null) {
                this.seenStoryId = storyId;
                setSeenStoryId(roomId, storyId);
                return true;
            }
            return false;
        }

        void addStory(StoryBean story) {
            // Read before appending so that the comparison below uses the previous tail.
            StoryBean lastStory = stories.getLast();
            stories.addLast(story);
            if (!story.getUserId().equals(getCurrentUserId())) {
                ++newCount;
            } else if (lastStory.getId().equals(this.seenStoryId)) {
                this.seenStoryId = story.getId();
                setSeenStoryId(roomId, this.seenStoryId);
            }
        }

        void deleteStory(Long storyId) {
            // Searches from the tail and stops at the first match.
            int pos = stories.size();
            while (--pos >= 0) {
                if (stories.get(pos).getId().equals(storyId)) {
                    stories.remove(pos);
                    // When the seen story is deleted, the marker falls back to the story before
                    // it; if the deleted story was first, the marker keeps the deleted id.
                    if (storyId.equals(seenStoryId) && pos > 0) {
                        seenStoryId = stories.get(--pos).getId();
                        setSeenStoryId(roomId, seenStoryId);
                    }
                    // Recomputes newCount against the possibly moved marker.
                    updateSeenStoryId(seenStoryId);
                    break;
                }
            }
        }

        @Override
        public String toString() {
            return "StoriesState{" +
                    "emitter=" + emitter +
                    ", roomId=" + roomId +
                    ", loaded=" + loaded +
                    ", newCount=" + newCount +
                    ", seenStoryId=" + seenStoryId +
                    ", stories=" + stories +
                    '}';
        }
    }
}
