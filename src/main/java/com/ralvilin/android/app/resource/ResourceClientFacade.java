/*
 * Builds the chunked resource download and upload pipeline and exposes it as one IResourceFacade
 * keyed by ResourceId. The constructor creates one chunk config, one chunk producer factory and
 * one metadata log storage. It then creates a download disk cache backed by that storage and hands
 * all of them, with the module pool, to a downloader and an uploader, then wraps both and the
 * cache in a ResourceFacade. Downloader and uploader each get their own job factory, dispatcher
 * and scheduler, while the splitter and the nested id adapter are shared fields. The adapter turns
 * ids into strings and file names through the static serialize and deserialize helpers.
 */
package com.ralvilin.android.app.resource;

import com.ralvilin.commons.resource.IResourceDownloader;
import com.ralvilin.commons.resource.IResourceFacade;
import com.ralvilin.commons.resource.IResourceUploader;
import com.ralvilin.commons.resource.chunk.IResourceChunkSplitter;
import com.ralvilin.commons.resource.chunk.IResourceIdAdapter;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunkMerger;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunkSplitter;
import com.ralvilin.commons.resource.disk.IDownloadDiskCache;
import com.ralvilin.commons.resource.disk.IMetadataLogStorage;
import com.ralvilin.commons.resource.disk.impl.DownloadDiskCache;
import com.ralvilin.commons.resource.disk.impl.MetadataLogStorage;
import com.ralvilin.commons.resource.impl.ResourceDownloader;
import com.ralvilin.commons.resource.impl.ResourceFacade;
import com.ralvilin.commons.resource.impl.ResourceUploader;
import com.ralvilin.commons.resource.job.IChunkConfig;
import com.ralvilin.commons.resource.job.IChunkProducerFactory;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;
import com.ralvilin.commons.resource.job.impl.ChunkDownloadDispatcher;
import com.ralvilin.commons.resource.job.impl.ChunkProducerFactory;
import com.ralvilin.commons.resource.job.impl.ChunkUploadDispatcher;
import com.ralvilin.commons.resource.job.impl.DownloadChunkReducerFactory;
import com.ralvilin.commons.resource.job.impl.DownloadResourceJobFactory;
import com.ralvilin.commons.resource.job.impl.ResourceJobScheduler;
import com.ralvilin.commons.resource.job.impl.UploadChunkReducerFactory;
import com.ralvilin.commons.resource.job.impl.UploadResourceJobFactory;
import com.ralvilin.commons.resource.pool.IResourceModuleFactory;

public class ResourceClientFacade {

	/**
	 * Scheduler limits: downloads may keep up to 5 chunks in flight and uploads up to 3, each
	 * passed to createSchedulerConfig together with the per-job retry limit below.
	 */
	private static final int MAX_OUTSTANDING_DOWNLOAD_CHUNKS = 5;
	private static final int MAX_OUTSTANDING_UPLOAD_CHUNKS = 3;
	private static final int MAX_UPLOAD_CHUNK_RETRIES = 3;
	private static final int MAX_DOWNLOAD_CHUNK_RETRIES = 3;

	/**
	 * 16 * 1024 = 16384 bytes, returned by the chunk config shared by the producer factory, the
	 * uploader and the download reducer factory.
	 */
	private static final long PREFERRED_CHUNK_SIZE = 16 * 1024L;

	/**
	 * Both fields are set by their initializers before the constructor body runs, so the create
	 * methods it calls already see them; one splitter and one adapter instance serve both
	 * directions.
	 */
	private final IResourceChunkSplitter chunkSplitter = new ResourceChunkSplitter();
	private final ResourceIdAdapter resourceIdAdapter = new ResourceIdAdapter();
	private final IResourceFacade<ResourceId> resourceFacade;

