/*
 * Hands the component the NotificationManager. get() asks the module on every call and rejects
 * null, create() wraps a module, and the proxy calls the module method directly without the null
 * check.
 */
package com.rennenor.videochat;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidDaggerModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final AndroidDaggerModule module;

  public AndroidDaggerModule_ProvideNotificationManagerFactory(AndroidDaggerModule module) {
    this.module = module;
  }

  @Override
  public NotificationManager get() {
    // A null from the module fails here with a NullPointerException and this message, so it never
    // reaches a consumer.
    return Preconditions.checkNotNull(
        module.provideNotificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(AndroidDaggerModule module) {
    return new AndroidDaggerModule_ProvideNotificationManagerFactory(module);
  }

  /** Proxies {@link AndroidDaggerModule#provideNotificationManager()}. */
  public static NotificationManager proxyProvideNotificationManager(AndroidDaggerModule instance) {
    return instance.provideNotificationManager();
  }
}
