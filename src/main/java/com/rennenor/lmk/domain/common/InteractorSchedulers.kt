/*
 * Abstracts the three RxJava schedulers that interactors move work between.
 */
package com.rennenor.lmk.domain.common

import io.reactivex.Scheduler

interface InteractorSchedulers {

    fun job(): Scheduler

    fun io(): Scheduler

    fun ui(): Scheduler
}
