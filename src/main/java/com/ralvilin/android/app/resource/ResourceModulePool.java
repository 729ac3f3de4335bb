/*
 * Holds a fixed set of ResourceModules, one per connector, starts and stops them together and
 * hands out a connected module round-robin.
 */
package com.ralvilin.android.app.resource;

import com.ralvilin.app.net.ClientFacade;
import com.ralvilin.commons.resource.pool.IResourceModule;
import com.ralvilin.commons.resource.pool.IResourceModuleFactory;
import com.ralvilin.net.client.IConnector;

public class ResourceModulePool implements IResourceModuleFactory<ResourceId> {

	private final ResourceModule[] resourceModules;
	private volatile int seq;

	public ResourceModulePool(ClientFacade clientFacade, int numOfConnections, long screenType, ResourceModule.CommandIdResolver commandIdResolver) {
		resourceModules = new ResourceModule[numOfConnections];
		for (int i = 0; i < numOfConnections; i++) {
			resourceModules[i] = new ResourceModule(clientFacade.createResourceConnector(), screenType, commandIdResolver);
		}
	}

	public synchronized final void start() {
		for (int i = resourceModules.length; --i >= 0; ) {
			resourceModules[i].getConnector().connect();
		}
	}

	/**
	 * Judged by the last module only: started once its connector leaves Disconnected. Needs at
	 * least one connection, as does get.
	 */
	public synchronized final boolean isStarted() {
		return resourceModules[resourceModules.length - 1].getConnector().getState() != IConnector.State.Disconnected;
	}

	public synchronized final void stop() {
		for (int i = resourceModules.length; --i >= 0; ) {
			resourceModules[i].getConnector().disconnect();
		}
	}

	/**
	 * Example with 3 modules and seq 4: p = 4 checks index 1, then 2, then 0, and returns the
	 * first ready one; if none is Connected it falls back to module 0.
	 */
	@Override
	public final IResourceModule<ResourceId> get() {

		int p = seq++;
		// round-robin: try each module once, starting from the next in sequence
		for (int i = resourceModules.length; --i >= 0; ) {
			final ResourceModule module = resourceModules[p % resourceModules.length];
			if (module.isReady()) {
				return module;
			}
			p++;
		}

		return resourceModules[0];
	}
}
