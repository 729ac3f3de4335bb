/*
 * Starts the app's Koin container and exposes top-level getters that pull shared objects from it
 * for code that is not injected. Each getter looks its object up on every access, so initKoin must
 * run before any getter is read, or the lookup fails because no Koin context has been started.
 */
package com.rennenor.videochat.app

import com.rennenor.videochat.VideoChatApp
import com.rennenor.videochat.data.DataModule
import com.rennenor.videochat.data.stats.AppAnalytics
import com.rennenor.videochat.domain.DomainModule
import com.rennenor.videochat.domain.purshase.RestorePurchasesInteractor
import com.rennenor.videochat.router.AppRouter
import com.rennenor.videochat.router.RouterModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.java.KoinJavaComponent
import ru.terrakok.cicerone.NavigatorHolder

val appRouter: AppRouter
    get() = KoinJavaComponent.getKoin().get()

val navigatorHolder: NavigatorHolder
    get() = KoinJavaComponent.getKoin().get()

val appAnalytics: AppAnalytics
    get() = KoinJavaComponent.getKoin().get()

val restorePurchaseInteractor: RestorePurchasesInteractor
    get() = KoinJavaComponent.getKoin().get()

fun initKoin(videoChatApp: VideoChatApp) {
    startKoin {
        // Koin 2.1.6 times module loading at INFO with the old kotlin.time classes, which the
        // Kotlin 2 standard library no longer has: log errors only.
        androidLogger(Level.ERROR)
        androidContext(videoChatApp)
        // All four modules join one graph, so a binding may depend on one declared in another
        // module.
        modules(DataModule.module)
        modules(DomainModule.module)
        modules(RouterModule.module)
        modules(AppModule.module)
    }
}
