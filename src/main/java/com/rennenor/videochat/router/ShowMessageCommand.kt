/*
 * A navigation command whose title, message and close-button texts are built from an Activity;
 * only the title supplier may be null.
 */
package com.rennenor.videochat.router

import android.app.Activity

import java.util.function.Function

import ru.terrakok.cicerone.commands.Command

class ShowMessageCommand(
        val titleSupplier: Function<Activity, String>?,
        val messageSupplier: Function<Activity, String>,
        val closeButtonSupplier: Function<Activity, String>
) : Command
