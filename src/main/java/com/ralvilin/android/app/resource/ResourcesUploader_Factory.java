/*
 * Dagger Factory whose get builds a new ResourcesUploader, with its own handler thread, from the
 * provider's current controller on every call.
 */
package com.ralvilin.android.app.resource;

import com.ralvilin.android.app.net.ResourcesController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesUploader_Factory implements Factory<ResourcesUploader> {
  private final Provider<ResourcesController> resourcesControllerProvider;

  public ResourcesUploader_Factory(
      Provider<ResourcesController> resourcesControllerProvider) {
    this.resourcesControllerProvider = resourcesControllerProvider;
  }

  @Override
  public ResourcesUploader get() {
    return new ResourcesUploader(resourcesControllerProvider.get());
  }

  public static Factory<ResourcesUploader> create(
      Provider<ResourcesController> resourcesControllerProvider) {
    return new ResourcesUploader_Factory(resourcesControllerProvider);
  }
}
