/*
 * Builds the presenter's media manager, presentation controller and composite render manager and
 * registers the presenter on the app bus. It then starts the render manager on the GL view and
 * moves to WaitSurface, where the surface-ready callback continues the flow.
 */
package com.rennenor.videochat.ui.room;

import android.opengl.GLSurfaceView;

import com.rennenor.videochat.media.WebRtcMediaManager;
import com.rennenor.videochat.ui.room.composite.CompositeRenderManager;
import com.rennenor.videochat.ui.room.presentation.RoomPresentationControllerImpl;

final class PresenterInitState extends APresenterState {

    PresenterInitState(RoomPresenter presenter) {
        super(RoomPresenterState.Init, presenter);
    }

    @Override
    public void init(GLSurfaceView videoView) {
        logInfo("Room presenter initialize");

        presenter.mediaManager = new WebRtcMediaManager(presenter);
        presenter.presentationController = new RoomPresentationControllerImpl(presenter.view,
                presenter.roomModel, presenter.config, presenter.appBus, presenter.listener);
        presenter.renderManager = new CompositeRenderManager(presenter.view.getViewContext(),
                presenter.config, presenter, presenter.resourcesLoader, presenter.roomModel);

        presenter.appBus.register(presenter);

        // When the surface is ready, the callback calls presenter.handleSurfaceReady, which is
        // handled by the WaitSurface state set below.
        presenter.renderManager.init(presenter.orientationManager, videoView,
                () -> presenter.handleSurfaceReady());

        changePresenterState(new PresenterWaitSurfaceState(presenter));
    }
}
