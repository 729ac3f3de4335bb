package com.rennenor.videochat.router

import ru.terrakok.cicerone.commands.Command

/**
 * @param screens - screens to close
 */
class CloseScreensCommand(val screens: Array<NavigationScreen>, val router: AppRouter) : Command
