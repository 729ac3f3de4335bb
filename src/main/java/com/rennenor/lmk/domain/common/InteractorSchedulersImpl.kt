/*
 * Backs the scheduler abstraction with RxJava's computation and I/O pools and the Android main
 * thread.
 */
package com.rennenor.lmk.domain.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InteractorSchedulersImpl : InteractorSchedulers {

    override fun job(): Scheduler = Schedulers.computation()

    override fun io(): Scheduler = Schedulers.io()

    /**
     * Work observed here runs on the main thread, where views may be touched.
     */
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
