/*
 * Bridges AppStateRecognizer listener callbacks into an RxJava Emitter. Each subscription creates
 * its own listener, which forwards foreground changes as FOREGROUND and background changes as
 * BACKGROUND. That listener is registered on the shared recognizer, and the emitter's cancellation
 * removes it again so an unsubscribed emitter stops receiving events.
 */
package com.lordeto.appstate.internal;

import com.lordeto.appstate.AppState;
import com.lordeto.appstate.AppStateListener;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

public final class AppStateEmitter implements Action1<Emitter<AppState>> {

    private final AppStateRecognizer recognizer;

    public AppStateEmitter(AppStateRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void call(final Emitter<AppState> appStateEmitter) {
        final AppStateListener appStateListener = new AppStateListener() {
            @Override
            public void onAppDidEnterForeground() {
                appStateEmitter.onNext(AppState.FOREGROUND);
            }

            @Override
            public void onAppDidEnterBackground() {
                appStateEmitter.onNext(AppState.BACKGROUND);
            }
        };

        // The cancellation is set before the listener is added, and it captures this exact
        // listener instance so the removal matches what was registered.
        appStateEmitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                recognizer.removeListener(appStateListener);
            }
        });

        recognizer.addListener(appStateListener);
    }
}
