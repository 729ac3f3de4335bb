/*
 * Runs the connected phase of a room conference for the presenter. It sends and receives JSON
 * messages over a WebRTC data channel. To share a gallery image, it encodes the image as Base64
 * JPEG, splits it into chunks and sends them on a background thread; incoming chunks are handed to
 * the render manager for reassembly. Clicks on participants toggle a fullscreen zoom, which first
 * needs a paid service check, and a click while an image is shared cancels the share. A generation
 * counter, checked under a lock, lets a cancel or a newer share stop an older sending thread
 * between chunks.
 */
package com.rennenor.videochat.ui.room;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.videchat.model.conference.Bitrate;
import com.ralvilin.videchat.model.conference.CaptureConstraint;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.Kick;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionRequestBean;
import com.ralvilin.videchat.model.request.room.moderate.ModerateParticipantRequestBean;
import com.ralvilin.videchat.model.services.UserServiceType;
import com.rennenor.videochat.conference.ConferenceApiUtil;
import com.rennenor.videochat.config.ImageScaleConfig;
import com.rennenor.videochat.config.ShareImageConfig;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

/**
 * Connected state of the room presenter; it holds no room data itself and works through the
 * presenter's models, managers, listener and bus.
 */
final class PresenterConnectedState extends APresenterConferenceState {

    /**
     * Guards both the generation check plus chunk send and the cancel path, so a cancel cannot
     * slip in between a sending thread's check and its send.
     */
    private final Object shareImageLock = new Object();
    /**
     * Each new share and each cancel increments this; a sending thread keeps the value it got at
     * its start and stops once the counter has moved past it.
     */
    private final AtomicInteger shareImageGeneration = new AtomicInteger();

    PresenterConnectedState(RoomPresenter presenter) {
        super(RoomPresenterState.Connected, presenter);
    }

