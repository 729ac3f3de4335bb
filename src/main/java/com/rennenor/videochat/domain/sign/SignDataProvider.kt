/*
 * Exposes the user's signed-in status as a stream of booleans.
 */
package com.rennenor.videochat.domain.sign

import io.reactivex.Observable

interface SignDataProvider {
    val userSignStatus: Observable<Boolean>
}
