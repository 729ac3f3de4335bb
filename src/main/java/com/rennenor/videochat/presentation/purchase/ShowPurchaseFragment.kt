/*
 * Purchase screen fragment. It reads ShowPurchaseArguments from its bundle, binds the layout to a
 * Koin-provided ShowPurchaseViewModel, and wires its buttons to skip, restore and buy. When a
 * PurchaseDetail arrives, its key selects the body text and buy-button label, with generic strings
 * as fallback, and the price is filled into both. The arguments are read in onCreateView but
 * passed to start only in onActivityCreated, so the observer exists before loading begins.
 */
package com.rennenor.videochat.presentation.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import com.rennenor.videochat.R
import com.rennenor.videochat.databinding.FragmentPurchaseBinding
import com.rennenor.videochat.presentation.common.BaseFragment
import com.rennenor.videochat.presentation.common.getResourceId
import com.rennenor.videochat.presentation.common.setHtmlText
import com.rennenor.videochat.ui.room.presentation.RoomButtonDef
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShowPurchaseFragment : BaseFragment() {
    private val viewModel: ShowPurchaseViewModel by viewModel()
    private var arg: ShowPurchaseArguments? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is null when the bundle or its "arguments" entry is missing, and start still
        // receives that null.
        arg = arguments?.getParcelable("arguments")
        val binding = DataBindingUtil.inflate<FragmentPurchaseBinding>(inflater, R.layout.fragment_purchase, container, false).apply {
            viewModel = this@ShowPurchaseFragment.viewModel
            lifecycleOwner = this@ShowPurchaseFragment
        }
        val fragment = this

        // For key "premium", this looks up screen.purchase.premium.text and
        // screen.purchase.premium.button.buy. If getResourceId returns null for either, the
        // generic IAP text or the generic buy label is used.
        viewModel.purchaseDetail.observe(this) { purchaseDetail ->
            context?.let { context ->
                val textResId = context.getResourceId("screen.purchase.${purchaseDetail.key}.text")
                    ?: R.string.screen_purchase_iap_text
                val text = fragment.resources.getString(textResId, purchaseDetail.price)
                binding.viewSkuDetails.setHtmlText(text)

                val buttonResId = context.getResourceId("screen.purchase.${purchaseDetail.key}.button.buy")
                    ?: R.string.screen_purchase_button_buy
                binding.btnSubmitPurchaseButton.text = fragment.resources.getString(buttonResId, purchaseDetail.price)
            }
        }

        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.viewSkuDetails, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        binding.btnPurchaseSkip.setOnClickListener {
            viewModel.clickOnSkip()
        }
        binding.btnRestorePurchase.setOnClickListener {
            viewModel.clickOnRestorePurchases()
        }
        // The background drawable's level selects the purchase style by enum ordinal, so
        // reordering RoomButtonDef.Style changes how this button looks.
        binding.btnSubmitPurchase.background.level = RoomButtonDef.Style.PURCHASE.ordinal
        // activity!! throws if the button is clicked while the fragment is detached.
        binding.btnSubmitPurchase.setOnClickListener { viewModel.clickOnBuy(activity!!) }
        // The empty listener makes the panel clickable, so taps on it are consumed and do not
        // reach views behind it.
        binding.viewPurchase.setOnClickListener { }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.start(arg)
    }
}
