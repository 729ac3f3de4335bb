package com.rennenor.videochat.router

import ru.terrakok.cicerone.commands.Command

/**
 * @param screen - screen to close
 */
class CloseScreenCommand(val screen: NavigationScreen) : Command
