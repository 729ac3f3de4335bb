/*
 * A navigation command carrying an Int resource id to show as an error.
 */
package com.rennenor.videochat.router

import ru.terrakok.cicerone.commands.Command

class ShowErrorCommand(
        val resId: Int
) : Command
