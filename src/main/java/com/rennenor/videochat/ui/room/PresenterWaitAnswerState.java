/*
 * Waits for the media manager's result after an offer: on success it moves to Connected and sends
 * the local SDP as an answer, and on error it disconnects.
 */
package com.rennenor.videochat.ui.room;

import com.ralvilin.videchat.model.conference.Answer;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.rennenor.videochat.media.MediaException;

final class PresenterWaitAnswerState extends APresenterConferenceState {

    PresenterWaitAnswerState(RoomPresenter presenter) {
        super(RoomPresenterState.WaitAnswer, presenter);
    }

    @Override
    public void connectToMediaServerSuccess(String sdp) {
        presenter.listener.connectToMediaServerSuccess();

        // Connected is set before the answer is sent, so the answer goes out through the Connected
        // state's sendConferenceAction.
        changePresenterState(new PresenterConnectedState(presenter));

        Answer answer = new Answer();
        answer.setSdp(sdp);
        presenter.roomModel.getPresenterState().sendConferenceAction(
                ConferenceAPI.Action.answer, answer);
    }

    @Override
    public void connectToMediaServerError(MediaException e) {
        presenter.listener.connectToMediaServerError(e);

        // A media failure at this point is treated as an async connection error, not an exit.
        handleDisconnect(RoomContract.PresenterListener.DisconnectReason.ASYNC_CONNECTION_ERROR);
    }

}
