/*
 * Serves get and set requests by id and merges concurrent requests for one id into a single job. A
 * map keyed by id holds, for each id, a listener chain that fans events out and the scheduler's
 * control callback. get asks the disk cache first and starts a download only on a miss or a
 * partial hit; set starts an upload. The chain removes the id from the map on complete, error,
 * aborted or notFound, so a later call for that id starts fresh. get, set, abort and the chain's
 * callbacks all read and write this one map.
 */
package com.ralvilin.commons.resource.impl;

import com.ralvilin.commons.resource.IResourceDownloader;
import com.ralvilin.commons.resource.IResourceFacade;
import com.ralvilin.commons.resource.IResourceListener;
import com.ralvilin.commons.resource.IResourceUploader;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.disk.IDownloadDiskCache;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceFacade<T> implements IResourceFacade<T> {

    /**
     * For each id, first is the listener chain and second the control callback. second is null
     * from the moment get registers the id until the cache lookup schedules a download. If the
     * cache holds the complete resource, no callback is ever stored and the chain's complete
     * removes the entry.
     */
    private final Map<T, Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>>> outstandingListenersMap = new HashMap<T, Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>>>();

    private final IDownloadDiskCache<T> downloadDiskCache;
    private final IResourceDownloader<T> downloader;
    private final IResourceUploader<T> uploader;

    public ResourceFacade(
            IResourceDownloader<T> downloader,
            IResourceUploader<T> uploader,
            IDownloadDiskCache<T> downloadDiskCache) {
        this.downloader = downloader;
        this.uploader = uploader;
        this.downloadDiskCache = downloadDiskCache;
    }

    @Override
    public void get(final T resourceId, final IResourceListener<T> listener) {
        // A second get for an id already in flight only adds its listener to the existing chain.
        // The chain skips a listener it already holds, so the same listener asked twice is
        // notified once.
        if (outstandingListenersMap.containsKey(resourceId)) {
            outstandingListenersMap.get(resourceId).first.chain(listener);
        } else {
            final IResourceListener.Chain<T> listenerChain = createListenerChain(listener);
            // The id is registered before the cache is queried, so a get that arrives during the
            // lookup joins this chain instead of starting a second lookup.
            outstandingListenersMap.put(resourceId, new Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>>(listenerChain, null));

            downloadDiskCache.obtainResource(resourceId, new IDownloadDiskCache.ObtainCallback<T>() {
                @Override
                public void notFound() {
                    // On a cache miss a fresh download starts from the id alone; the entry is
                    // replaced to record the callback and keeps the same chain.
                    IResourceJobScheduler.ControlCallback<T> controlCallback = downloader.download(resourceId, listenerChain);
                    outstandingListenersMap.put(resourceId, new Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>>(listenerChain, controlCallback));
                }

                @Override
                public void completeResource(byte[] data) {
                    // A full cached copy goes straight to the listeners, and complete also removes
                    // the id from the map, so no job is scheduled.
                    listenerChain.complete(resourceId, data);
                }

                @Override
                public void inCompleteResource(IResourceMetadata<T> metadata) {
                    // Progress here counts chunks, not bytes: with 10 chunks of which 4 are done,
                    // listeners see total 10 and remaining 6 before the download resumes from the
                    // stored metadata.
                    long totalSize = metadata.getChunkCount();
                    long remaining = totalSize - metadata.getCompletedChunkCount();
                    listenerChain.progress(resourceId, totalSize, remaining);

                    IResourceJobScheduler.ControlCallback<T> controlCallback = downloader.download(metadata, listenerChain);
                    outstandingListenersMap.put(resourceId, new Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>>(listenerChain, controlCallback));
                }
            });
        }
    }

    @Override
    public void set(T resourceId, byte[] data, IResourceListener<T> listener) {

        // If the id is already outstanding, no upload is started and data is not used. The
        // listener joins the existing chain and the job, once started, is asked to updatePriority.
        if (outstandingListenersMap.containsKey(resourceId)) {
            Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>> pair = outstandingListenersMap.get(resourceId);
            // Unlike get, the listener is first wrapped in its own chain, so the outer chain
            // forwards to a nested one. A fresh chain object never equals one already held, so the
            // duplicate check does not filter it.
            pair.first.chain(createListenerChain(listener));
            // The callback is still null while a get waits on the disk cache, so there is no job
            // to reprioritize yet.
            if (pair.second != null) {
                pair.second.updatePriority(resourceId);
            }
        } else {
            IResourceListener.Chain<T> listenerChain = createListenerChain(listener);
            // An upload starts only when nothing is outstanding for the id; the stored callback
            // lets abort and later set calls reach the job.
            IResourceJobScheduler.ControlCallback<T> controlCallback = uploader.upload(resourceId, data, listenerChain);
            outstandingListenersMap.put(resourceId, new Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>>(listenerChain, controlCallback));
        }
    }

    @Override
    public void set(T resourceId, String sourceFilePath, IResourceListener<T> listener) {

        // Same joining rule as the byte-array overload: the file path is ignored when the id is
        // already outstanding.
        if (outstandingListenersMap.containsKey(resourceId)) {
            Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>> pair = outstandingListenersMap.get(resourceId);
            pair.first.chain(createListenerChain(listener));
            if (pair.second != null) {
                pair.second.updatePriority(resourceId);
            }
        } else {
            IResourceListener.Chain<T> listenerChain = createListenerChain(listener);
            // If upload throws, nothing has been put in the map for this id, because the put comes
            // after the call.
            IResourceJobScheduler.ControlCallback<T> controlCallback = uploader.upload(resourceId, sourceFilePath, listenerChain);
            outstandingListenersMap.put(resourceId, new Pair<IResourceListener.Chain<T>, IResourceJobScheduler.ControlCallback<T>>(listenerChain, controlCallback));
        }
    }

    @Override
    public void abort(T resouceId) {
        // abort only signals the job; the entry stays until the chain gets a terminal event.
        // During the cache lookup the callback is null and the call does nothing.
        if (outstandingListenersMap.containsKey(resouceId)) {
            IResourceJobScheduler.ControlCallback<T> controlCallback = outstandingListenersMap.get(resouceId).second;
            if (controlCallback != null) {
                controlCallback.abort();
            }
        }
    }

    /**
     * Builds a fan-out listener that forwards each event to every chained listener in the order
     * they joined. The four terminal events first remove the id from the map, so a listener
     * reacting to them can call get or set for the same id and start a new request.
     */
    private IResourceListener.Chain<T> createListenerChain(IResourceListener<T> listener) {

        IResourceListener.Chain<T> chain = new IResourceListener.Chain<T>() {

            // Duplicates are filtered by equals in chain, so adding the same listener object twice
            // keeps one entry.
            private final List<IResourceListener<T>> listeners = new ArrayList<IResourceListener<T>>(1);

            @Override
            public void complete(T resourceId, byte[] data) {
                outstandingListenersMap.remove(resourceId);
                for (IResourceListener<T> listener : listeners) {
                    listener.complete(resourceId, data);
                }
            }

            @Override
            public void progress(T resourceId, long totalSize, long remainingSize) {
                for (IResourceListener<T> listener : listeners) {
                    listener.progress(resourceId, totalSize, remainingSize);
                }
            }

            @Override
            public void error(T resourceId) {
                outstandingListenersMap.remove(resourceId);
                for (IResourceListener<T> listener : listeners) {
                    listener.error(resourceId);
                }
            }

            @Override
            public void aborted(T resourceId) {
                outstandingListenersMap.remove(resourceId);
                for (IResourceListener<T> listener : listeners) {
                    listener.aborted(resourceId);
                }
            }

            @Override
            public void notFound(T resourceId) {
                outstandingListenersMap.remove(resourceId);
                for (IResourceListener<T> listener : listeners) {
                    listener.notFound(resourceId);
                }
            }

            @Override
            public void chain(IResourceListener<T> chainedListener) {
                if (!listeners.contains(chainedListener)) {
                    listeners.add(chainedListener);
                }
            }
        };

        // The first listener goes through chain as well, so it passes the same duplicate check.
        chain.chain(listener);
        return chain;
    }

    /**
     * Immutable holder; to update an entry, the whole Pair is replaced rather than changed in
     * place.
     */
    static final class Pair<A,B> {
        final A first;
        final B second;
        Pair(A a, B b) {
            this.first = a;
            this.second = b;
        }
    }
}
