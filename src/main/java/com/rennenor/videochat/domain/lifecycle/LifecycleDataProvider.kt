/*
 * Exposes app visibility as a stream of changes and as a one-shot query.
 */
package com.rennenor.videochat.domain.lifecycle

import io.reactivex.Observable
import io.reactivex.Single

interface LifecycleDataProvider {
    val appVisibleLifecycle: Observable<Boolean>

    fun isAppVisible(): Single<Boolean>
}
