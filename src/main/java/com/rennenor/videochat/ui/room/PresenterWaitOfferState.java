/*
 * Receives the conference offer, reports that the media connection is starting, moves to
 * WaitAnswer and passes the offer to the media manager.
 */
package com.rennenor.videochat.ui.room;

import com.ralvilin.videchat.model.conference.Offer;

final class PresenterWaitOfferState extends APresenterConferenceState {

    PresenterWaitOfferState(RoomPresenter presenter) {
        super(RoomPresenterState.WaitOffer, presenter);
    }

    @Override
    public void handleOffer(boolean fromWaiting, Offer offer) {
        logInfo("Handle offer after waiting({}): {}", fromWaiting, offer);

        presenter.listener.connectToMediaServerStart(fromWaiting);

        // WaitAnswer must be current before the media manager is called, because its connect
        // success or error callbacks are handled by that state.
        changePresenterState(new PresenterWaitAnswerState(presenter));

        presenter.mediaManager.connectToMediaServer(offer);
    }

}
