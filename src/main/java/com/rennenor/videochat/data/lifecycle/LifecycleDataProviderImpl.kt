/*
 * Reports whether the app is in the foreground, based on process-wide resume and pause events. A
 * stream pushes true on resume and false on pause, and isAppVisible reads the current lifecycle
 * state.
 */
package com.rennenor.videochat.data.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.rennenor.videochat.domain.lifecycle.LifecycleDataProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class LifecycleDataProviderImpl : LifecycleDataProvider, LifecycleObserver {

    /**
     * Registration happens only here, so no events are published until something first reads the
     * subject. A PublishSubject does not replay, so subscribers see only later changes.
     */
    private val subject: PublishSubject<Boolean> by lazy {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        PublishSubject.create<Boolean>()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        subject.onNext(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        subject.onNext(false)
    }

    override val appVisibleLifecycle: Observable<Boolean> get() {
        return subject
    }

    override fun isAppVisible(): Single<Boolean> {
        return Single.just(ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.RESUMED)
    }
}
