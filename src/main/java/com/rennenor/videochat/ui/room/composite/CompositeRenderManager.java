/*
 * Lays out the video cells of a conference grid drawn by an OpenGL renderer. It tracks which
 * participant sits in each numbered cell, which video track and shared image each one shows, and
 * the display flags of each cell, then pushes this into a ContextModel bound to the renderer's
 * GLContext. Public calls queue their work onto the GLSurfaceView's GL thread with queueEvent, so
 * the participant maps, the cells array and the track maps all change on that thread. init must
 * run first, because it creates the local Cell and the renderer; prepareForConference or
 * syncParticipants then fill the cells array, and updateCellsMapping turns that array into cell
 * numbers. Touch gestures are resolved to a viewport action and cell number, and handleAction
 * turns them into callback requests such as profile, moderation, kick, mute or camera switch.
 */
package com.rennenor.videochat.ui.room.composite;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourceLoadCallbackAdapter;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLViewPortListener;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.conference.Participant;
import com.ralvilin.videchat.model.conference.ParticipantState;
import com.ralvilin.videchat.model.user.UserOption;
import com.rennenor.videochat.config.ProfileConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.room.GameModel;
import com.rennenor.videochat.ui.room.RoomContract;
import com.rennenor.videochat.ui.room.composite.action.Action;
import com.rennenor.videochat.ui.util.BitmapUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.EglBase;
import org.webrtc.VideoTrack;

/**
 * Also acts as the VideoTrackModel.Listener passed to every VideoTrackModel it creates.
 */
public class CompositeRenderManager implements RoomContract.RenderManager, VideoTrackModel.Listener {
    private static final String TAG = LogUtils.makeLogTag("CompositeRenderManager");
    private final VideoChatConfig config;
    private final RoomContract.RenderManagerCallback callback;
    private VideoTrackModel localTrackModel;
    /**
     * Remote participants' track models keyed by participant id; the local track is kept apart in
     * localTrackModel.
     */
    private Map<Long, VideoTrackModel> videoTracks = new HashMap<>();
    private Long localParticipantId;
    /**
     * Participant ids in slot order; prepareForConference and syncParticipants put the local
     * participant in slot 0 and up to eleven remote ones after it, dropping any extras. Only the
     * first participants.size() slots are read by updateCellsMapping, so slots past that may hold
     * stale ids.
     */
    private final Long[] cells = new Long[12];
    /**
     * Created once in init and reused for every conference, so its state carries over between
     * resets.
     */
    private Cell localCell;
    private Map<Long, Cell> participants = new HashMap<>();
    /**
     * Counts double taps on remote cells; a kick is requested only once it reports mustKick, and
     * it is reset after that.
     */
    private final KickState kickState = new KickState();
    private GLSurfaceView surface;
    private final Context context;
    private AppCompositeRenderer renderer;
    /**
     * Maps participant id to cell number for getCellNum. cellParticipants maps cell number to
     * participant id for getCell.
     */
    private Map<Long, Long> cellsMapping = new HashMap<>();
    private final Map<Long, Long> cellParticipants = new HashMap<>();
    /**
     * Participant whose cell is enlarged, or null for the normal grid; updateCellsMapping clears
     * it when that participant is no longer present.
     */
    private Long fullscreenParticipantId;
    /**
     * Read by the renderer through the supplier registered in prepareForConference; needModerate
     * sets it to the inverse of its flag for the local participant.
     */
    private boolean moderationEnabled;
    private ContextModel model;
    private final ResourcesLoader resourceLoader;
    /**
     * Last participant marked as dominant speaker, kept so its flag can be cleared when another
     * participant takes over.
     */
    private Long dominantSpeakerId;
    private final RoomContract.IRoomModel roomModel;
    private GameModel gameModel;

    /**
     * Only stores its collaborators; the surface, renderer and local cell are not created until
     * init, so no other method may be called before init.
     */
    public CompositeRenderManager(Context context, VideoChatConfig config, RoomContract.RenderManagerCallback callback,
                                  ResourcesLoader resourceLoader, RoomContract.IRoomModel roomModel) {
        this.context = context;
        this.config = config;
        this.callback = callback;
        this.resourceLoader = resourceLoader;
        this.roomModel = roomModel;
        model = new ContextModelImpl();
    }

