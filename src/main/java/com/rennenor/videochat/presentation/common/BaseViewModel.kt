/*
 * View model contract with an onCleared teardown hook and Koin lookup.
 */
package com.rennenor.videochat.presentation.common

import org.koin.core.KoinComponent

interface BaseViewModel : KoinComponent {

    fun onCleared()
}
