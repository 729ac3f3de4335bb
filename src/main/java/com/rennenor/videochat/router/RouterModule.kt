/*
 * Registers one Cicerone built around an AppRouter as a Koin singleton, and serves its navigator
 * holder and router from that same instance.
 */
package com.rennenor.videochat.router

import org.koin.dsl.module

import ru.terrakok.cicerone.Cicerone

class RouterModule {

    companion object {

        val module = module {
            single { Cicerone.create(AppRouter()) }
            single { get<Cicerone<AppRouter>>().navigatorHolder }
            single { get<Cicerone<AppRouter>>().router as AppRouter }
        }
    }
}