    /**
     * Builds the local cell for a connected participant whose user data comes from the room model
     * on each read. It then sets up the surface for an OpenGL ES 2 context and attaches a new
     * renderer, on which getEglBase and every queued task depend.
     */
    @Override
    public void init(DeviceOrientationManager orientationManager, GLSurfaceView surface, Runnable viewPortChangedListener) {
        localParticipantId = roomModel.getLocalUserBean().getId();
        Participant participant = new Participant();
        participant.setId(localParticipantId);
        participant.setState(ParticipantState.connected);
        localCell = new Cell(resourceLoader, true, participant, roomModel::getLocalUserBean);
        this.surface = surface;
        // Asks GLSurfaceView to keep the EGL context over a pause, so GL objects do not have to be
        // rebuilt on resume.
        surface.setPreserveEGLContextOnPause(true);
        surface.setEGLContextClientVersion(2);

        renderer = new AppCompositeRenderer(context, config, model, orientationManager, viewPortChangedListener);
        surface.setRenderer(renderer);
        LogUtils.LOGI(TAG, "Conference render manager initialized");
    }

    @Override
    public EglBase getEglBase() {
        return renderer.getEglBase();
    }

    /**
     * Resets all per-conference state on the GL thread and registers suppliers in the GLContext as
     * lambdas, so the renderer reads the current moderation, fullscreen and game values each time
     * instead of a snapshot. It then rebuilds the cell list from scratch and discards every old
     * remote Cell, unlike syncParticipants. Remote tracks already in videoTracks are not stopped,
     * so updateCell attaches them to the new cells.
     */
    @Override
    public void prepareForConference(List<Participant> participantList) {
        surface.queueEvent(() -> {
            GLContext glContext = renderer.getGLContext();
            glContext.setAttribute("remote_pause_frame_listener", (Runnable) callback::participantFramePaused);
            fullscreenParticipantId = null;
            moderationEnabled = false;
            gameModel = null;
            kickState.reset();
            model.setMutedMic(glContext, false);
            model.setCameraSwitching(glContext, false);
            model.setCameraFront(glContext, true);
            model.setModerationEnabled(glContext, g -> moderationEnabled);
            model.setFullscreenMode(glContext, g -> fullscreenParticipantId != null);
            glContext.setAttribute("game_model", (ValueSupplier<GameModel>) g -> gameModel);
            // True only while a game is set and its config is horizontal; gameModel is read once
            // into a local so the null check and the call see the same value.
            glContext.setAttribute("game_orientation", (ValueSupplier<Boolean>) g -> {
                GameModel currentGameModel = gameModel;
                return currentGameModel != null && currentGameModel.getGameConfig().isHorizontal();
            });
            participants.clear();
            participants.put(localParticipantId, localCell);
            cells[0] = localParticipantId;
            // i counts filled slots; list entries past the last slot are skipped, but the loop
            // still runs to the end.
            int i = 1;
            for (Participant p : participantList) {
                if (i < cells.length) {
                    participants.put(p.getId(), new Cell(resourceLoader, p, roomModel));
                    cells[i] = p.getId();
                    i++;
                }
            }
            // The local track is kept, but any image shared on it is dropped for the new
            // conference.
            if (localTrackModel != null) {
                localTrackModel.disposeImage();
            }
            updateCellsMapping();
        });
    }

    /**
     * Shrinks the grid to the local cell alone: syncing with an empty list treats every remote
     * participant as departed and stops their tracks.
     */
    @Override
    public void waitOffer() {
        syncParticipants(Collections.emptyList());
    }

