/*
 * Contract for asking whether a user service type is available and for synchronizing the user's
 * services.
 */
package com.rennenor.videochat.domain.service

import com.ralvilin.videchat.model.services.UserServiceType

import io.reactivex.Completable
import io.reactivex.Single

interface UserServiceDataProvider {
    fun isUserServiceAvailable(type: UserServiceType): Single<Boolean>
    fun syncUserServices(): Completable
}
