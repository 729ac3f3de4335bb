/*
 * Builds AvatarUploadController instances from four providers, one for each constructor argument.
 * The providers are captured once, at construction or through create. Dependencies are resolved
 * only when get is called.
 */
package com.ralvilin.android.app.user.avatar;

import com.ralvilin.android.app.resource.ResourcesUploader;
import com.ralvilin.android.app.user.UserModuleConfig;
import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvatarUploadController_Factory implements Factory<AvatarUploadController> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<UserModuleConfig> configProvider;
  private final Provider<AvatarUploadModel> avatarUploadModelProvider;
  private final Provider<ResourcesUploader> resourcesUploaderProvider;

  public AvatarUploadController_Factory(Provider<AppBus> appBusProvider, Provider<UserModuleConfig> configProvider, Provider<AvatarUploadModel> avatarUploadModelProvider, Provider<ResourcesUploader> resourcesUploaderProvider) {  
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.avatarUploadModelProvider = avatarUploadModelProvider;
    this.resourcesUploaderProvider = resourcesUploaderProvider;
  }

  /**
   * Each call pulls fresh values from every provider and constructs a new controller. Because the
   * controller constructor registers with the bus, every call also adds one more bus subscriber.
   */
  @Override
  public AvatarUploadController get() {  
    return new AvatarUploadController(appBusProvider.get(), configProvider.get(), avatarUploadModelProvider.get(), resourcesUploaderProvider.get());
  }

  /**
   * Static entry point that is equivalent to the constructor and returns the instance typed as
   * Factory.
   */
  public static Factory<AvatarUploadController> create(Provider<AppBus> appBusProvider, Provider<UserModuleConfig> configProvider, Provider<AvatarUploadModel> avatarUploadModelProvider, Provider<ResourcesUploader> resourcesUploaderProvider) {  
    return new AvatarUploadController_Factory(appBusProvider, configProvider, avatarUploadModelProvider, resourcesUploaderProvider);
  }
}
