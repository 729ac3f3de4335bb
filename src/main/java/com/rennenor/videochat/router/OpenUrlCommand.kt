package com.rennenor.videochat.router

import ru.terrakok.cicerone.commands.Command

/**
 * Opens the url outside the app (NavigationScreen.OpenUrlScreen).
 */
class OpenUrlCommand(
        val url: String
) : Command
