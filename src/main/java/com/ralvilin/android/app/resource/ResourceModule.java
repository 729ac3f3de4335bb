/*
 * Sends resource download and upload requests over one IConnector, encoding each as a
 * CloudObjTuple led by an init, chunk or complete atom and sent under a command id chosen by the
 * CommandIdResolver. Each implemented request method wraps the caller's IResponseListener in one
 * that logs the outcome and forwards errors and timeouts unchanged. Successful download replies
 * are converted first, into an IDownloadInitChunkResponse for init and a ResourceChunkData for a
 * chunk. Upload requests need an UploadResourceId, whose token is sent in place of type and id. Of
 * the two uploadComplete variants only the token-based one is implemented; uploadInit and the
 * checksum-list variant throw UnsupportedOperationException.
 */
package com.ralvilin.android.app.resource;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunkData;
import com.ralvilin.commons.resource.job.IDownloadInitChunkResponse;
import com.ralvilin.commons.resource.pool.IResourceModule;
import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IResponseListener;

import java.io.IOException;
import java.util.List;

import static com.ralvilin.android.util.LogUtils.LOGV;

public class ResourceModule implements IResourceModule<ResourceId> {

	private static final String TAG = LogUtils.makeLogTag("ResourceModule");

	/**
	 * Atoms that mark which step a request tuple carries; CHUNK is used for both download and
	 * upload chunks.
	 */
	private static final CloudObjAtom INIT = new CloudObjAtom("init");
	private static final CloudObjAtom CHUNK = new CloudObjAtom("chunk");
	private static final CloudObjAtom COMPLETE = new CloudObjAtom("complete");

	private final IConnector connector;
	/**
	 * Wrapped once as a CloudObjLong because it goes into every download init request.
	 */
	private final CloudObjLong screenType;
	private final CommandIdResolver commandIdResolver;

	/**
	 * Package-private: ResourceModulePool builds one module per connector it creates.
	 */
	ResourceModule(IConnector connector, long screenType, CommandIdResolver commandIdResolver) {
		this.connector = connector;
		this.screenType = new CloudObjLong(screenType);
		this.commandIdResolver = commandIdResolver;
	}

	IConnector getConnector() {
		return connector;
	}

	/**
	 * The pool skips modules whose connector is not Connected when picking one.
	 */
	public boolean isReady() {
		return connector.getState() == IConnector.State.Connected;
	}

	/**
	 * Request tuple is (init, type, id, screen type, chunk size). The reply is read as a tuple
	 * whose elements 1 and 2 hold image format and total size and element 3 the first chunk's
	 * bytes; they reach the listener as an IDownloadInitChunkResponse.
	 */
	@Override
	public Long downloadInit(ResourceId resourceId, long chunkSize, final IResponseListener responseListener) throws IOException {
		LOGV(TAG, "download init @ " + resourceId + "/" + chunkSize);
		return connector.sendRequest(commandIdResolver.getDownloadCommandId(resourceId), new CloudObjTuple(INIT, new CloudObjLong(resourceId.getType()), new CloudObjLong(resourceId.getId()), screenType, new CloudObjLong(chunkSize)), new IResponseListener() {
			@Override
			public void responseReceived(Long commandId, Long createTime, Object result) {
				LOGV(TAG, "download init success  @ " + commandId + "/" + createTime);
				// Element 0 of the reply is not read; a result of another type makes this cast
				// throw ClassCastException inside the callback.
				final CloudObjTuple tuple = (CloudObjTuple) result;
				final Long imageFormat = tuple.getLong(1);
				final Long totalSize = tuple.getLong(2);
				final byte[] firstChunkBytes = tuple.getBinary(3);

				IDownloadInitChunkResponse response = new IDownloadInitChunkResponse() {
					@Override
					public long getImageFormat() {
						return imageFormat;
					}

					@Override
					public long getTotalSize() {
						return totalSize;
					}

					@Override
					public byte[] getBytes() {
						return firstChunkBytes;
					}
				};

				responseListener.responseReceived(commandId, createTime, response);
			}

			@Override
			public void errorReceived(Long commandId, Long createTime, Object data) {
				LOGV(TAG, "download init error @ " + commandId + "/" + createTime + "/" + data);
				responseListener.errorReceived(commandId, createTime, data);
			}

			@Override
			public void timeout(Long commandId, Long createTime, long delay) {
				LOGV(TAG, "download init timeout @ " + commandId + "/" + createTime + "/" + delay);
				responseListener.timeout(commandId, createTime, delay);
			}
		});

	}

