/*
 * Restores earlier purchases and reports the outcome, logging the start and finish to analytics,
 * showing a dialog and sending failures to the error handler. The subscription is added to the
 * caller's container, which owns its disposal.
 */
package com.rennenor.videochat.domain.purshase

import com.rennenor.videochat.domain.common.BaseInteractor
import com.rennenor.videochat.domain.common.ErrorHandler
import com.rennenor.videochat.presentation.purchase.showDialogRestorePurchasesNothing
import com.rennenor.videochat.presentation.purchase.showDialogRestorePurchasesSuccess
import com.rennenor.videochat.router.AppRouter
import com.rennenor.videochat.stats.BusinessAnalyticsTracker
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableContainer
import org.koin.core.KoinComponent
import org.koin.core.inject

class RestorePurchasesInteractor : BaseInteractor(), KoinComponent {

    private val statsTracker: BusinessAnalyticsTracker by inject()
    private val errorHandler: ErrorHandler by inject()
    private val appRouter: AppRouter by inject()
    private val purchaseDataProvider: PurchaseDataProvider by inject()

    fun restorePurchases(
        container: DisposableContainer,
        source: BusinessAnalyticsTracker.PaymentSource,
        success: Consumer<Boolean>,
        error: Action
    ) {
        // Because subscribeOn is last, the provider call and doOnSubscribe run on the job
        // scheduler. observeOn moves the analytics finish, the dialogs, the error handling and
        // both callbacks onto the UI scheduler.
        container.add(
            purchaseDataProvider.restorePurchases()
                .doOnSubscribe { statsTracker.startRestorePurchases(source) }
                .observeOn(schedulers.ui())
                .doOnSuccess { restored ->
                    statsTracker.finishRestorePurchases(source, restored)

                    when {
                        restored -> appRouter.showDialogRestorePurchasesSuccess()
                        else -> appRouter.showDialogRestorePurchasesNothing()
                    }
                }.doOnError { throwable ->
                    errorHandler.handleRestorePurchaseError(
                        source,
                        throwable
                    )
                }
                .subscribeOn(schedulers.job())
                .subscribe(success) { error.run() }
        )
    }
}