    /**
     * Rebuilds participants from the given list and reuses the Cell of each participant still
     * present, so avatar loading, program and moderation flags carry over; only its Participant is
     * replaced. Cells left in oldParticipants belong to departed participants, and their tracks
     * are stopped. Example: old {L, A, B} and new list [B, C] give cells [L, B, C], reuse B's
     * cell, create C's and stop A's track.
     */
    @Override
    public void syncParticipants(List<Participant> participantsList) {
        surface.queueEvent(() -> {
            // The old map is kept so that matched cells can be removed from it one by one, leaving
            // only the departed ones.
            Map<Long, Cell> oldParticipants = participants;
            participants = new HashMap<>();
            participants.put(localParticipantId, localCell);
            cells[0] = localParticipantId;
            int i = 1;
            for (Participant p : participantsList) {
                if (i == cells.length) {
                    break;
                }
                Long id = p.getId();
                Cell cell = oldParticipants.remove(id);
                if (cell != null) {
                    cell.setParticipant(p);
                } else {
                    cell = new Cell(resourceLoader, p, roomModel);
                }
                cells[i] = id;
                participants.put(id, cell);
                i++;
            }
            // The local id is skipped because it stays in the old map and has no entry in
            // videoTracks.
            for (Long id : oldParticipants.keySet()) {
                if (!id.equals(localParticipantId)) {
                    stopRenderParticipantTrackInternal(id, null);
                }
            }
            updateCellsMapping();
        });
    }

    /**
     * Recomputes which participant is drawn in each cell number from 0 to count-1 and pushes each
     * cell and its track into the model. Without fullscreen, or when the local participant is
     * fullscreen, numbers follow the cells array. Otherwise the fullscreen participant gets 0, the
     * local one 1 and the rest 2 onward in array order: with cells [L, A, B, C] and B fullscreen,
     * the numbering is B, L, A, C. Both maps are cleared first, so getCellNum returns -1 for
     * anyone not placed.
     */
    private void updateCellsMapping() {
        GLContext context = renderer.getGLContext();
        int count = participants.size();
        model.setParticipantsCount(context, count);
        // A fullscreen participant who has left is dropped; otherwise updateCell would look up a
        // Cell that does not exist.
        if (fullscreenParticipantId != null && !participants.containsKey(fullscreenParticipantId)) {
            fullscreenParticipantId = null;
        }
        cellsMapping.clear();
        cellParticipants.clear();
        if (fullscreenParticipantId == null || localParticipantId.equals(fullscreenParticipantId)) {
            // Walks the slots from last to first; the resulting numbers are the same as in forward
            // order.
            for (int i = count - 1; i >= 0; i--) {
                updateCell(context, i, cells[i]);
            }
        } else {
            // Fullscreen participant goes first, the local one second, the rest follow
            updateCell(context, 0, fullscreenParticipantId);
            updateCell(context, 1, localParticipantId);
            int nextCellNumber = 2;
            for (int i = 0; i < count; ++i) {
                Long id = cells[i];
                if (!id.equals(localParticipantId) && !id.equals(fullscreenParticipantId)) {
                    updateCell(context, nextCellNumber++, id);
                }
            }
        }
    }


    /**
     * Records the number in both maps, flags the cell as fullscreen only for the fullscreen
     * participant, and hands the model the cell with its track. The local participant uses
     * localTrackModel and others use videoTracks, which gives null when no track is rendering yet.
     * participants must contain id, because the cell is dereferenced.
     */
    private void updateCell(GLContext context, int number, Long id) {
        // Mapping is kept in both directions: cell number -> participant id and participant id -> cell number
        cellParticipants.put((long) number, id);
        cellsMapping.put(id, (long) number);
        Cell cell = participants.get(id);
        cell.setFullscreen(id.equals(fullscreenParticipantId));
        model.setCell(context, number, cell);
        VideoTrackModel videoTrackModel = localParticipantId.equals(id) ? localTrackModel : videoTracks.get(id);
        model.setVideoTrack(context, number, videoTrackModel);
    }

    /**
     * Replaces the local track model, which always gets track id 0. If the local cell has no
     * number yet, the model is pushed later by updateCell.
     */
    @Override
    public void renderLocalTrack(VideoTrack videoTrack) {
        surface.queueEvent(() -> {
            if (localTrackModel != null) {
                localTrackModel.dispose();
            }
            localTrackModel = new VideoTrackModel(CompositeRenderManager.this, 0L, videoTrack);
            int number = getCellNum(localParticipantId);
            if (number >= 0) {
                model.setVideoTrack(renderer.getGLContext(), number, localTrackModel);
            }
        });
    }