	/**
	 * Request tuple is (chunk, id, chunk index, start offset, chunk size); unlike init it carries
	 * no type or screen type. The reply must be a CloudObjBinary, whose value is passed on wrapped
	 * in ResourceChunkData.
	 */
	@Override
	public Long downloadChunk(ResourceId resourceId, long chunkIndex, long startOffset, long chunkSize, IResponseListener responseListener) throws IOException {
		LOGV(TAG, "downloading chunk @ " + resourceId + "/" + chunkIndex + "/" + startOffset + "/" + chunkSize);
		return connector.sendRequest(commandIdResolver.getDownloadCommandId(resourceId), new CloudObjTuple(CHUNK, new CloudObjLong(resourceId.getId()), new CloudObjLong(chunkIndex), new CloudObjLong(startOffset), new CloudObjLong(chunkSize)), new IResponseListener() {
			@Override
			public void responseReceived(Long commandId, Long createTime, Object result) {
				LOGV(TAG, "download chunk success @ " + commandId + "/" + createTime + "/" + result);
				final CloudObjBinary bin = (CloudObjBinary) result;
				responseListener.responseReceived(commandId, createTime, new ResourceChunkData(bin.getValue()));
			}

			@Override
			public void errorReceived(Long commandId, Long createTime, Object data) {
				LOGV(TAG, "download chunk error @ " + commandId + "/" + createTime + "/" + data);
				responseListener.errorReceived(commandId, createTime, data);
			}

			@Override
			public void timeout(Long commandId, Long createTime, long delay) {
				LOGV(TAG, "download chunk timeout @ " + commandId + "/" + createTime + "/" + delay);
				responseListener.timeout(commandId, createTime, delay);
			}
		});
	}

	@Override
	public Long uploadInit(ResourceId resourceId, IResponseListener responseListener) throws IOException {
		throw new UnsupportedOperationException("Upload init is not supported in this implementation");
	}

	/**
	 * Precondition: resourceId must be an UploadResourceId, otherwise the cast throws
	 * ClassCastException before anything is sent. The tuple is (chunk, upload token, chunk index,
	 * data bytes) and the success result is forwarded as received.
	 */
	@Override
	public Long uploadChunk(ResourceId resourceId, long chunkIndex, byte[] data, final IResponseListener responseListener) throws IOException {
		LOGV(TAG, "uploading chunk @ " + resourceId + "/" + chunkIndex + "/" + data.length);
		final CloudObjBinary uploadTokenObj = new CloudObjBinary(((UploadResourceId) resourceId).getUploadToken());
		return connector.sendRequest(commandIdResolver.getUploadCommandId(resourceId), new CloudObjTuple(CHUNK, uploadTokenObj, new CloudObjLong(chunkIndex), new CloudObjBinary(data)), new IResponseListener() {
			@Override
			public void responseReceived(Long commandId, Long createTime, Object result) {
				LOGV(TAG, "chunk upload success @ " + commandId + "/" + createTime + "/" + result);
				responseListener.responseReceived(commandId, createTime, result);
			}

			@Override
			public void errorReceived(Long commandId, Long createTime, Object data) {
				LOGV(TAG, "chunk upload error @ " + commandId + "/" + createTime + "/" + data);
				responseListener.errorReceived(commandId, createTime, data);
			}

			@Override
			public void timeout(Long commandId, Long createTime, long delay) {
				LOGV(TAG, "chunk upload timeout @ " + commandId + "/" + createTime + "/" + delay);
				responseListener.timeout(commandId, createTime, delay);
			}
		});

	}

	/**
	 * Same UploadResourceId precondition; sends (complete, upload token, total chunks, total size)
	 * and forwards the raw result.
	 */
	@Override
	public Long uploadComplete(ResourceId resourceId, long totalChunks, long totalSize, final IResponseListener responseListener) throws IOException {
		LOGV(TAG, "completing upload @ " + resourceId + "/" + totalChunks + "/" + totalSize);
		final CloudObjBinary uploadTokenObj = new CloudObjBinary(((UploadResourceId) resourceId).getUploadToken());
		return connector.sendRequest(commandIdResolver.getUploadCommandId(resourceId), new CloudObjTuple(COMPLETE, uploadTokenObj, new CloudObjLong(totalChunks), new CloudObjLong(totalSize)), new IResponseListener() {
			@Override
			public void responseReceived(Long commandId, Long createTime, Object result) {
				LOGV(TAG, "upload complete success @ " + commandId + "/" + createTime + "/" + result);
				responseListener.responseReceived(commandId, createTime, result);
			}

			@Override
			public void errorReceived(Long commandId, Long createTime, Object data) {
				LOGV(TAG, "upload complete error @ " + commandId + "/" + createTime + "/" + data);
				responseListener.errorReceived(commandId, createTime, data);
			}

			@Override
			public void timeout(Long commandId, Long createTime, long delay) {
				LOGV(TAG, "upload complete timeout @ " + commandId + "/" + createTime + "/" + delay);
				responseListener.timeout(commandId, createTime, delay);
			}
		});
	}

	@Override
	public Long uploadComplete(ResourceId resourceId, long totalSize, List<String> chunkMd5s, IResponseListener responseListener) throws IOException {
		throw new UnsupportedOperationException("Upload complete with list of chunk checksums is not supported in this implementation");
	}

	/**
	 * Supplies the command id each request is sent under; download and upload may resolve to
	 * different ids for the same resource.
	 */
	public interface CommandIdResolver {

		Long getDownloadCommandId(ResourceId resourceId);

		Long getUploadCommandId(ResourceId resourceId);

	}
}
