// Stand-in for the Dradelix analytics SDK (com.dradelix.stream): ready-made device properties.
package com.dradelix.stream

import android.content.Context

object DevicePropertyFactory {
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
}
