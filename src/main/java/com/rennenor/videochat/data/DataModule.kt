/*
 * Declares a Koin module of lazily created singletons: the application context cast to
 * VideoChatApp, a private SharedPreferences file, and data-layer bindings, three of which are
 * taken from VideoChatApp's component() instead of being built here.
 */
package com.rennenor.videochat.data

import android.content.Context
import com.ralvilin.android.bus.AppBus
import com.rennenor.videochat.VideoChatApp
import com.rennenor.videochat.data.common.ErrorHandlerImpl
import com.rennenor.videochat.data.lifecycle.LifecycleDataProviderImpl
import com.rennenor.videochat.data.stats.AppAnalytics
import com.rennenor.videochat.domain.common.ErrorHandler
import com.rennenor.videochat.domain.lifecycle.LifecycleDataProvider
import com.rennenor.videochat.domain.purshase.PurchaseDataProvider
import com.rennenor.videochat.stats.BusinessAnalyticsTracker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

class DataModule {

    companion object {

        const val COMMON_PREFERENCES_SUFFICS = ".PREFERENCE_FILE_KEY"

        val module = module {

            // The cast throws ClassCastException if Koin was started with a context other than
            // VideoChatApp, and the three component() bindings below resolve through it.
            single { androidContext() as VideoChatApp }

            single {
                // The file name is the fixed prefix plus the suffix constant, so every injection
                // of this single shares one MODE_PRIVATE preferences file.
                androidContext().getSharedPreferences(
                    "com.rennenor.zooroom" + COMMON_PREFERENCES_SUFFICS,
                    Context.MODE_PRIVATE
                )
            }

            single<LifecycleDataProvider> { LifecycleDataProviderImpl() }

            single<BusinessAnalyticsTracker> { get<VideoChatApp>().component().statsRegistrar }

            single<AppBus> { get<VideoChatApp>().component().appBus }

            single { AppAnalytics() }

            single<ErrorHandler> { ErrorHandlerImpl() }

            single<PurchaseDataProvider> { get<VideoChatApp>().component().purchaseDataProvider }

        }

    }

}