    @Override
    public void sendMessageToDataChannel(JSONObject data, Consumer<Boolean> consumer) {
        logInfo("Send message to data channel");
        boolean result = false;
        try {
            final JSONObject json = new JSONObject()
                .put("colibriClass", "EndpointMessage")
                .put("to", "")
                .put("msgPayload", data.toString());

            // Sent with the binary flag false, because the receiving side skips binary buffers and
            // decodes text as UTF-8.
            final ByteBuffer buffer = ByteBuffer.wrap(json.toString().getBytes());
            result = presenter.mediaManager.sendMessageToDataChannel(new DataChannel.Buffer(buffer, false));
        } catch (JSONException e) {
            LogUtils.LOGE(TAG, "Error while send message to data channel: " + data, e);
        }

        // The consumer is called even after a JSONException, with false; a checked exception it
        // throws is rethrown unchecked to the caller.
        try {
            consumer.accept(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void galleryAction() {
        // The analytics source reflects whether the conference was already in fullscreen when the
        // gallery was opened.
        final BusinessAnalyticsTracker.SharePhotoSource source = presenter.roomModel.isConferenceFullscreen()
            ? BusinessAnalyticsTracker.SharePhotoSource.zoomSelf : BusinessAnalyticsTracker.SharePhotoSource.notAlone;
        logInfo("Open gallery for select to sharing from: {}", source);

        presenter.listener.showGallery(source);
        presenter.roomModel.startLeaveApplication();
        final ImageScaleConfig imageScaleConfig = presenter.config.getShareImageConfig().getImageScaleConfig();
        // The picked bitmap is scaled into the configured width and height and then routed back
        // through the presenter's handleShareImage; a failure only notifies the listener.
        presenter.view.showSelectImageFromGallery(
            BusinessAnalyticsTracker.OpenGalleryFeature.sharePhoto,
            imageScaleConfig.getScaleImageIntoWidth(),
            imageScaleConfig.getScaleImageIntoHeight()
        ).subscribe(
            presenter::handleShareImage, throwable -> presenter.listener.galleryObtainError()
        );
    }

    @Override
    public void handleShareImage(Bitmap image) {
        logInfo("Handle share image: {}x{}", image.getWidth(), image.getHeight());
        final long startTimeMillis = System.currentTimeMillis();
        // Marks this share as the latest; compared before every chunk below.
        final int generation = shareImageGeneration.incrementAndGet();

        final ShareImageConfig shareImageConfig = presenter.config.getShareImageConfig();
        final ImageScaleConfig imageScaleConfig = shareImageConfig.getImageScaleConfig();
        final ShareImageConfig.SerializeConfig serializeConfig = shareImageConfig.getSerializeConfig();

        final int maxLengthOfDataPerPacket = serializeConfig.getNumberOfCharactersPerPacket();
        final long delayBetweenPackets = serializeConfig.getPacketDelay();
        final Long localUserId = presenter.roomModel.getLocalUserBean().getId();
        // Records whether the local user already held fullscreen before the share forced it. A
        // click uses this later to decide whether cancelling also leaves fullscreen.
        final boolean isSameAsFullscreen = localUserId.equals(presenter.roomModel.getConferenceFullscreenParticipantId());
        // show local user
        presenter.roomModel.setConferenceFullscreenParticipantId(localUserId);
        // The mode is only set when it is null, so a second share on top of a running one keeps
        // the mode of the first.
        if (presenter.roomModel.getShareImageMode() == null) {
            presenter.roomModel.setShareImageMode(isSameAsFullscreen);
        }
        // The image is rendered locally on the calling thread before any network work starts.
        presenter.renderManager.handleSharedImage(image);
        presenter.presentationController.fullscreenChanged();

        // Compression and sending run on a new thread because the loop sleeps between packets.
        new Thread(() -> {
            try {
                final ByteArrayOutputStream out = new ByteArrayOutputStream(maxLengthOfDataPerPacket);
                image.compress(
                    Bitmap.CompressFormat.JPEG,
                    imageScaleConfig.getJpegCompressionLevel(),
                    out
                );
                final String fullImageBase64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

                // Ceiling division: 25,000 characters with 10,000 per packet gives 2 + 1 = 3
                // chunks, covering 0–10,000, 10,000–20,000 and 20,000–25,000.
                final int totalIndexes = fullImageBase64.length() / maxLengthOfDataPerPacket
                    + (fullImageBase64.length() % maxLengthOfDataPerPacket > 0 ? 1 : 0);
                // Holds -1 until a chunk fails, then the index of the first failing chunk.
                final AtomicInteger errorIndex = new AtomicInteger(-1);

                // at least one chunk is always sent
                int i = 0;
                // The do-while sends chunk 0 even when totalIndexes is 0, i.e. an empty chunk for
                // an empty string.
                do {
                    synchronized (shareImageLock) {
                        // Returning here ends the thread without any success or error report to
                        // the listener.
                        if (shareImageGeneration.get() != generation) {
                            return; // a newer share or a cancel replaced this one
                        }
                        sendChunkToDataChannel(
                            i,
                            totalIndexes,
                            fullImageBase64.substring(
                                i * maxLengthOfDataPerPacket, // from
                                Math.min((i + 1) * maxLengthOfDataPerPacket, fullImageBase64.length()) // to
                            ),
                            errorIndex
                        );
                    }
                    // No delay follows the last chunk, so total waiting is (totalIndexes - 1) ×
                    // delay.
                    if (i + 1 < totalIndexes) {
                        try {
                            // An interrupt is swallowed and the loop goes straight on to the next
                            // chunk.
                            Thread.sleep(delayBetweenPackets);
                        } catch (InterruptedException ex) {
                            // nop
                        }
                    }
                    i++;
                } while (i < totalIndexes);
                // A failing chunk does not stop the loop; every chunk is still sent and only the
                // first failing index is reported.
                final int index = errorIndex.get();
                if (index == -1) {
                    // The elapsed time covers compression, encoding, every send and every delay.
                    presenter.listener.galleryShowStarted(
                        totalIndexes,
                        delayBetweenPackets,
                        maxLengthOfDataPerPacket,
                        System.currentTimeMillis() - startTimeMillis
                    );
                } else {
                    presenter.listener.galleryShowError(
                        totalIndexes,
                        delayBetweenPackets,
                        maxLengthOfDataPerPacket,
                        index
                    );
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "Error while send share image", e);
                // Any exception in compression, encoding or sending is reported with 0 chunks and
                // failing index 1.
                presenter.listener.galleryShowError(
                    0,
                    delayBetweenPackets,
                    maxLengthOfDataPerPacket,
                    1
                );
            }
        }).start();
    }

    /**
     * Sends one chunk through the presenter with the same event name the receiver matches on. A
     * failure, reported through the consumer or by a JSONException, is recorded only if no earlier
     * chunk has failed.
     */
    private void sendChunkToDataChannel(int index, int totalIndexes, String data, AtomicInteger errorIndex) {
        try {
            presenter.sendMessageToDataChannel(
                new JSONObject()
                    .put("version", "1")
                    .put("event", "setPreviewPhoto")
                    .put("index", index)
                    .put("totalIndexes", totalIndexes)
                    .put("base64", data),
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // The -1 check keeps the first failing index rather than the latest.
                        if (!result && errorIndex.get() == -1) {
                            errorIndex.set(index);
                        }
                    }
                }
            );
        } catch (JSONException e) {
            if (errorIndex.get() == -1) {
                errorIndex.set(index);
            }
        }
    }

    @Override
    public void onDataChannelMessage(DataChannel.Buffer message) {
        // Only text buffers are handled, matching the non-binary buffers this class sends.
        if (message.binary) {
            LogUtils.LOGW(TAG, "Skip binary data channel message.");
            return;
        }
        logInfo("Handle data channel message");
        // Copies the buffer's remaining bytes; a parse failure is logged and the message dropped.
        final byte[] data = new byte[message.data.remaining()];
        message.data.get(data);
        try {
            final String dataString = new String(data, "UTF-8");
            handleDataChannelMessage(new JSONObject(dataString));
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Error while parse data channel message", e);
        }
    }

    /**
     * Dispatches on colibriClass, and unknown classes and events are ignored. For EndpointMessage,
     * a missing or blank "to" is accepted, while any other "to" must equal the signed-in user's
     * id. The inner msgPayload string is parsed a second time, mirroring the envelope built in
     * sendMessageToDataChannel.
     */
    private void handleDataChannelMessage(JSONObject json) {
        try {
            final String colibriClass = json.getString("colibriClass");
            if ("DominantSpeakerEndpointChangeEvent".equals(colibriClass)) {
                // The dominant speaker endpoint arrives as a string and is parsed to a long
                // participant id.
                final long from = Long.parseLong(json.getString("dominantSpeakerEndpoint"));
                presenter.renderManager.dominantSpeakerChanged(from);
            } else if ("EndpointMessage".equals(colibriClass)) {
                if (json.has("to")) {
                    final String to = json.getString("to").trim();
                    if (!to.isEmpty() && Long.parseLong(to) != presenter.signModel.getUserBean().getId()) {
                        return; // message to other participant
                    }
                }
                final long from = Long.parseLong(json.getString("from"));
                final String msgPayload = json.getString("msgPayload");
                final JSONObject msgPayloadJson = new JSONObject(msgPayload);
                final String event = msgPayloadJson.getString("event");
                if ("property".equals(event)) {
                    final String property = msgPayloadJson.getString("key");
                    final String propertyValue = msgPayloadJson.getString("value");
                    presenter.renderManager.changeParticipantProperty(from, property, propertyValue);
                } else if ("setPreviewPhoto".equals(event)) {
                    final int index = msgPayloadJson.getInt("index");
                    final int totalIndexes = msgPayloadJson.getInt("totalIndexes");
                    final String base64 = msgPayloadJson.getString("base64");
                    receiveParticipantChunkImage(from, index, totalIndexes, base64);
                } else if ("removePreviewPhoto".equals(event)) {
                    presenter.renderManager.hideParticipantImage(from);
                }
            }
        } catch (Exception e) {
            // Only the offending JSON is logged, not the exception.
            LogUtils.LOGE(TAG, "Error while handle data channel message: " + json);
        }
    }

    /**
     * The packet size reported to analytics comes from local config, not from the sender. Each
     * callback turns a render-manager outcome into an analytics call: wrongImage reports the last
     * index, participantMissed reports index 0, and received does nothing.
     */
    private void receiveParticipantChunkImage(long participantId, Integer index, Integer totalIndexes, String data) {
        final int packetSize = presenter.config.getShareImageConfig().getSerializeConfig().getNumberOfCharactersPerPacket();
        presenter.renderManager.receiveParticipantChunkImage(participantId, index, totalIndexes, data, new RoomContract.RenderManager.ChunkImageCallback() {
            @Override
            public void buildSuccess(long duration) {
                presenter.listener.galleryShowReceived(totalIndexes, packetSize, duration);
            }

            @Override
            public void failParticipantMissed() {
                presenter.listener.galleryShowReceiveError(
                    BusinessAnalyticsTracker.GalleryShowError.participantMissed,
                    totalIndexes,
                    packetSize,
                    0
                );
            }

            @Override
            public void wrongImage() {
                presenter.listener.galleryShowReceiveError(
                    BusinessAnalyticsTracker.GalleryShowError.image,
                    totalIndexes,
                    packetSize,
                    totalIndexes - 1
                );
            }

            @Override
            public void wrongPacket(int index) {
                presenter.listener.galleryShowReceiveError(
                    BusinessAnalyticsTracker.GalleryShowError.packet,
                    totalIndexes,
                    packetSize,
                    index
                );
            }

            @Override
            public void received(int index) {
            }
        });
    }

    @Override
    public void startRemoteVideoTrack(Long id, Long streamId, VideoTrack videoTrack) {
        presenter.listener.startRemoteVideoTrack(id);
        presenter.renderManager.renderParticipantTrack(id, streamId, videoTrack);
    }

    @Override
    public void stopRemoteVideoTrack(Long id, Long streamId) {
        // The participant count is read before the track is stopped and passed to the listener
        // along with the id.
        int totalConferenceParticipants = presenter.userRoomsModel.getConferenceParticipants(presenter.roomModel.getRoomId());
        presenter.listener.stopRemoteVideoTrack(id, totalConferenceParticipants);
        presenter.renderManager.stopRenderParticipantTrack(id, streamId);
    }

    @Override
    public void statisticsReady(StatsReport[] reports) {
        // A null report array is ignored.
        if (reports != null) {
            logInfo("Handle ready statistics");
            presenter.roomModel.getStatsCollector().readyStatsReport(reports);
        }
    }

    /**
     * Does nothing when the feature flag is off or the local participant bean is missing.
     * Otherwise the caller needs option 1 on its participant bean or must be the room owner. The
     * kick, with reason 1 and a single user id, is serialized into a conference action and posted
     * on the bus in the background.
     */
    @Override
    public void kickParticipant(long userIdToKick) {
        if (!presenter.config.isConferenceKickByOwnerEnabled()) {
            return; // ignore
        }
        final ParticipantBean localParticipantBean = presenter.roomModel.getParticipantBean();
        if (localParticipantBean != null) {
            final boolean isModerator = localParticipantBean.isOptionSet(1);
            // Is current user owner
            final Long currentUserId = presenter.signModel.getUserBean().getId();
            if (isModerator || currentUserId.equals(presenter.roomModel.getRoomOwnerId())) {
                presenter.listener.kickUserFromRoomRequest(presenter.roomModel.getRoomId());

                final ConferenceActionBean action = new ConferenceActionBean();
                action.setConferenceId(presenter.roomModel.getConferenceId());
                action.setActionType(ConferenceAPI.Action.kickParticipants.name());

                final Kick kickParticipants = new Kick();
                kickParticipants.setReason(1);
                kickParticipants.setUserIds(Collections.singletonList(userIdToKick));
                action.setConferenceActionJSON(ConferenceApiUtil.serializeToJson(kickParticipants));

                final ConferenceActionRequestBean event = new ConferenceActionRequestBean();
                event.setConferenceAction(action);

                presenter.appBus.postOverBackground(event);
            }
        }
    }

    /**
     * Clicks are ignored while a game is active. Example: the local user A is zoomed on B and
     * shares an image. Fullscreen moves to A and the mode becomes false, because A was not in
     * fullscreen before. A click on A cancels the share, and since the stored fullscreen id A
     * equals the clicked id and the mode is false, fullscreen is switched off for A.
     */
    @Override
    public void onConferenceParticipantClick(final long remoteUserId) {
        logInfo("Handel click on conference participant: {}", remoteUserId);
        final long localUserId = presenter.roomModel.getLocalUserBean().getId();
        final boolean isSelf = (remoteUserId == localUserId);
        // The +1 counts the local user; allowClick needs at least one other participant and a
        // known clicked id.
        final int totalConferenceParticipants = presenter.roomModel.getConferenceOtherParticipants().size() + 1;
        final boolean containsRemoteId = isSelf || presenter.roomModel.getConferenceOtherParticipant(remoteUserId) != null;
        // Moderation applies when the clicked participant needs moderation and the local user does
        // not.
        final boolean moderation = !presenter.roomModel.isNeedModerate(localUserId) && presenter.roomModel.isNeedModerate(remoteUserId);
        final boolean allowClick = totalConferenceParticipants > 1 && containsRemoteId;
        boolean gameActive = presenter.roomModel.getGameModel() != null;

        if (gameActive) {
            return;
        }

        // Read before any cancel below, so later comparisons use the fullscreen id held at the
        // moment of the click.
        final Long fullscreenParticipantId = presenter.roomModel.getConferenceFullscreenParticipantId();

        if (fullscreenParticipantId == null) {
            if (allowClick) {
                switchOnFullscreen(remoteUserId, isSelf, totalConferenceParticipants, moderation, false);
            }
            return;
        }

        final Boolean shareImageMode = presenter.roomModel.getShareImageMode();
        if (shareImageMode != null) {
            logInfo("Cancel share image in fullscreen mode: {}", shareImageMode);
            presenter.roomModel.setShareImageMode(null);
            presenter.renderManager.cancelShareImage();
            // The generation bump and the removePreviewPhoto message happen under the lock, so no
            // chunk of the cancelled share can follow the removal message.
            synchronized (shareImageLock) {
                shareImageGeneration.incrementAndGet();
                try {
                    sendMessageToDataChannel(
                        new JSONObject()
                            .put("version", "1")
                            .put("event", "removePreviewPhoto"),
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean result) throws Exception {
                                // nop
                            }
                        }
                    );
                } catch (JSONException e) {
                    LogUtils.LOGE(TAG, "Error while send share image canceled", e);
                }
            }
            presenter.listener.galleryShowStopped();
        }

