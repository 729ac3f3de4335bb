/*
 * Connects a purchase screen's UI to its presenter. Start and click calls are forwarded to the
 * presenter. The presenter sends results back through the contract's show and hide methods, which
 * update the LiveData that the view observes.
 */
package com.rennenor.videochat.presentation.purchase

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ShowPurchaseViewModel : ViewModel(), ShowPurchaseContract.ViewModel {

    /**
     * Koin builds the presenter with this view model as its parameter, so the presenter can call
     * back into it.
     */
    private val presenter: ShowPurchaseContract.Presenter by inject { parametersOf(this) }

    val purchaseDetail by lazy { MutableLiveData<ShowPurchaseContract.PurchaseDetail>() }

    val showingProgressBar by lazy { MutableLiveData<Boolean>() }

    fun start(arguments: ShowPurchaseArguments?) {
        presenter.start(arguments)
    }

    fun clickOnBuy(activity: Activity) {
        presenter.onBuy(activity)
    }

    fun clickOnRestorePurchases() {
        presenter.onRestorePurchases()
    }

    fun clickOnSkip() {
        presenter.onSkip()
    }

    override fun showPurchaseDetail(detail: ShowPurchaseContract.PurchaseDetail) {
        purchaseDetail.value = detail
    }

    /**
     * Assigning value directly means the presenter must call these methods on the main thread.
     */
    override fun showProgressBar() {
        showingProgressBar.value = true
    }

    override fun hideProgressBar() {
        showingProgressBar.value = false
    }

    public override fun onCleared() {
        presenter.destroy()
    }
}
