/*
 * Value carrying the image type and id of a resource to preload, printed as
 * ResourcePreload[type/id].
 */
package com.ralvilin.android.app.resource;

public class ResourcePreloadEvent {

	public final int imageType;
	public final Long id;

	public ResourcePreloadEvent(int imageType, Long id) {
		this.imageType = imageType;
		this.id = id;
	}

	@Override
	public String toString() {
		return String.format("ResourcePreload[%d/%d]", imageType, id);
	}
}
