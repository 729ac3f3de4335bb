/*
 * Adds app-specific calls to Cicerone's router. Each call wraps its arguments in a custom command
 * and executes it, and the attached AppNavigator does the actual work.
 */
package com.rennenor.videochat.router

import androidx.annotation.StringRes
import com.rennenor.videochat.R
import com.rennenor.videochat.presentation.common.StringResourceSupplier
import ru.terrakok.cicerone.Router

class AppRouter : Router() {

    fun closeScreens(screens: Array<NavigationScreen>) {
        executeCommands(CloseScreensCommand(screens, this))
    }

    fun closeScreen(screen: NavigationScreen) {
        executeCommands(CloseScreenCommand(screen))
    }

    fun openUrl(url: String) {
        executeCommands(OpenUrlCommand(url))
    }

    fun showInternalError() {
        executeCommands(ShowErrorCommand(R.string.msg_operation_error))
    }

    /**
     * A null title id yields no title supplier, so the navigator's default title is kept. The
     * string ids are resolved later, against the activity, through suppliers.
     */
    fun showDialog(@StringRes resTitleId: Int? = null, @StringRes resMessageId: Int, @StringRes resButtonId: Int) {
        executeCommands(ShowMessageCommand(
                resTitleId?.let { StringResourceSupplier(it) },
                StringResourceSupplier(resMessageId),
                StringResourceSupplier(resButtonId)
        ))
    }

    fun showDialog(command: ShowMessageCommand) {
        executeCommands(command)
    }

}
