/*
 * Contract for a presenter tied to a view model and torn down through destroy.
 */
package com.rennenor.videochat.presentation.common

import org.koin.core.KoinComponent

interface BasePresenter<ViewModel : BaseViewModel> : KoinComponent {

    fun destroy()
}
