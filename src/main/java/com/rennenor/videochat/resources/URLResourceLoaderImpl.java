/*
 * Downloads byte resources over HTTP with OkHttp and caches them in file-backed key-value storage,
 * keyed by the URL-encoded URL. It also records, per namespace, which keys were requested. Both
 * lookup methods register the key for the namespace before reading, so clearUnusedResources can
 * then delete every stored key that namespace did not request since its last clear, and reset its
 * set. For a namespace that was never used, clearing only logs. Values pass through storage as raw
 * bytes wrapped in BytesArray by the nested serialization strategy.
 */
package com.rennenor.videochat.resources;

import android.content.Context;
import android.util.Log;

import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.storage.KeyValueStorageInFiles;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.cloud.objs.CloudObjSerializable;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class URLResourceLoaderImpl implements URLResourceLoader {

    private static final String TAG = LogUtils.makeLogTag(URLResourceLoaderImpl.class);

    /**
     * Maps each namespace to the store keys requested through it since its last clear. Both lookup
     * methods fill it, and clearUnusedResources empties it.
     */
    private final Map<String, Set<String>> loadedResources = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient();
    private final KeyValueStorage storage;

    public URLResourceLoaderImpl(Context context) {
        // Every namespace shares this one storage area named "resources". The strategy below
        // writes the byte arrays with no framing.
        this.storage = new KeyValueStorageInFiles("resources", context, new SerializationStrategy());
    }

    @Override
    public byte[] getResourceFromCache(String ns, String url) {
        String storeKey = getStoreKey(url);
        Set<String> keys = loadedResources.get(ns);
        if (keys == null) {
            keys = new HashSet<>();
            loadedResources.put(ns, keys);
        }
        // The key is recorded even on a cache miss, so a miss still keeps that key from being
        // deleted by the next clear.
        keys.add(storeKey);

        BytesArray resource = (BytesArray) storage.get(storeKey);
        if (resource != null) {
            Log.d(TAG, "Use resource from cache: " + url);
            return resource.array;
        }
        return null;
    }

    @Override
    public byte[] loadResourceFromURL(String ns, String url) throws IOException {
        String storeKey = getStoreKey(url);
        Set<String> keys = loadedResources.get(ns);
        if (keys == null) {
            keys = new HashSet<>();
            loadedResources.put(ns, keys);
        }
        keys.add(storeKey);

        BytesArray resource = (BytesArray) storage.get(storeKey);
        if (resource != null) {
            Log.d(TAG, "Use resource from cache: " + url);
            return resource.array;
        }

        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        // On a status outside 200 to 299 the response is closed and nothing is cached, so a later
        // call tries the download again.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Response code: " + response.code());
        }
        byte[] data = response.body().bytes();
        // Stored before returning, so the next request for this URL, from any namespace, is served
        // from storage without a network call.
        storage.put(storeKey, new BytesArray(data));
        Log.d(TAG, "Loaded resource from: " + url);
        return data;
    }

    @Override
    public void clearUnusedResources(String ns) {
        Set<String> keys = loadedResources.get(ns);
        if (keys != null) {
            // Every stored key is checked, not only this namespace's, so the only keys that
            // survive are those requested through ns since its last clear.
            for (String key : storage.getKeys()) {
                if (!keys.contains(key)) {
                    storage.delete(key);
                    Log.d(TAG, "Clear resource: " + key);
                }
            }
            // After emptying, the next clear for ns keeps only keys requested from this point on.
            keys.clear();
        }
        Log.i(TAG, "Resources for system '" + ns + "' cleared.");
    }

    private String getStoreKey(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static class BytesArray implements CloudObjSerializable {
        final byte[] array;

        private BytesArray(byte[] array) {
            this.array = array;
        }

        public String getString() {
            return new String(array);
        }
    }

    private static class SerializationStrategy implements ISerializationStrategy<Object> {

        @Override
        public byte[] pack(Object o) throws Exception {
            return ((BytesArray) o).array; // raw bytes are stored as they are
        }

        @Override
        public Object unpack(byte[] buf) throws Exception {
            // Wraps the buffer it is given without copying; the lookup methods cast the result
            // back and return its array.
            return new BytesArray(buf);
        }
    }
}
