// Stand-in for the Dradelix analytics SDK (com.dradelix.stream): session tracking over the
// activity lifecycle. A session starts when an activity resumes with none running and ends when
// no activity has been resumed for the given number of seconds.
package com.dradelix.stream

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

object SessionTracker {
    interface Listener {
        fun sessionStarted(activity: Activity, firstUserSession: Boolean)
        fun sessionEnded(activity: Activity, durationMillis: Long)
    }

    @JvmStatic
    fun enableSessionTracking(application: Application, timeoutSeconds: Int, listener: Listener) {
        val prefs = application.getSharedPreferences("dradelix_sessions", Context.MODE_PRIVATE)
        val handler = Handler(Looper.getMainLooper())
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var sessionStart = -1L
            private var pending: Runnable? = null

            override fun onActivityResumed(activity: Activity) {
                pending?.let { handler.removeCallbacks(it) }
                pending = null
                if (sessionStart < 0) {
                    sessionStart = SystemClock.elapsedRealtime()
                    val first = !prefs.getBoolean("hadSession", false)
                    prefs.edit().putBoolean("hadSession", true).apply()
                    listener.sessionStarted(activity, first)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                val pausedAt = SystemClock.elapsedRealtime()
                pending = Runnable {
                    pending = null
                    listener.sessionEnded(activity, pausedAt - sessionStart)
                    sessionStart = -1L
                }.also { handler.postDelayed(it, timeoutSeconds * 1000L) }
            }

            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
