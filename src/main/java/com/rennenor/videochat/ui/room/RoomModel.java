/*
 * Holds the per-room state behind the room screen: the current room and conference identity, its
 * config and constraints, the other conference participants, fullscreen and selection state, and
 * the presenter's current state object. Lookups of users, room membership, media and stories are
 * delegated to collaborators reached through the RoomPresenter given at construction, and they are
 * keyed by the stored roomId. setConferenceInfo fills the conference fields. clearConferenceInfo
 * resets those fields to their starting values while keeping the same stats collector and
 * selection set.
 */
package com.rennenor.videochat.ui.room;

import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.conference.Config;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.Participant;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.rennenor.videochat.media.audio.IAudioDeviceManager;
import com.rennenor.videochat.media.stats.MediaStatsCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("SameParameterValue")
class RoomModel implements RoomContract.IRoomModel {
    /**
     * Supplies the signModel, usersModel, userRoomsModel, storiesModel and mediaManager used by
     * the getters below; it is set once and never replaced.
     */
    private final RoomPresenter presenter;

    private String conferenceId;
    private RoomBean roomBean;
    private ParticipantBean participantBean;

    /**
     * Key for the userRoomsModel and storiesModel lookups; it is null until setRoomId is called
     * and again after clearConferenceInfo, so lookups made in between pass null.
     */
    private Long roomId;
    private String roomName;

    private Config config;
    private Constraints constraints;

    private Boolean shareImageMode;

    private boolean debugConferenceStatsEnabled;
    /**
     * Null means no participant is shown fullscreen; isConferenceFullscreen and
     * isDebugConferenceStatsEnabled both test this.
     */
    private Long conferenceFullscreenParticipantId;

    /**
     * Final and kept for the model's whole life: setConferenceInfo reconfigures it and
     * clearConferenceInfo clears it rather than replacing it.
     */
    private final MediaStatsCollector statsCollector = new MediaStatsCollector();

    /**
     * Starts as an empty list rather than null, so isWaitingParticipants and
     * getConferenceParticipantIds can work before any conference data arrives.
     */
    private List<Participant> conferenceOtherParticipants = Collections.emptyList();
    private APresenterState presenterState;
    /**
     * Epoch milliseconds recorded by startLeaveApplication, or null when no leave has been
     * started.
     */
    private Long startLeaveApplication;
    private Long participantsUpdateId;
    /**
     * A set, so selecting the same participant twice counts only once in
     * getSelectedParticipantsCount.
     */
    private Set<Long> selectedParticipants = new HashSet<>();

    private IAudioDeviceManager audioDeviceManager;
    private GameModel gameModel;
    private AddingStoryModel addingStoryModel;
    private boolean showingStories;
    private boolean showingInternalGallery;

    RoomModel(RoomPresenter presenter) {
        this.presenter = presenter;

        // Every new model starts in PresenterInitState for the given presenter; setPresenterState
        // replaces it later.
        presenterState = new PresenterInitState(presenter);
    }

    @Override
    public UserBean getLocalUserBean() {
        return presenter.signModel.getUserBean();
    }

    @Override
    public UserBean getUserBean(Long userId) {
        return presenter.usersModel.getUserBean(userId);
    }

    @Override
    public boolean isNeedModerate(Long userId) {
        ParticipantBean participantInfo = presenter.userRoomsModel.getParticipantInfo(roomId, userId);
        // participant option 2 marks a participant that needs moderation
        return participantInfo != null && participantInfo.isOptionSet(2);
    }

    @Override
    public boolean isDebugConferenceStatsEnabled() {
        // Reported as enabled only while the flag is on and someone is fullscreen; with no
        // fullscreen participant the result is false whatever the flag says.
        return debugConferenceStatsEnabled && isConferenceFullscreen();
    }

    @Override
    public boolean isRoomLocked() {
        // When the room is not found, the result is false, so an unknown room is not reported as
        // locked.
        RoomParticipantBean roomParticipantBean = presenter.userRoomsModel.getUserRoomById(roomId);
        // the room is locked unless room option 1 is set
        return roomParticipantBean != null && !roomParticipantBean.getRoom().isOptionSet(1);
    }

    @Override
    public boolean isLocalAudioEnabled() {
        return presenter.mediaManager.isLocalAudioEnabled();
    }

    @Override
    public boolean isLocalVideoEnabled() {
        return presenter.mediaManager.isLocalVideoEnabled();
    }

    @Override
    public Long getRoomId() {
        return roomId;
    }

    @Override
    public String getRoomName() {
        return roomName;
    }

