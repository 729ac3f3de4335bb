/*
 * Exposes network availability as an observable stream of boolean status values.
 */
package com.rennenor.videochat.domain.network

import io.reactivex.Observable

interface NetworkDataProvider {
    val networkStatus: Observable<Boolean>
}
