/*
 * Defines the app's destinations as a closed set of Cicerone screens: a purchase screen shown as a
 * fragment, and external screens that open a URL in a browser or the app's system settings page.
 * The open hooks default to no container override, no request code and no transaction changes.
 * Subclasses override only what they need.
 */
package com.rennenor.videochat.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.ralvilin.videchat.model.services.UserServiceType
import com.rennenor.videochat.R
import com.rennenor.videochat.presentation.purchase.ShowPurchaseArguments
import com.rennenor.videochat.presentation.purchase.ShowPurchaseFragment
import com.rennenor.videochat.stats.BusinessAnalyticsTracker
import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.terrakok.cicerone.commands.Replace

sealed class NavigationScreen: SupportAppScreen() {

    class ShowPurchase(val source: BusinessAnalyticsTracker.PaymentSource, val userServiceType: UserServiceType?) : NavigationScreen() {

        /**
         * The fragment receives its source and service type as one parcelable under the key
         * "arguments".
         */
        override fun getFragment(): Fragment = ShowPurchaseFragment().apply {
            arguments = Bundle(1).apply {
                putParcelable("arguments", ShowPurchaseArguments(source, userServiceType))
            }
        }

        /**
         * The purchase fragment uses the given container only when it is fragmentsContainer; any
         * other container yields -1.
         */
        override fun getFragmentContainerId(defaultContainerId: Int): Int? = when (defaultContainerId) {
            R.id.fragmentsContainer -> defaultContainerId
            else -> -1
        }

    }

    open fun getFragmentContainerId(defaultContainerId: Int): Int? = null

    open fun getActivityRequestCode(): Int? = null

    open fun setupFragmentTransaction(command: Replace, fragmentTransaction: FragmentTransaction) {}

    class OpenUrlScreen(val screenId: String, val url: String) : NavigationScreen() {
        /**
         * The browser extra tags the intent with this app's package name.
         */
        override fun getActivityIntent(context: Context): Intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName) }
    }

    class OpenSettingsScreen : NavigationScreen() {
        override fun getActivityIntent(context: Context) =
                Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", context.packageName, null)
                }
    }

}
