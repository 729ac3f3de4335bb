/*
 * Supplies the ConnectivityManager and NotificationManager to the component, each fetched from the
 * application's system services. With @Singleton, the component asks once and reuses the result.
 */
package com.rennenor.videochat;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module for the Android system services the app-wide bindings need.
 */
@dagger.Module
class AndroidDaggerModule {

    /**
     * Application object the system services are looked up through; set once by the constructor.
     */
    private final VideoChatApp application;

    AndroidDaggerModule(VideoChatApp app) {
        this.application = app;
    }

    @Singleton
    @Provides
    ConnectivityManager provideConnectivityManager() {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Singleton
    @Provides
    NotificationManager provideNotificationManager() {
        return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
