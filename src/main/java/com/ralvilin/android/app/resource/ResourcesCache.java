/*
 * LRU cache of decoded resources keyed by ResourceId, guarded by a read-write lock; subclasses
 * supply the entry size and the decoder from bytes.
 */
package com.ralvilin.android.app.resource;

import androidx.collection.LruCache;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ResourcesCache<R> {

	private final LruCache<ResourceId, R> cache;
	private final ReentrantReadWriteLock.ReadLock readLock;
	private final ReentrantReadWriteLock.WriteLock writeLock;

	/**
	 * resourcesCacheSize is the limit in the units returned by sizeOf.
	 */
	public ResourcesCache(int resourcesCacheSize) {

		cache = new LruCache<ResourceId, R>(resourcesCacheSize) {
			@Override
			protected int sizeOf(ResourceId key, R r) {
				return ResourcesCache.this.sizeOf(key, r);
			}
		};

		final ReentrantReadWriteLock rwlock = new ReentrantReadWriteLock();
		this.readLock = rwlock.readLock();
		this.writeLock = rwlock.writeLock();

	}

	protected abstract int sizeOf(ResourceId key, R r);

	public R get(ResourceId key) {
		R r;
		readLock.lock();
		try {
			r = cache.get(key);
		} finally {
			readLock.unlock();
		}
		return r;
	}

	/**
	 * Returns a cached entry without decoding data; otherwise decodes and stores it. A null decode
	 * result stores nothing and returns null.
	 */
	public R put(ResourceId key, byte[] data) {

		R r = get(key);
		if (r != null) return r;

		r = decode(data);
		if (r == null) return null;

		writeLock.lock();

		try {
			cache.put(key, r);
		} finally {
			writeLock.unlock();
		}

		return r;
	}

	protected abstract R decode(byte[] data);
}
