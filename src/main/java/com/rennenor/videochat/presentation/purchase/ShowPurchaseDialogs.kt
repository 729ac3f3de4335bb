/*
 * Extends AppRouter with the dialogs shown after restoring or buying purchases. The success and
 * nothing-found dialogs pass three string resources straight to showDialog. The error dialogs
 * build a ShowMessageCommand whose message is computed from the activity when it is shown. That
 * message includes a reason text from getPurchaseReason.
 */
package com.rennenor.videochat.presentation.purchase

import android.app.Activity
import com.rennenor.videochat.R
import com.rennenor.videochat.presentation.common.StringResourceSupplier
import com.rennenor.videochat.router.AppRouter
import com.rennenor.videochat.router.ShowMessageCommand
import java.util.Locale

fun AppRouter.showDialogRestorePurchasesSuccess() {
    showDialog(R.string.dialog_purchase_restore_success_title, R.string.dialog_purchase_restore_success_message, R.string.dialog_purchase_restore_success_button_close)
}

fun AppRouter.showDialogRestorePurchasesNothing() {
    showDialog(R.string.dialog_purchase_restore_nothing_title, R.string.dialog_purchase_restore_nothing_message, R.string.dialog_purchase_restore_nothing_button_close)
}

fun AppRouter.showDialogBuyPurchasesSuccess() {
    showDialog(R.string.dialog_purchase_buy_success_title, R.string.dialog_purchase_buy_success_message, R.string.dialog_purchase_buy_success_button_close)
}

fun AppRouter.showDialogBuyPurchasesError(reason: String) {
    // The message is a lambda over the activity because the reason text needs the activity's
    // resources. The title and button stay plain resource suppliers.
    val command = ShowMessageCommand(
        StringResourceSupplier(R.string.dialog_purchase_buy_failure_title),
        { it.resources.getString(R.string.dialog_purchase_buy_failure_message, getPurchaseReason(it, reason)) },
        StringResourceSupplier(R.string.dialog_purchase_buy_failure_button_close)
    )
    showDialog(command)
}

fun AppRouter.showDialogRestorePurchasesError(reason: String) {
    val command = ShowMessageCommand(
        StringResourceSupplier(R.string.dialog_purchase_restore_failure_title),
        { it.resources.getString(R.string.dialog_purchase_restore_failure_message, getPurchaseReason(it, reason)) },
        StringResourceSupplier(R.string.dialog_purchase_restore_failure_button_close)
    )
    showDialog(command)
}

private fun getPurchaseReason(activity: Activity, reason: String): CharSequence {
    return try {
        // Looks up a string named purchase.error_reason.<reason> in the given package.
        // getIdentifier returns 0 when no such string exists, so getText then throws and control
        // passes to the catch.
        activity.resources.getText(activity.resources.getIdentifier("purchase.error_reason.$reason", "string", "com.rennenor.zooroom"))
    } catch (e: Throwable) {
        // No localized text for this reason: show the reason code in readable form
        buildString {
            // For example, reason "item_unavailable" becomes "item unavailable", then "Item
            // unavailable", and the next line makes it "Item unavailable.".
            append(reason.replace('_', ' ').replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })
            append('.')
        }
    }
}
