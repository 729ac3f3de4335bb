/*
 * Wraps a command response's AppError into an ApplicationError tagged with the given feature name.
 */
@file:JvmName("ApplicationErrorKt")

package com.rennenor.videochat.domain.server

import com.ralvilin.app.model.request.CommandResponseBean

fun CommandResponseBean.toApplicationError(appFeature: String) = ApplicationError(appFeature, this.appError)