    @Override
    public List<CloudObjLong> getRoomParticipants() {
        // Null is returned both when the room is not among the user's rooms and when its state has
        // no participant id list; callers must handle null rather than an empty list.
        final RoomParticipantBean userRoomBean = presenter.userRoomsModel.getUserRoomById(roomId);
        if (userRoomBean == null) {
            return null;
        }

        final PList<CloudObjLong> roomParticipantIds = userRoomBean.getRoomState().getRoomParticipantIds();
        return roomParticipantIds != null ? roomParticipantIds : null;
    }

    @Override
    public int getRoomParticipantsCount() {
        return presenter.userRoomsModel.getRoomParticipants(roomId);
    }

    @Override
    public List<Participant> getConferenceOtherParticipants() {
        return conferenceOtherParticipants;
    }

    @Override
    public Participant getConferenceOtherParticipant(long participantId) {
        // Linear scan by id; returns null when the list is null or when no participant has that
        // id.
        if (conferenceOtherParticipants != null) {
            for (Participant participant : conferenceOtherParticipants) {
                if (participantId == participant.getId()) {
                    return participant;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isWaitingParticipants() {
        // True while no other participant is in the conference, so a freshly created or cleared
        // model reports that it is waiting.
        return conferenceOtherParticipants.isEmpty();
    }

    @Override
    public boolean isSingleInRoom() {
        // Uses the room membership count, not the conference list, and treats a count of either 0
        // or 1 as single.
        return presenter.userRoomsModel.getRoomParticipants(getRoomId()) <= 1;
    }

    @Override
    public Long getConferenceFullscreenParticipantId() {
        return conferenceFullscreenParticipantId;
    }

    @Override
    public boolean isConferenceFullscreen() {
        return conferenceFullscreenParticipantId != null;
    }

    @Override
    public boolean isConferenceFullscreenSelf() {
        // Calling equals on the local id makes this false whenever no one is fullscreen, since an
        // id never equals null. For example, local id 7 with fullscreen id 7 gives true, and
        // fullscreen id 9 gives false.
        return getLocalUserBean().getId().equals(conferenceFullscreenParticipantId);
    }

    @Override
    public boolean isParticipantSelected(Long participantId) {
        return selectedParticipants.contains(participantId);
    }

    @Override
    public void setParticipantSelected(Long participantId, boolean selected) {
        if (selected) {
            selectedParticipants.add(participantId);
        } else {
            // Removing an id that is not selected leaves the set unchanged.
            selectedParticipants.remove(participantId);
        }
    }

    @Override
    public int getSelectedParticipantsCount() {
        return selectedParticipants.size();
    }

    @Override
    public void clearParticipantSelection() {
        selectedParticipants.clear();
    }

    @Override
    public List<Long> getSelectedParticipants() {
        // Returns a new list, so callers can change it without touching the selection; its order
        // follows the set's iteration order, not the order of selection.
        return new ArrayList<>(selectedParticipants);
    }

    @Override
    public IAudioDeviceManager getAudioDeviceManager() {
        return audioDeviceManager;
    }

    @Override
    public GameModel getGameModel() {
        return gameModel;
    }

    @Override
    public AddingStoryModel getAddingStoryModel() {
        return addingStoryModel;
    }

    @Override
    public boolean isAddingStory() {
        // False when no adding-story model has been set.
        return addingStoryModel != null && addingStoryModel.isVisible();
    }

    @Override
    public StoryBean getLastStory() {
        return presenter.storiesModel.getLastStory(roomId);
    }

    @Override
    public Boolean isNotSeenStory() {
        return presenter.storiesModel.isNewStoryInRoom(roomId);
    }

    @Override
    public boolean isShowingStories() {
        return showingStories;
    }

    @Override
    public boolean isShowingInternalGallery() {
        return showingInternalGallery;
    }

    @Override
    public int getStoriesCount() {
        return presenter.storiesModel.getStoriesCount(roomId);
    }

    @Override
    public int getNewStoriesCount() {
        return presenter.storiesModel.getNewStoriesCount(roomId);
    }

    PList<CloudObjLong> getSelectedParticipantIds() {
        // Same selection as getSelectedParticipants, converted with PList.fromLongs.
        return PList.fromLongs(selectedParticipants);
    }

    void setPresenterState(APresenterState presenterState) {
        this.presenterState = presenterState;
    }

    public APresenterState getPresenterState() {
        return presenterState;
    }

    void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    void setRoomName(String roomName) {
        // Names are stored upper-cased using the default locale; a null name throws
        // NullPointerException here.
        this.roomName = roomName.toUpperCase();
    }

    void setDebugConferenceStatsEnabled(boolean debugConferenceStatsEnabled) {
        this.debugConferenceStatsEnabled = debugConferenceStatsEnabled;
    }

    void setConferenceFullscreenParticipantId(Long conferenceFullscreenParticipantId) {
        this.conferenceFullscreenParticipantId = conferenceFullscreenParticipantId;
    }

    public void setConferenceOtherParticipants(List<Participant> conferenceOtherParticipants) {
        this.conferenceOtherParticipants = conferenceOtherParticipants;
    }

    String getConferenceId() {
        return conferenceId;
    }

    public ParticipantBean getParticipantBean() {
        return participantBean;
    }

    void startLeaveApplication() {
        startLeaveApplication = System.currentTimeMillis();
    }

    // Returns the recorded leave start time and clears it
    Long resetLeaveApplicationStart() {
        // The return value is taken before the finally block runs, so the caller gets the old
        // timestamp and the field is null afterwards; a second call returns null.
        try {
            return startLeaveApplication;
        } finally {
            startLeaveApplication = null;
        }
    }

    void setShareImageMode(Boolean shareImageMode) {
        this.shareImageMode = shareImageMode;
    }

    Boolean getShareImageMode() {
        return shareImageMode;
    }

    /**
     * config must be non-null because its stats report configs are pushed to the collector.
     * roomBean must be non-null whenever roomName is null, because its name is then used instead.
     */
    void setConferenceInfo(String conferenceId, RoomBean roomBean, ParticipantBean participantBean, String roomName, Config config, Constraints constraints) {
        this.conferenceId = conferenceId;
        this.roomBean = roomBean;
        this.participantBean = participantBean;
        // For example, a null roomName with a roomBean named "lobby" stores "LOBBY".
        setRoomName(roomName == null ? roomBean.getName() : roomName);
        this.config = config;
        this.constraints = constraints;

        statsCollector.setConfig(config.getStatsReportConfigs());
    }

    Long getRoomOwnerId() {
        // Null until setConferenceInfo has supplied a room bean, and null again after
        // clearConferenceInfo.
        return roomBean != null ? roomBean.getOwnerId() : null;
    }

    void setParticipantsUpdateId(Long participantsUpdateId) {
        this.participantsUpdateId = participantsUpdateId;
    }

    Long getParticipantsUpdateId() {
        return participantsUpdateId;
    }

    Config getConfig() {
        return config;
    }

    Constraints getConstraints() {
        return constraints;
    }

    MediaStatsCollector getStatsCollector() {
        return statsCollector;
    }

    Collection<Long> getConferenceParticipantIds() {
        final List<Long> participantIds = new ArrayList<>();
        // The local user's id comes first, then each other participant in list order; with two
        // other participants the result has three ids, and duplicates are not removed.
        participantIds.add(getLocalUserBean().getId());
        for (Participant participant : conferenceOtherParticipants) {
            participantIds.add(participant.getId());
        }
        return participantIds;
    }

    void setAudioDeviceManager(IAudioDeviceManager audioDeviceManager) {
        this.audioDeviceManager = audioDeviceManager;
    }

    void setGameModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }

    void setAddingStoryModel(AddingStoryModel addingStoryModel) {
        this.addingStoryModel = addingStoryModel;
    }

    void setShowingStories(boolean showingStories) {
        this.showingStories = showingStories;
    }

    void setShowingInternalGallery(boolean showingInternalGallery) {
        this.showingInternalGallery = showingInternalGallery;
    }

    /**
     * The presenter reference, presenterState and the collector instance survive this call; the
     * other fields go back to their initial values.
     */
    void clearConferenceInfo() {
        roomId = null;

        conferenceId = null;
        roomBean = null;
        participantBean = null;
        roomName = null;

        config = null;
        constraints = null;

        participantsUpdateId = null;
        startLeaveApplication = null;
        shareImageMode = null;

        conferenceFullscreenParticipantId = null;
        debugConferenceStatsEnabled = false;

        audioDeviceManager = null;
        gameModel = null;
        addingStoryModel = null;

        showingStories = false;
        showingInternalGallery = false;

        // Reset to an empty list, not null, so isWaitingParticipants and
        // getConferenceParticipantIds keep working after a clear.
        conferenceOtherParticipants = Collections.emptyList();
        // Cleared in place, so the same set object is reused for the next conference.
        selectedParticipants.clear();

        statsCollector.clear();
    }
}