        // Clicking someone else after a cancel moves fullscreen to that participant instead of
        // leaving it.
        if (!fullscreenParticipantId.equals(remoteUserId) && allowClick) {
            switchOnFullscreen(remoteUserId, isSelf, totalConferenceParticipants, moderation, false);
            return; // show other participant image instead shared image in fullscreen mode
        }

        // Clicking the same participant during a share leaves fullscreen only if it was not active
        // before the share (mode false).
        if (shareImageMode != null) {
             if (!shareImageMode) {
                switchOffFullscreen(fullscreenParticipantId);
            }

            return;
        }

        // in other case, user disable conference fullscreen mode
        switchOffFullscreen(remoteUserId);

        if (moderation) {
            presenter.listener.moderation(false);
        } else {
            presenter.listener.zoom(false, remoteUserId, totalConferenceParticipants, isSelf);
        }
    }

    /**
     * Works in two passes. Without isServiceChecked it runs the ZOOM service check, whose callback
     * calls back through the presenter with isServiceChecked true. That second pass sets the
     * fullscreen id, updates rendering and presentation, and reports either moderation or zoom.
     */
    @Override
    public void switchOnFullscreen(final long remoteUserId,
                                   final boolean isSelf,
                                   final int totalConferenceParticipants,
                                   final boolean moderation,
                                   final boolean isServiceChecked) {
        if (isServiceChecked) {
            logInfo("Switch on fullscreen for participant: {}", remoteUserId);
            presenter.roomModel.setConferenceFullscreenParticipantId(remoteUserId);
            presenter.renderManager.fullscreenChanged(remoteUserId);
            presenter.presentationController.fullscreenChanged();

            if (moderation) {
                presenter.listener.moderation(true);
            } else {
                presenter.listener.zoom(true, remoteUserId, totalConferenceParticipants, isSelf);
            }
        } else {
            checkAllowedUserService(
                BusinessAnalyticsTracker.PaymentSource.zoomGesture,
                UserServiceType.ZOOM,
                () -> {
                    presenter.switchOnFullscreen(remoteUserId, isSelf, totalConferenceParticipants, moderation, true);
                }
            );
        }
    }

    /**
     * block is the inverse of allowModerate; the request goes out on the bus in the background,
     * and fullscreen on that user is left right away.
     */
    @Override
    public void moderateParticipant(long userIdToModerate, boolean allowModerate) {
        final Long roomId = presenter.roomModel.getRoomId();

        final ModerateParticipantRequestBean requestBean = new ModerateParticipantRequestBean();
        requestBean.setRoomId(roomId);
        requestBean.setModeratedUserId(userIdToModerate);
        requestBean.setBlock(!allowModerate);

        presenter.appBus.postOverBackground(requestBean);

        switchOffFullscreen(userIdToModerate);
    }

    @Override
    public void participantFramePaused() {
        // The +1 counts the local user alongside the other participants.
        final int totalConferenceParticipants = presenter.roomModel.getConferenceOtherParticipants().size() + 1;
        presenter.listener.participantFramePaused(totalConferenceParticipants);
    }

    @Override
    public void handleDisconnect(RoomContract.PresenterListener.DisconnectReason reason) {
        presenter.listener.disconnectedFromMediaServer(reason);
        super.handleDisconnect(reason);
    }

    @Override
    protected void handleChangeBitrate(final Bitrate bitrate) {
        presenter.listener.changeBitrate(bitrate);
        presenter.mediaManager.changeBitrate(bitrate);
    }

    @Override
    protected void handleChangeCapture(final CaptureConstraint videoConstraints) {
        presenter.listener.changeCapture(videoConstraints);
        presenter.mediaManager.changeCapture(videoConstraints);
    }

    @Override
    protected void handleChangeConstraints(Constraints constraints) {
        // Only the key is copied into the model's existing constraints object; other fields of the
        // new constraints are not applied.
        final String newKey = constraints.getKey();
        presenter.roomModel.getConstraints().setKey(newKey);
    }
}
