/*
 * Extends a Cicerone support navigator to handle the app's own commands: closing screens by
 * activity, opening URLs, and showing snackbars or dialogs. Every other command goes to the base
 * class. Activity starts and back steps use fade animations, and a replaced navigation screen may
 * configure its own fragment transaction.
 */
package com.rennenor.videochat.router

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import com.ralvilin.android.util.UiUtils
import com.rennenor.videochat.R
import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

open class AppNavigator(private val activity: FragmentActivity, containerId: Int) :
    FixSupportAppNavigator(activity, containerId) {

    /**
     * Custom command types are matched first; anything else, including null, falls through to the
     * base navigator.
     */
    override fun applyCommand(command: Command?) {
        when(command) {
            is CloseScreensCommand -> closeScreens(command.screens, command.router)

            is CloseScreenCommand -> closeScreen(command.screen)

            is OpenUrlCommand -> openUrl(command.url)

            is ShowErrorCommand -> showError(command.resId)

            is ShowMessageCommand -> showMessage(command)

            else -> super.applyCommand(command)
        }
    }

    /**
     * Every activity start goes through the base navigator with the same fade-in and fade-out
     * options, whatever the command or intent.
     */
    override fun createStartActivityOptions(command: Command?, activityIntent: Intent?): Bundle
        = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()!!

    override fun setupFragmentTransaction(command: Command, currentFragment: Fragment?, nextFragment: Fragment?, fragmentTransaction: FragmentTransaction) {
        // A replaced navigation screen configures the transaction itself.
        if (command is Replace) {
            val screen = command.screen as SupportAppScreen
            if (screen is NavigationScreen) {
                screen.setupFragmentTransaction(command, fragmentTransaction)
            }
            else {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            }
        }
        // Otherwise a fade transition is used.
        else {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        }

    }

    override fun activityBack() {
        super.activityBack()
        // Applied after the base back step, so the fade replaces the default activity close
        // animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun unexistingActivity(screen: SupportAppScreen?, activityIntent: Intent?) {
        val removeScreenOnActivityNotFound = screen is NavigationScreen.OpenUrlScreen
    }

    /**
     * Acts only when this activity's class matches one of the screens' intent components. It then
     * steps back and re-issues the same command on the UI thread, so whichever navigator handles
     * it next repeats the check. If no screen matches, the chain stops.
     */
    private fun closeScreens(screens: Array<NavigationScreen>, router: AppRouter) {
        val activityNames = screens.map { it.getActivityIntent(activity).component!!.className }.toSet()

        if (activityNames.contains(activity.javaClass.name)) {
            super.applyCommand(Back())
            UiUtils.runOnUiThread { router.closeScreens(screens) }
        }
    }

    private fun closeScreen(screen: NavigationScreen) {
        if (activity.javaClass.name == screen.getActivityIntent(activity).component!!.className) {
            super.applyCommand(Back())
        }
    }

    /**
     * A URL opens by moving forward to an OpenUrlScreen, so the base navigator starts its view
     * intent.
     */
    private fun openUrl(url: String) = super.applyCommand(Forward(NavigationScreen.OpenUrlScreen("_", url)))

    private fun showMessage(command: ShowMessageCommand) {
        val builder = AlertDialog.Builder(activity)
                .setTitle(R.string.error_alert_title)
                .setMessage(command.messageSupplier.apply(activity))
                .setCancelable(true)
                .setPositiveButton(command.closeButtonSupplier.apply(activity), { _, _ -> })

        // The title defaults to the error alert title and is replaced only when the command
        // carries a title supplier; the button only dismisses the dialog.
        command.titleSupplier?.let { builder.setTitle(it.apply(activity)) }

        builder.show()
    }

    private fun showError(resId: Int) {
        // The snackbar is attached to the activity's content root, so it appears over whatever
        // screen is visible.
        Snackbar.make(activity.findViewById<android.view.View>(android.R.id.content)!!, resId, Snackbar.LENGTH_LONG).show()
    }

}