	public ResourceClientFacade(IDownloadDiskCache.Config downloadDiskCacheConfig, IMetadataLogStorage.Config metadataLogStorageConfig, ResourceModulePool resourceModuleFactory) {

		// Order matters: the metadata storage must exist before the disk cache and both pipelines
		// that take it, and the cache before the downloader.
		final IChunkConfig chunkConfig = createChunkConfig();
		final ChunkProducerFactory<ResourceId> chunkProducerFactory = new ChunkProducerFactory<ResourceId>(chunkConfig);

		final IMetadataLogStorage<ResourceId> metadataLogStorage = createMetaDataLogStorage(metadataLogStorageConfig);

		final IDownloadDiskCache<ResourceId> downloadDiskCache = createDownloadDiskCache(downloadDiskCacheConfig, metadataLogStorage);

		final IResourceDownloader<ResourceId> resourceDownloader = createDownloader(chunkConfig, metadataLogStorage, downloadDiskCache, chunkProducerFactory, resourceModuleFactory);

		final IResourceUploader<ResourceId> resourceUploader = createUploader(chunkConfig, metadataLogStorage, chunkProducerFactory, resourceModuleFactory);

		this.resourceFacade = new ResourceFacade<ResourceId>(resourceDownloader, resourceUploader, downloadDiskCache);

	}

	public IResourceFacade<ResourceId> getResourceFacade() {
		return resourceFacade;
	}

	private IChunkConfig createChunkConfig() {
		return new IChunkConfig() {
			@Override
			public long preferredChunkSize() {
				return PREFERRED_CHUNK_SIZE;
			}
		};
	}

	/**
	 * Wires the upload side: a scheduler capped at 3 outstanding chunks and 3 retries per job
	 * dispatches through ChunkUploadDispatcher, which draws modules from the pool, and the reducer
	 * factory and uploader share that scheduler and job factory.
	 */
	private IResourceUploader<ResourceId> createUploader(IChunkConfig chunkConfig, IMetadataLogStorage<ResourceId> metadataLogStorage, IChunkProducerFactory<ResourceId> chunkProducerFactory, IResourceModuleFactory<ResourceId> resourceModuleFactory) {

		UploadResourceJobFactory jobFactory = new UploadResourceJobFactory<ResourceId>();
		IResourceJobScheduler.Config schedulerConfig = createSchedulerConfig(MAX_OUTSTANDING_UPLOAD_CHUNKS, MAX_UPLOAD_CHUNK_RETRIES);
		ChunkUploadDispatcher chunkDispatcher = new ChunkUploadDispatcher<ResourceId>(resourceModuleFactory);
		ResourceJobScheduler resourceJobScheduler = new ResourceJobScheduler<ResourceId>(schedulerConfig, chunkDispatcher, resourceIdAdapter);
		UploadChunkReducerFactory uploadChunkReducerFactory = new UploadChunkReducerFactory<ResourceId>(resourceJobScheduler, jobFactory, metadataLogStorage);
		return new ResourceUploader<ResourceId>(chunkConfig, metadataLogStorage, chunkProducerFactory, uploadChunkReducerFactory, jobFactory, resourceJobScheduler, chunkSplitter);

	}

	/**
	 * Same wiring for downloads with limits 5 and 3; only the download reducer factory also
	 * receives the disk cache, the splitter and a fresh ResourceChunkMerger.
	 */
	private IResourceDownloader<ResourceId> createDownloader(IChunkConfig chunkConfig, IMetadataLogStorage<ResourceId> metadataLogStorage, IDownloadDiskCache<ResourceId> downloadDiskCache, IChunkProducerFactory<ResourceId> chunkProducerFactory, IResourceModuleFactory<ResourceId> resourceModuleFactory) {

		DownloadResourceJobFactory jobFactory = new DownloadResourceJobFactory<ResourceId>();
		IResourceJobScheduler.Config schedulerConfig = createSchedulerConfig(MAX_OUTSTANDING_DOWNLOAD_CHUNKS, MAX_DOWNLOAD_CHUNK_RETRIES);
		ChunkDownloadDispatcher chunkDispatcher = new ChunkDownloadDispatcher<ResourceId>(resourceModuleFactory);
		ResourceJobScheduler resourceJobScheduler = new ResourceJobScheduler<ResourceId>(schedulerConfig, chunkDispatcher, resourceIdAdapter);
		DownloadChunkReducerFactory downloadChunkReducerFactory = new DownloadChunkReducerFactory<ResourceId>(chunkConfig, resourceJobScheduler, jobFactory, chunkProducerFactory, metadataLogStorage, downloadDiskCache, chunkSplitter, new ResourceChunkMerger());
		return new ResourceDownloader<ResourceId>(chunkProducerFactory, downloadChunkReducerFactory, jobFactory, resourceJobScheduler);

	}