    /**
     * Any previous track of this participant is stopped whatever its id, so each participant keeps
     * at most one model. The new model is stored even without a cell number, and a later
     * updateCellsMapping binds it.
     */
    @Override
    public void renderParticipantTrack(long participantId, long trackId, VideoTrack videoTrack) {
        surface.queueEvent(() -> {
            stopRenderParticipantTrackInternal(participantId, null);
            VideoTrackModel videoTrackModel = new VideoTrackModel(CompositeRenderManager.this, trackId, videoTrack);
            videoTracks.put(participantId, videoTrackModel);
            int number = getCellNum(participantId);
            if (number >= 0) {
                model.setVideoTrack(renderer.getGLContext(), number, videoTrackModel);
            }
        });
    }

    /**
     * Stops the track only if the stored model has this trackId, so a late stop for an older track
     * leaves a newer one in place.
     */
    @Override
    public void stopRenderParticipantTrack(long participantId, long trackId) {
        surface.queueEvent(() -> stopRenderParticipantTrackInternal(participantId, trackId));
    }

    /**
     * Disposes every remote track model and empties the map.
     */
    @Override
    public void stopRenderAllParticipantTracks() {
        surface.queueEvent(this::stopRenderAllParticipantTracksInternal);
    }

    @Override
    public void startSwitchCamera() {
        surface.queueEvent(() -> model.setCameraSwitching(renderer.getGLContext(), true));
    }

    /**
     * The switching flag and the camera facing are set in the same queued task.
     */
    @Override
    public void endSwitchCamera(boolean front) {
        surface.queueEvent(() -> {
            GLContext context = renderer.getGLContext();
            model.setCameraSwitching(context, false);
            model.setCameraFront(context, front);
        });
    }

    @Override
    public void setMutedMicIconVisible(boolean visible) {
        surface.queueEvent(() -> model.setMutedMic(renderer.getGLContext(), visible));
    }

    /**
     * Acts only while a local track exists. The bitmap replaces any earlier image on that track,
     * and the local participant becomes fullscreen so the image is shown enlarged. Without a local
     * track the bitmap is ignored.
     */
    @Override
    public void handleSharedImage(Bitmap bitmap) {
        surface.queueEvent(() -> {
            if (localTrackModel != null) {
                localTrackModel.disposeImage();
                localTrackModel.setImage(new GLTextureImage.ImageModelImpl(bitmap));
                fullscreenParticipantId = localParticipantId;
                updateCellsMapping();
            }
        });
    }

    /**
     * Drops the shared image but leaves fullscreenParticipantId unchanged; the remap pushes the
     * cells again.
     */
    @Override
    public void cancelShareImage() {
        surface.queueEvent(() -> {
            if (localTrackModel != null) {
                localTrackModel.disposeImage();
                updateCellsMapping();
            }
        });
    }

    /**
     * null returns to the normal grid; an id not in participants is reset to null by
     * updateCellsMapping.
     */
    @Override
    public void fullscreenChanged(Long id) {
        surface.queueEvent(() -> {
            fullscreenParticipantId = id;
            updateCellsMapping();
        });
    }

    /**
     * The game model is read through the suppliers registered in prepareForConference; the remap
     * pushes the cells again.
     */
    @Override
    public void setGameMode(GameModel gameModel) {
        surface.queueEvent(() -> {
            this.gameModel = gameModel;
            updateCellsMapping();
        });
    }

    /**
     * Chunks are collected in a ChunkImageModel stored as the track's image, created on the first
     * chunk. If the participant has no track, the callback is told at once and nothing is stored.
     * The cells are remapped only when receiveChunk returns true. The image is cast, so it must be
     * a ChunkImageModel or null.
     */
    @Override
    public void receiveParticipantChunkImage(long participantId, Integer number, Integer max, String data,
                                             RoomContract.RenderManager.ChunkImageCallback callback) {
        surface.queueEvent(() -> {
            VideoTrackModel track = videoTracks.get(participantId);
            if (track == null) {
                callback.failParticipantMissed();
            } else {
                ChunkImageModel model = (ChunkImageModel) track.getImage();
                if (model == null) {
                    model = new ChunkImageModel();
                    track.setImage(model);
                }
                if (model.receiveChunk(number, max, data, callback)) {
                    updateCellsMapping();
                }
            }
        });
    }

