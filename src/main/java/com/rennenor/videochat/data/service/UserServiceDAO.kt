/*
 * Stores the user services info bean under one key and serves single services by type from an
 * in-memory EnumMap built lazily from that bean. storeUserServicesInfo writes the bean and
 * invalidates the map. getUserService rebuilds the map on its first access, and clear deletes the
 * key and leaves an empty map marked loaded. The map and the loaded flag share the instance
 * monitor.
 */
package com.rennenor.videochat.data.service

import com.ralvilin.android.storage.KeyValueStorage
import com.ralvilin.videchat.model.request.services.UserServicesInfoBean
import com.ralvilin.videchat.model.services.UserServiceBean
import com.ralvilin.videchat.model.services.UserServiceType
import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.EnumMap

class UserServiceDAO (val storage: KeyValueStorage) {

    private var loaded = false
    private val userServices = EnumMap<UserServiceType, UserServiceBean>(UserServiceType::class.java)

    companion object {
        const val KEY_USER_SERVICES = "user_services"
    }

    fun storeUserServicesInfo(info: UserServicesInfoBean): Completable = Completable.create { emitter ->
        synchronized(this@UserServiceDAO) {
            storage.put(KEY_USER_SERVICES, info)
            userServices.clear()
            // Resetting loaded makes the next getUserService rebuild the map from the newly stored
            // bean instead of returning old entries.
            loaded = false
        }
        emitter.onComplete()
    }

    fun getUserService(type: UserServiceType):Maybe<UserServiceBean> =
        Maybe.create { emmiter ->
            val bean = synchronized(this@UserServiceDAO) {
                checkServicesLoaded()
                userServices.get(type)
            }
            // A type with no entry, or no stored info at all, completes the Maybe empty.
            if (bean != null) {
                emmiter.onSuccess(bean)
            } else {
                emmiter.onComplete()
            }
    }

    fun clear(): Completable  = Completable.create { emitter ->
        synchronized(this@UserServiceDAO) {
            storage.delete(KEY_USER_SERVICES)
            userServices.clear()
            loaded = true
        }
        emitter.onComplete()
    }

    private fun checkServicesLoaded() {
        if (!loaded) {
            val infoBean = storage.get(KEY_USER_SERVICES) as UserServicesInfoBean?
            if (infoBean != null) {
                // Entries are keyed by each bean's serviceType, so a later bean with the same type
                // replaces an earlier one, and a null list adds nothing.
                infoBean.userServices?.forEach { userServices[it.serviceType] = it }
            }
            loaded = true
        }
    }
}
