/*
 * Owns the resource download client and drives its lifecycle from app bus events: sign-in creates
 * it, while sign-off or network disposal tears it down. Creation builds a module pool on
 * ServerController's primary client facade and wraps it, with disc cache and metadata log
 * settings, in a resource client facade. Network down only stops the pool and network available
 * restarts it, so the facade outlives connectivity loss. Lifecycle changes run under the instance
 * lock, and clientFacade and modulePool are set and cleared together.
 */
package com.ralvilin.android.app.net;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ralvilin.android.app.resource.ResourceClientFacade;
import com.ralvilin.android.app.resource.ResourceId;
import com.ralvilin.android.app.resource.ResourceModulePool;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.app.user.sign.UserSignedEvent;
import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.model.resource.ScreenType;
import com.ralvilin.app.net.ClientFacade;
import com.ralvilin.commons.resource.IResourceFacade;
import com.ralvilin.commons.resource.disk.IDownloadDiskCache;
import com.ralvilin.commons.resource.disk.IMetadataLogStorage;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

@Singleton
public class ResourcesController {

    private static final String TAG = makeLogTag("ResourcesController");

    private final ServerController serverController;

    private final Context context;
    private final NetworkModuleConfig config;

    private final SignModel signModel;

    /**
     * Absolute paths under the app files dir, fixed at construction and handed out through the
     * config objects built below.
     */
    private final String logPath;
    private final String cachePath;

    /**
     * Both stay null until creation and are cleared on disposal; getResourceFacade reads
     * clientFacade without taking the lock.
     */
    private ResourceClientFacade clientFacade;
    private ResourceModulePool modulePool;

    @Inject public ResourcesController(
            AppBus appBus,
            Context context,
            NetworkModuleConfig config,
            SignModel signModel,
            ServerController serverController) {

        this.context = context;
        this.config = config;
        this.serverController = serverController;
        this.signModel = signModel;

        // The directories are made eagerly, so a plain file in the way or a failed mkdir makes
        // construction throw IllegalStateException.
        logPath =  makeDir("net.meta").getAbsolutePath();
        cachePath = makeDir("net.cache").getAbsolutePath();

        appBus.register(this);
    }

    public IResourceFacade<ResourceId> getResourceFacade() {
        // Reads the field once so a concurrent dispose cannot null it between the check and the
        // call; returns null while no facade exists.
        ResourceClientFacade facade = clientFacade;
        return facade == null ? null : facade.getResourceFacade();
    }

    @BusSubscribe public void handle(UserSignedEvent event) {
        LOGV(TAG, "handle : " + event);
        createResourceClientFacade();
    }

    @BusSubscribe public void handle(UserSignedOffEvent event) {
        LOGV(TAG, "handle : " + event);
        disposeResourceClientFacade();
    }

    @BusSubscribe public void handle(NetworkDisposeEvent event) {
        LOGV(TAG, "handle : " + event);
        disposeResourceClientFacade();
    }

    @BusSubscribe public void handle(NetworkAvailableEvent event) {
        LOGV(TAG, "handle : " + event);
		startResourceClientFacade();
    }

    @BusSubscribe public void handle(NetworkDownEvent event) {
        LOGV(TAG, "handle : " + event);
		sleepResourceClientFacade();
    }

    /**
     * Does nothing if a facade exists, so repeated sign-in events are harmless; the primary facade
     * taken from ServerController is null until that class has seen a NetworkAvailableEvent.
     */
    private synchronized void createResourceClientFacade() {
        if (clientFacade != null) return;

        LOGD(TAG, "creating resource client facade ...");

        ClientFacade primaryClientFacade = serverController.getClientFacade();
        long screenType = getScreenType( context.getResources().getDisplayMetrics() );

        modulePool = new ResourceModulePool(primaryClientFacade, config.getResourcePoolSize(), screenType, config);

        clientFacade = new ResourceClientFacade(createDiscCacheConfig(), createLogStorageConfig(), modulePool);

        modulePool.start();
    }

    private synchronized void disposeResourceClientFacade() {
        if (clientFacade == null) return;

        LOGD(TAG, "disposing resource client facade ...");

        // The facade is cleared before the pool stops, so getResourceFacade already returns null
        // during shutdown.
        clientFacade = null;

        modulePool.stop();
        modulePool = null;
    }

    private static long getScreenType(DisplayMetrics displayMetrics) {
        // Buckets density into a ratio byte: 1.5 gives 1, 2.625 gives 2, 3.0 gives 3, 4.0 or more
        // gives 4, and 1.0 or less gives 0 because the first test is strictly greater than 1.
        byte pixelRatio = (byte) (
                (displayMetrics.density > 1 && displayMetrics.density < 2) ? 1 :
                        (displayMetrics.density >= 2 && displayMetrics.density < 3) ? 2 :
                                (displayMetrics.density >= 3 && displayMetrics.density < 4) ? 3 :
                                        displayMetrics.density >= 4 ? 4 : 0);
        return ScreenType.buildAndroidScreenType(pixelRatio, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private IMetadataLogStorage.Config createLogStorageConfig() {
        return new IMetadataLogStorage.Config() {
            @Override public String rootPath() {
                return logPath;
            }
        };
    }

    private IDownloadDiskCache.Config createDiscCacheConfig() {
        return new IDownloadDiskCache.Config() {
            @Override public String rootPath() {
                return cachePath;
            }

            @Override public long maxSize() {
                return config.getResourcesDiscCacheSize();
            }
        };
    }

    /**
     * Reuses an existing directory and creates a missing one; a name taken by a plain file, or a
     * failed mkdir, throws.
     */
    private File makeDir(String name) {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, name);
        if (!file.exists()) {
            if (!file.mkdir()) {
                throw new IllegalStateException("unable to create : " + file.getAbsolutePath());
            }
        } else {
            if (!file.isDirectory()) {
                throw new IllegalStateException(file.getAbsolutePath() + " - is not a directory");
            }
        }

        return file;
    }

	/**
	 * Without a pool, a facade is created only for a non-anonymous user; with a pool, only a
	 * stopped one is restarted.
	 */
	private synchronized void startResourceClientFacade() {
        if (modulePool == null) {
            if (!signModel.isAnonymous()) createResourceClientFacade();
            return;
        }

		if (!modulePool.isStarted()) {
			LOGD(TAG, "starting module pool ...");
			modulePool.start();
		}
	}

	/**
	 * Stops the pool but keeps it and the facade, so the next NetworkAvailableEvent can restart
	 * the same pool.
	 */
	private synchronized void sleepResourceClientFacade() {
        if (modulePool == null || !modulePool.isStarted()) return;

        LOGD(TAG, "stopping module pool ...");
		modulePool.stop();
	}
}