    /**
     * Without a track there is no image to hide, and the cells are left as they are.
     */
    @Override
    public void hideParticipantImage(long participantId) {
        surface.queueEvent(() -> {
            VideoTrackModel track = videoTracks.get(participantId);
            if (track != null) {
                track.disposeImage();
                updateCellsMapping();
            }
        });
    }

    /**
     * isProduction returns true, so this returns before queuing anything. Otherwise the speaker
     * flag moves from the previous speaker to the new one, and each cell is pushed again only if
     * it still has a number.
     */
    @Override
    public void dominantSpeakerChanged(long participantId) {
        if (isProduction()) {
            return;
        }
        surface.queueEvent(() -> {
            Cell cell;
            if (dominantSpeakerId != null) {
                cell = participants.get(dominantSpeakerId);
                int cellNum = getCellNum(dominantSpeakerId);
                if (cell != null && cellNum >= 0) {
                    cell.setDominantSpeaker(false);
                    model.setCell(renderer.getGLContext(), cellNum, cell);
                }
            }
            dominantSpeakerId = participantId;
            cell = participants.get(participantId);
            int cellNum = getCellNum(participantId);
            if (cell != null && cellNum >= 0) {
                cell.setDominantSpeaker(true);
                model.setCell(renderer.getGLContext(), cellNum, cell);
            }
        });
    }

    @Override
    public void newPendingFrame() {

    }

    /**
     * Only the "program" property changes Cell state; the cell is pushed again only when the
     * participant has a number.
     */
    @Override
    public void changeParticipantProperty(long participantId, String propertyName, String value) {
        surface.queueEvent(() -> {
            Cell cell = participants.get(participantId);
            int cellNum = getCellNum(participantId);
            if (cell != null && cellNum >= 0) {
                cell.setProperty(propertyName, value);
                model.setCell(renderer.getGLContext(), cellNum, cell);
            }
        });
    }

    /**
     * For the local participant the flag is stored inverted as moderationEnabled, read by the
     * renderer through its supplier; for others the cell flag is set and pushed. participantId
     * must not be null, because equals is called on it.
     */
    @Override
    public void needModerate(Long participantId, boolean needModerate) {
        surface.queueEvent(() -> {
            if (participantId.equals(localParticipantId)) {
                moderationEnabled = !needModerate;
            } else {
                Cell cell = participants.get(participantId);
                int cellNum = getCellNum(participantId);
                if (cell != null && cellNum >= 0) {
                    cell.setNeedModerate(needModerate);
                    model.setCell(renderer.getGLContext(), cellNum, cell);
                }
            }
        });
    }

    /**
     * Tears down on the GL thread in order: remote tracks, the local track model, then the
     * renderer. The cells and participant maps are kept.
     */
    @Override
    public void destroy() {
        surface.queueEvent(() -> {
            stopRenderAllParticipantTracksInternal();
            if (localTrackModel != null) {
                localTrackModel.dispose();
                localTrackModel = null;
            }
            renderer.dispose();
        });
    }

    /**
     * A null expectedTrackId matches any track. On a match the model is removed and disposed, and
     * its cell, if it has a number, is told to show no track.
     */
    private void stopRenderParticipantTrackInternal(long participantId, Long expectedTrackId) {
        VideoTrackModel videoTrack;
        videoTrack = videoTracks.get(participantId);
        if (videoTrack != null && (expectedTrackId == null || expectedTrackId == videoTrack.getTrackId())) {
            videoTracks.remove(participantId);
            videoTrack.dispose();
            int number = getCellNum(participantId);
            if (number >= 0) {
                model.setVideoTrack(renderer.getGLContext(), number, null);
            }
        }
    }

    private void stopRenderAllParticipantTracksInternal() {
        for (VideoTrackModel videoTrack : videoTracks.values()) {
            videoTrack.dispose();
        }
        videoTracks.clear();
    }

    /**
     * -1 means no cell; callers check number >= 0 before touching the model.
     */
    private int getCellNum(Long id) {
        Long val = cellsMapping.get(id);
        return val == null ? -1 : val.intValue();
    }

    /**
     * Looks up the participant by cell number through cellParticipants; returns null for a touch
     * outside any cell or a number with no participant.
     */
    private Cell getCell(Integer cellNum) {
        if (cellNum == null) {
            return null;
        }
        Long id = cellParticipants.get(cellNum.longValue());
        return id != null ? participants.get(id) : null;
    }

