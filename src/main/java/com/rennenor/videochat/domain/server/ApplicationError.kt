/*
 * Exception carrying an AppError; the feature name becomes its message.
 */
package com.rennenor.videochat.domain.server

import com.ralvilin.app.util.AppError

class ApplicationError(
    val appFeature: String,
    val appError: AppError
) : Exception(appFeature)
