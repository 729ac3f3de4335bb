/*
 * Declares the Koin bindings for the purchase screen: a view model tied to Android's ViewModel
 * lifecycle, and a presenter built anew on each request around a view model the caller supplies.
 */
package com.rennenor.videochat.app

import com.rennenor.videochat.presentation.purchase.ShowPurchaseContract
import com.rennenor.videochat.presentation.purchase.ShowPurchasePresenter
import com.rennenor.videochat.presentation.purchase.ShowPurchaseViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

class AppModule {

    companion object {

        val module: Module = module {

            // The presenter is created with the view model passed as the first definition parameter
            factory<ShowPurchaseContract.Presenter> { (viewModel: ShowPurchaseContract.ViewModel) ->
                ShowPurchasePresenter(viewModel)
            }

            // Koin keeps one instance per owning screen, so it outlives configuration changes.
            viewModel { ShowPurchaseViewModel() }

        }
    }
}