	/**
	 * Captures the two limits in an anonymous Config, so its values are fixed once created.
	 */
	private IResourceJobScheduler.Config createSchedulerConfig(final int maxOutstandingChunks, final int maxChunkRetriesPerJob) {
		return new IResourceJobScheduler.Config() {

			@Override
			public int maxOutstandingChunks() {
				return maxOutstandingChunks;
			}

			@Override
			public int maxChunkRetriesPerJob() {
				return maxChunkRetriesPerJob;
			}
		};
	}

	private IMetadataLogStorage<ResourceId> createMetaDataLogStorage(IMetadataLogStorage.Config metadataLogStorageConfig) {
		return new MetadataLogStorage<ResourceId>(metadataLogStorageConfig, resourceIdAdapter);
	}

	private IDownloadDiskCache<ResourceId> createDownloadDiskCache(IDownloadDiskCache.Config downloadDiskCacheConfig, IMetadataLogStorage<ResourceId> metadataLogStorage) {
		return new DownloadDiskCache<ResourceId>(downloadDiskCacheConfig, resourceIdAdapter, metadataLogStorage);
	}

	/**
	 * Joins type and id with '-', e.g. type 3 and id 42 give "3-42"; an UploadResourceId appends a
	 * third '-'-separated field holding its upload token from HexUtils.bytesToHex. Priority is not
	 * written.
	 */
	private static String serializeResourceId(ResourceId resourceId) {
		if (resourceId instanceof UploadResourceId) {
			final String uploadTokenHex = HexUtils.bytesToHex(((UploadResourceId) resourceId).getUploadToken());
			return Integer.toString(resourceId.getType()) + '-' + resourceId.getId() + '-' + uploadTokenHex;
		} else {
			return Integer.toString(resourceId.getType()) + '-' + resourceId.getId();
		}
	}

	/**
	 * Reverses serializeResourceId by splitting on '-': three parts rebuild an UploadResourceId
	 * with the token from HexUtils.hexToBytes, other counts read parts 0 and 1 as type and id, so
	 * "3-42" yields ResourceId(3, 42) with DEFAULT_PRIORITY. Fewer than two parts throw, and
	 * malformed numbers make parseInt or parseLong throw NumberFormatException.
	 */
	private static ResourceId deserializeResourceId(String string) {
		final String[] parts = string.split("-");
		if (parts.length == 3) {
			final byte[] uploadToken = HexUtils.hexToBytes(parts[2]);
			return new UploadResourceId(Integer.parseInt(parts[0]), Long.parseLong(parts[1]), uploadToken);
		} else {
			return new ResourceId(Integer.parseInt(parts[0]), Long.parseLong(parts[1]));
		}
	}

	/**
	 * Passed to both schedulers, the metadata storage and the disk cache; the data and metadata
	 * file names share the serialized id as stem, e.g. "3-42.data" and "3-42.meta".
	 */
	private static class ResourceIdAdapter implements IResourceIdAdapter<ResourceId> {
		@Override
		public String getResourceFilename(ResourceId resourceId) {
			return convertToString(resourceId) + ".data";
		}

		@Override
		public String getResourceMetadataFilename(ResourceId resourceId) {
			return convertToString(resourceId) + ".meta";
		}

		@Override
		public String convertToString(ResourceId resourceId) {
			return serializeResourceId(resourceId);
		}

		@Override
		public ResourceId convertFromString(String string) {
			return deserializeResourceId(string);
		}

		@Override
		public int getPriority(ResourceId resourceId) {
			return resourceId.getPriority();
		}
	}
}
