/*
 * Defines the purchase screen's view-model and presenter interfaces. The presenter starts with
 * optional arguments, handles skip, restore and buy, and sends price details and progress state
 * back.
 */
package com.rennenor.videochat.presentation.purchase

import com.rennenor.videochat.presentation.common.BasePresenter
import com.rennenor.videochat.presentation.common.BaseViewModel

interface ShowPurchaseContract {
    interface ViewModel : BaseViewModel {
        fun showPurchaseDetail(purchaseDetail: PurchaseDetail)
        fun showProgressBar()
        fun hideProgressBar()
    }

    interface Presenter : BasePresenter<ViewModel> {
        fun start(args: ShowPurchaseArguments?)
        fun onSkip()
        fun onRestorePurchases()
        fun onBuy(activity: Any)
    }

    /**
     * The fragment uses key to pick screen-specific strings and inserts price into them.
     */
    data class PurchaseDetail(val key: String, val price: String)
}