    /**
     * Gesture handlers find the target on the caller's thread, and handleAction queues the action
     * to the GL thread. A touch outside every action viewport does nothing.
     */
    @Override
    public void handleSingleTapOnSurface(float x, float y) {
        Action.Target target = getTarget(x, y);
        if (target != null) {
            handleAction(new Action(Action.Type.singleTap, target));
        }
    }

    @Override
    public void handleLongPressOnSurface(float x, float y) {
        Action.Target target = getTarget(x, y);
        if (target != null) {
            handleAction(new Action(Action.Type.longPress, target));
        }
    }

    @Override
    public void handleDoubleTapOnSurface(float x, float y) {
        Action.Target target = getTarget(x, y);
        if (target != null) {
            handleAction(new Action(Action.Type.doubleClick, target));
        }
    }

    /**
     * Both ends of the fling must hit an action viewport; otherwise it is ignored.
     */
    @Override
    public void handleFlingOnSurface(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Action.Target start = getTarget(e1.getX(), e1.getY());
        Action.Target end = getTarget(e2.getX(), e2.getY());
        if (start != null && end != null) {
            handleAction(new Action(Action.Type.fling, start, end));
        }
    }

    /**
     * Returns null until the renderer has a GL context. Cell-bound actions carry the cell number
     * as a suffix: "profile_cell_3" gives action "profile" and cell 3. Other actions keep their
     * full name and get no cell number.
     */
    private Action.Target getTarget(float x, float y) {
        if (!renderer.isGLContext()) {
            return null;
        }
        GLViewPortListener.ActionViewPort actionViewPort =
                GLViewPortListener.getActionViewPort(renderer.getGLContext(), x, y);
        if (actionViewPort == null) {
            return null;
        }
        // Cell-bound actions are named "<action>_cell_<number>"
        String v = actionViewPort.action.toString();
        int p;
        if ((p = v.indexOf("_cell_")) >= 0) {
            Integer cellNum = Integer.parseInt(v.substring(p + "_cell_".length()));
            return new Action.Target(x, y, v.substring(0, p), actionViewPort.viewPort, cellNum);
        }
        return new Action.Target(x, y, actionViewPort.action, actionViewPort.viewPort, null);
    }

