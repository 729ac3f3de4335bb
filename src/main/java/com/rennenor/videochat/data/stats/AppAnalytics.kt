/*
 * Reports app launch and session analytics. init compares the version recorded earlier against
 * "1.0.25" to classify the launch, reports it along with the previous-crash flag, and then records
 * the current version. It then enables session tracking. Each session start posts a network config
 * check over the background and reports the session source worked out from the launching activity.
 */
package com.rennenor.videochat.data.stats

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralvilin.android.bus.AppBus
import com.rennenor.videochat.VideoChatApp
import com.rennenor.videochat.stats.BusinessAnalyticsTracker
import com.rennenor.videochat.stats.network.CheckNetworkConfig
import com.rennenor.videochat.ui.LaunchIntentFactory
import com.rennenor.videochat.ui.deeplink.DeepLinkActivity
import com.rennenor.videochat.ui.main.MainActivity
import com.dradelix.stream.SessionTracker
import org.koin.core.KoinComponent
import org.koin.core.inject

class AppAnalytics :  KoinComponent {
    private val app: VideoChatApp by inject()
    private val appBus: AppBus by inject()
    private val statsTracker: BusinessAnalyticsTracker by inject()
    private val sharedPreferences: SharedPreferences by inject()
    /**
     * Holds the last intent counted as a push, so the same intent is not counted as a push twice.
     */
    private var pushIntent: Intent? = null

    companion object {
        const val APP_VERSION_KEY = "ralvilin_analytics_app_version"
    }

    fun init() {

        val storedVersion = sharedPreferences.getString(APP_VERSION_KEY, null)
        // Fall back to the version stored in the default preferences
        val lastVersion = storedVersion
            ?: PreferenceManager.getDefaultSharedPreferences(app).getString(APP_VERSION_KEY, null)

        // Examples: with no stored value in either preferences, this is a first launch and the
        // previous version is "unknown"; "1.0.24" gives an update with that previous version;
        // "1.0.25" gives "same".
        val isFirstLaunch = lastVersion == null
        val isUpdate = !isFirstLaunch && "1.0.25" != lastVersion

        val previousVersion = if (isFirstLaunch) "unknown" else if (!isUpdate) "same" else lastVersion ?: "unknown"

        statsTracker.appInit(
            isFirstLaunch,
            isUpdate,
            FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution(),
            previousVersion
        )

        // This checks storedVersion rather than lastVersion, so a version found only in the
        // default preferences is still copied into sharedPreferences here.
        if ("1.0.25" != storedVersion) {
            sharedPreferences.edit().putString(APP_VERSION_KEY, "1.0.25").apply()
        }

        SessionTracker.enableSessionTracking(app, 30, object : SessionTracker.Listener {
            override fun sessionStarted(activity: Activity, firstUserSession: Boolean) {
                appBus.postOverBackground(CheckNetworkConfig())
                statsTracker.sessionStart(resolveSource(activity), firstUserSession)
            }

            override fun sessionEnded(activity: Activity, durationMillis: Long) { statsTracker.sessionEnd(durationMillis) }
        })
    }

    private fun resolveSource(activity: Activity):BusinessAnalyticsTracker.SessionSource =
        when (activity.javaClass) {
            MainActivity::class.java -> {
                // If a later session starts while MainActivity still holds the same push intent,
                // that session is reported as user-started.
                if (activity.intent != pushIntent && LaunchIntentFactory.isPushIntent(activity.intent) != null) {
                    pushIntent = activity.intent
                    BusinessAnalyticsTracker.SessionSource.push
                } else {
                    BusinessAnalyticsTracker.SessionSource.user
                }
            }
            DeepLinkActivity::class.java -> BusinessAnalyticsTracker.SessionSource.deepLink
            else -> BusinessAnalyticsTracker.SessionSource.user
        }
}
