/*
 * Base for interactors: its schedulers are resolved lazily from Koin when first read.
 */
package com.rennenor.videochat.domain.common

import com.rennenor.lmk.domain.common.InteractorSchedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class BaseInteractor : KoinComponent {

    val schedulers: InteractorSchedulers by inject()

}