    /**
     * Dispatches by gesture type on the GL thread, where cells and participants are consistent. A
     * single tap uses the viewport's action name. A double tap toggles mute on the local cell and
     * feeds the kick counter on others. A long press on the local cell switches the camera.
     */
    private void handleAction(Action action) {
        LogUtils.LOGD(TAG, "Handle action: " + action);
        surface.queueEvent(() -> {
            switch (action.type) {
                case singleTap:
                    String actionName = action.startTarget.action.toString();
                    switch (actionName) {
                        case "profile": {
                            // The profile opens only from the local cell, and only if the config
                            // allows it for the layout: zoomSelf while someone is fullscreen,
                            // alone otherwise.
                            ProfileConfig profileConfig = config.getProfileConfig();
                            if (fullscreenParticipantId != null) {
                                if (!profileConfig.isZoomSelfEnabled()) {
                                    break;
                                }
                            } else if (!profileConfig.isAloneEnabled()) {
                                break;
                            }
                            Cell cell = getCell(action.startTarget.cellNum);
                            if (cell != null && localParticipantId.equals(cell.participantId)) {
                                callback.profileAction();
                            }
                            break;
                        }
                        case "moderation_no": {
                            Cell cell = getCell(action.startTarget.cellNum);
                            if (cell != null && !localParticipantId.equals(cell.participantId)) {
                                callback.moderateParticipant(cell.participantId, false);
                            }
                            break;
                        }
                        case "moderation_yes": {
                            Cell cell = getCell(action.startTarget.cellNum);
                            if (cell != null && !localParticipantId.equals(cell.participantId)) {
                                callback.moderateParticipant(cell.participantId, true);
                            }
                            break;
                        }
                        case "close_game": {
                            callback.stopGame();
                            break;
                        }
                        // Any other action name on a cell reports a plain participant click;
                        // actions with no cell do nothing.
                        default: {
                            Cell cell = getCell(action.startTarget.cellNum);
                            if (cell != null) {
                                callback.onConferenceParticipantClick(cell.participantId);
                            }
                        }
                    }
                    break;
                case doubleClick:
                    Cell cell = getCell(action.startTarget.cellNum);
                    if (cell != null) {
                        if (cell.local) {
                            callback.onSwitchAudioMute(BusinessAnalyticsTracker.ConferenceActionSource.gesture, false);
                        } else {
                            // A kick is requested only after the counter decides enough double
                            // taps were made on this participant.
                            kickState.click(cell.participantId);
                            if (kickState.mustKick()) {
                                callback.kickParticipant(cell.participantId);
                                kickState.reset();
                            }
                        }
                    }
                    break;
                case longPress:
                    cell = getCell(action.startTarget.cellNum);
                    if (cell != null && cell.local) {
                        callback.onSwitchCamera(BusinessAnalyticsTracker.ConferenceActionSource.gesture, false);
                    }
                    break;
                // Runs only when isProduction is false: a fling within one cell cycles that cell's
                // drawing program, and a fling across two cells swaps them.
                case fling:
                    if (!isProduction()) {
                        if (action.startTarget.cellNum == null || action.endTarget.cellNum == null) {
                            break;
                        }
                        if (action.startTarget.cellNum.equals(action.endTarget.cellNum)) {
                            int cellNum = action.startTarget.cellNum;
                            // Here the cell number is used directly as an index into cells.
                            Long participantId = cells[cellNum];
                            cell = participants.get(participantId);
                            String program = getNextProgram(cell.program);
                            cell.setProgram(program);
                            model.setCell(renderer.getGLContext(), cellNum, cell);
                            callback.changeParticipantProperty(participantId, "program", program);
                        } else {
                            Cell startCell = getCell(action.startTarget.cellNum);
                            Cell endCell = getCell(action.endTarget.cellNum);
                            if (startCell != null && endCell != null) {
                                // Swapping the two ids in cells and remapping moves both
                                // participants, along with their tracks, to the other's cell
                                // number.
                                cells[action.startTarget.cellNum] = endCell.participantId;
                                cells[action.endTarget.cellNum] = startCell.participantId;
                                updateCellsMapping();
                            }
                        }
                    }
                default:
            }
        });
    }

    /**
     * Cycles rgb to sepia to saturation and back to rgb; any other value, null included, gives
     * rgb.
     */
    private String getNextProgram(String program) {
        if ("program_draw_frame_rgb".equals(program)) {
            return "program_draw_frame_sepia";
        } else if ("program_draw_frame_sepia".equals(program)) {
            return "program_draw_frame_saturation";
        }
        return "program_draw_frame_rgb";
    }

    /**
     * Constant true; dominantSpeakerChanged and the fling branch are skipped while it holds.
     */
    private static boolean isProduction() {
        return true;
    }

    /**
     * Per-participant state read by the renderer through CellModel and visitProperties: drawing
     * program, moderation, dominant speaker and fullscreen flags, and a circular avatar texture
     * loaded from the user's avatar id. syncParticipants can swap in a new Participant while the
     * Cell and its avatar stay.
     */
    static class Cell implements CellModel {
        private final long participantId;
        private Participant participant;
        private String program;
        private ResourcesLoader resourcesLoader;
        private GLTextureImage.ImageModelImpl avatarImageModel;
        private Long avatarLoadingId;
        private boolean needModerate;
        private UserProfileSupplier userProfileSupplier;
        private boolean speaker;
        private boolean fullscreen;
        private final boolean local;

        /**
         * New cells start with an empty avatar image and the rgb program.
         */
        private Cell(ResourcesLoader resourcesLoader, boolean local, Participant participant,
                     UserProfileSupplier userProfileSupplier) {
            this.resourcesLoader = resourcesLoader;
            this.local = local;
            this.participantId = participant.getId();
            this.participant = participant;
            this.userProfileSupplier = userProfileSupplier;
            avatarImageModel = new GLTextureImage.ImageModelImpl(null);
            setProgram("program_draw_frame_rgb");
        }

