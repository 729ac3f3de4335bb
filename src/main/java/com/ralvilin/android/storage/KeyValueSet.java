package com.ralvilin.android.storage;

import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjSerializable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KeyValueSet<I, V extends CloudObjSerializable> {
    
    public static interface StorageAdapter<I, V> {
        String getStorageIndexKey();
        String getStorageValueKey(I id);
        CloudObj id2CloudObj(I id);
        I cloudObj2id(CloudObj id);
        V createNullValue();
    }
    
    /**
     * Adapter for Long ids: a value key is the prefix followed by the id in decimal, so prefix
     * "item" and id 42 give "item42", and ids are wrapped as CloudObjLong.
     */
    public static class DefaultAdapater<V extends CloudObjSerializable> implements StorageAdapter<Long, V> {
        final private String indexKey;
        final private String prefixValueKey;
        /**
         * Returned unchanged by every createNullValue call, so the set compares against this one
         * instance.
         */
        private final V nullValue;

        public DefaultAdapater(String indexKey, String prefixValueKey, V nullValue) {
            super();
            this.indexKey = indexKey;
            this.prefixValueKey = prefixValueKey;
            this.nullValue = nullValue;
        }

        @Override
        public V createNullValue() {
            return nullValue;
        }

        @Override
        public String getStorageIndexKey() {
            return indexKey;
        }

        @Override
        public String getStorageValueKey(Long id) {
            return prefixValueKey + id;
        }

        @Override
        public CloudObj id2CloudObj(Long id) {
            return new CloudObjLong(id);
        }

        @Override
        public Long cloudObj2id(CloudObj id) {
            return ((CloudObjLong)id).getValue();
        }
    }
    
    /**
     * Cache of loaded values; an entry holding nullValue marks an id already looked up and found
     * absent, so storage is not read again for it.
     */
    final private Map<I, V> values = new HashMap<I, V>();
    
    final private StorageAdapter<I,V> storageAdapter;
    final private KeyValueStorage storage;
    /**
     * Cached index list, null until getIdsInternal loads it and again after clear.
     */
    private PList<CloudObj> ids;
    private final V nullValue;
    
    public KeyValueSet(KeyValueStorage storage, StorageAdapter<I,V> adapter) {
        super();
        this.storage = storage;
        this.storageAdapter = adapter;
        nullValue = adapter.createNullValue();
    }
    
    /**
     * The iterator walks the list cached at call time; put and remove swap in a new list rather
     * than altering it, so an existing iterator does not see their changes.
     */
    public synchronized Iterator<I> getIds() {
        final Iterator<CloudObj> iterator = getIdsInternal().iterator();
        return new Iterator<I>() {
            
            @Override
            public I next() {
                final CloudObj cloudObj = iterator.next();
                
                // Null entries in the index come out as null ids without going through the
                // adapter.
                return cloudObj == null ? null : storageAdapter.cloudObj2id(cloudObj);
            }
            
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }
            
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @SuppressWarnings("unchecked")
    public synchronized V get(I id) {
        V value = values.get(id);
        
        // The sentinel is matched by identity, not by equals.
        if (value == nullValue) {
            return null;
        }
        
        // A miss reads the value entry once and caches either the value or the sentinel, so an
        // absent id returns null here and on later calls without another storage read.
        if (value == null) {
            value = storage.get(storageAdapter.getStorageValueKey(id));
            
            values.put(id, value == null ? nullValue: value); 
        }
        
        return value;
    }
    
    /**
     * Returns true when id was already in the index and false when it was appended; in both cases
     * the value is written to storage and to the cache.
     */
    public synchronized boolean put(I id, V value) {
        final PList<CloudObj> idsTmp = new PList<CloudObj>();
        boolean wasAdded = false;
        
        for (CloudObj cloudId: getIdsInternal()) {
            I otherId = storageAdapter.cloudObj2id(cloudId);
            
            // Once the id is found the scan stops, and the partial idsTmp is discarded because the
            // index stays as it is.
            if (otherId.equals(id)) {
                wasAdded = true;
                break;
            }
            
            idsTmp.add(cloudId);
        }
        
        storage.put(storageAdapter.getStorageValueKey(id), value);
        values.put(id, value);

        if (wasAdded) {
            return true;
        } else {
            // A new id goes to the end, so the index keeps insertion order; ids [1, 2] plus 3 give
            // [1, 2, 3].
            idsTmp.add(storageAdapter.id2CloudObj(id));
            storage.put(storageAdapter.getStorageIndexKey(), idsTmp);
            ids = idsTmp;

            return false;
        }
    }
     
    /**
     * Writes the value entry and the cache without touching the index, so get can fetch the id but
     * getIds does not list it.
     */
    public synchronized void storeHidden(I id, V value) {
        storage.put(storageAdapter.getStorageValueKey(id), value);
        values.put(id, value);
    }
    
    /**
     * Returns whether id was in the index; the index is rewritten and the value entry deleted even
     * when it was not. Every matching occurrence is dropped, so [1, 2, 1] minus 1 gives [2].
     */
    public synchronized boolean remove(I id) {
        final PList<CloudObj> idsTmp = new PList<CloudObj>();
        boolean wasRemoved = false;
        
        for (CloudObj cloudId: getIdsInternal()) {
            I otherId = storageAdapter.cloudObj2id(cloudId);
            
            if (otherId.equals(id)) {
                wasRemoved = true;
                
                continue;
            }
            
            idsTmp.add(cloudId);
        }
        
        storage.put(storageAdapter.getStorageIndexKey(), idsTmp);
        ids = idsTmp;
        storage.delete(storageAdapter.getStorageValueKey(id));
        values.remove(id);
        
        return wasRemoved;
    }
    
    /**
     * Stored data is kept and read again on demand.
     */
    public synchronized void clear() {
        ids = null;
        values.clear();
    }

    /**
     * Loads the index lazily, passing an empty PList as the default for a missing index entry.
     */
    private List<CloudObj> getIdsInternal() {
        if (ids == null) {
            ids = storage.get(storageAdapter.getStorageIndexKey(), new PList<CloudObj>());
        }        
        
        return ids;
    }
}
