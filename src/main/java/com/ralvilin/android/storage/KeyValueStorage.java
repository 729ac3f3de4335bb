package com.ralvilin.android.storage;

import com.ralvilin.cloud.objs.CloudObjSerializable;

import java.util.List;

/**
 * Contract for a store mapping string keys to CloudObjSerializable values, with reads that may
 * fall back to a default, writes, deletes and key listing.
 */
public interface KeyValueStorage {

    /*
     * only store subtypes of {@link CloudObjSerializable} 
     */
    <V extends CloudObjSerializable> void put(String key, V value);

    <V extends CloudObjSerializable> V get(String key, V defaultValue);

    <V extends CloudObjSerializable> V get(String key);

    void delete(String key);

    List<String> getKeys();
}