        /**
         * Remote cell: its user data is looked up in the room model by participant id on each
         * call.
         */
        private Cell(ResourcesLoader resourcesLoader, Participant participant, RoomContract.IRoomModel roomModel) {
            this(resourcesLoader, false, participant, () -> roomModel.getUserBean(participant.getId()));
        }

        @Override
        public long getParticipantId() {
            return participant.getId();
        }

        /**
         * Returns the current user bean and, as a side effect, starts an asynchronous avatar load
         * whenever the avatar id differs from the last one requested, disposing the old image
         * first. avatarLoadingId is set before the load, so repeated calls during it start no
         * second load. Returns null when there is no supplier or no bean.
         */
        @Override
        public UserBean getUserBean() {
            UserProfileSupplier userProfileSupplier = this.userProfileSupplier;
            if (userProfileSupplier == null) {
                return null;
            }
            UserBean ub = userProfileSupplier.getUserBean();
            if (ub == null) {
                return null;
            }
            Long avatarId = ub.getAvatarId();
            // Reload the avatar only when it has changed
            if (avatarId != null && !avatarId.equals(avatarLoadingId)) {
                avatarLoadingId = avatarId;
                avatarImageModel.dispose();
                ResourceId resId = new ResourceId(1, avatarId, 50);
                resourcesLoader.loadBitmap(resId, new ResourceLoadCallbackAdapter<Bitmap>() {
                    @Override
                    public void loadCompleted(ResourceId id, Bitmap resource) {
                        LogUtils.LOGD(TAG, "Avatar loaded " + id);
                        // The loaded bitmap is cropped to a circle before it goes into the texture
                        // model.
                        avatarImageModel.setBitmap(BitmapUtil.cropCircleBitmap(resource));
                    }

                    @Override
                    public void onLoadError(ResourceId id) {
                        LogUtils.LOGE(TAG, "Avatar loaded error " + id);
                    }
                });
            }
            return ub;
        }

        @Override
        public GLTextureImage.ImageModel getAvatarImageModel() {
            return avatarImageModel;
        }

        /**
         * A participant "name" property takes priority; otherwise the first name is used only when
         * the user bean has the ProfileUpdated option set, and null is returned if not.
         */
        @Override
        public String getName() {
            Map<String, Object> properties = participant.getProperties();
            if (properties != null) {
                String name = (String) properties.get("name");
                if (name != null) {
                    return name;
                }
            }
            UserBean ub = getUserBean();
            return ub != null && ub.isOptionSet(UserOption.ProfileUpdated.bitNum) ? ub.getFirstName() : null;
        }

        @Override
        public boolean isNeedModerate() {
            return needModerate;
        }

        @Override
        public boolean isLocal() {
            return local;
        }

        private void setParticipant(Participant participant) {
            this.participant = participant;
        }

        private void setProgram(String program) {
            this.program = program;
        }

        private void setNeedModerate(boolean needModerate) {
            this.needModerate = needModerate;
        }

        /**
         * Only "program" is stored; any other property name is ignored.
         */
        private void setProperty(String property, Object value) {
            if ("program".equals(property)) {
                this.program = String.valueOf(value);
            }
        }

        private void setDominantSpeaker(boolean dominantSpeaker) {
            this.speaker = dominantSpeaker;
        }

        private void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        /**
         * Reports cell state to the renderer as named values. Each participant property is visited
         * as "property_" plus its key, with its value as text. "property_name" is first visited
         * with null, so a participant "name" property visited later can supply it.
         */
        void visitProperties(CellPropertyVisitor visitor) {
            visitor.visit("local", local);
            visitor.visit("state", participant.getState().name());
            visitor.visit("speaker", speaker);
            visitor.visit("fullscreen", fullscreen);
            visitor.visit("need_moderate", needModerate);
            visitor.visit("program", program);
            visitor.visit("property_name", null);
            visitor.visit("cell", this);
            visitor.visit("avatar", avatarImageModel);
            Map<String, Object> properties = participant.getProperties();
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    visitor.visit("property_" + entry.getKey(), entry.getValue().toString());
                }
            }
        }

        interface UserProfileSupplier {
            UserBean getUserBean();
        }

        interface CellPropertyVisitor {
            void visit(String name, Object value);
        }
    }
}
