/*
 * Implements KeyValueStorage on the file system, keeping each key as one file in the directory
 * that Context.getDatabasePath returns for the given name. Values are packed to bytes by the
 * supplied serialization strategy on write and unpacked on read. One read/write lock makes writes,
 * deletes and listings exclude each other and all reads, while reads may overlap. get with a
 * default stores that default when no file exists, and clearDB empties the directory without
 * removing it.
 */
package com.ralvilin.android.storage;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.LOGW;

import android.content.Context;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.cloud.objs.CloudObjSerializable;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class KeyValueStorageInFiles implements KeyValueStorage {

    final private static String TAG = LogUtils.makeLogTag("KeyValueStorage");

    private final ISerializationStrategy<Object> serializationStrategy;
    private final File dbPath;
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;

    /**
     * The directory is created with its parents if missing, and a failed creation throws a
     * RuntimeException.
     */
    public KeyValueStorageInFiles(String name,
            Context context,
            ISerializationStrategy<Object> serializationStrategy) {
        super();

        this.serializationStrategy = serializationStrategy;

        dbPath = context.getDatabasePath(name);

        final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        readLock = lock.readLock();
        writeLock = lock.writeLock();

        if (!dbPath.exists()) {
            if (!dbPath.mkdirs()) {
                throw new RuntimeException("Can not create key/value storage @ " + dbPath);
            }
        }

        LOGI(TAG, "key/value storage initialized @ " + dbPath);
    }

    @Override
    public <V extends CloudObjSerializable> void put(String key, V value) {
        store(key, value);
    }

    @Override
    public <V extends CloudObjSerializable> V get(String key) {
        // Any failure in reading or unpacking, like a missing or empty file, yields null, so
        // callers cannot tell a corrupt entry from an absent one.
        try {
            byte[] rawData = readFromFile(key);

            if (rawData != null && rawData.length != 0) {
                return (V) serializationStrategy.unpack(rawData);
            }
        } catch (Throwable t) {
        }

        return null;
    }

    @Override
    public <V extends CloudObjSerializable> V get(String key, V value) {
        return getInternal(key, value);
    }

    @Override
    public List<String> getKeys() {
        writeLock.lock();
        
        try {
            File[] listFiles = dbPath.listFiles();
            
            // listFiles gives null when the path is not a directory or cannot be read, and that
            // null is returned as is rather than an empty list.
            if (listFiles == null) {
                return null;
            }
            
            List<String> result = new ArrayList<String>();
            
            for (File file: listFiles) {
                // Keys are the file names, so the list holds every file in the directory.
                result.add(file.getName());
            }
            
            return result;
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void delete(String key) {
        // The key is used directly as a child path of the storage directory.
        final File file = new File(dbPath, key);

        writeLock.lock();

        try {
            // A failed delete, as for a key with no file, is only logged.
            if (!file.delete()) {
                LOGW(TAG, "delete fail @ " + file);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Deletes the files one by one under the write lock; a file that cannot be deleted is logged
     * and the rest are still tried.
     */
    public void clearDB() {
        LOGW(TAG, "clear db @ " + dbPath);
        writeLock.lock();
        try {
            File[] listFiles = dbPath.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (!file.delete()) {
                        LOGE(TAG, "Error while deleting file : " + file);
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Packing runs before writeToFile takes the lock; any failure from packing or writing is
     * rethrown unchecked with the key in the message.
     */
    private void store(String key, Object value) {
        LOGV(TAG, "store : " + key + " = " + value);
        String path = key;

        try {
            writeToFile(new File(dbPath, path), serializationStrategy.pack(value));
        } catch (Exception e) {
            throw new RuntimeException("Error while storing value for key : " + key, e);
        }
    }

    private void writeToFile(File file, byte[] rawData) throws Exception {
        writeLock.lock();
        try {
            // FileOutputStream truncates an existing file, so a write replaces the whole previous
            // value.
            OutputStream writer = new BufferedOutputStream(new FileOutputStream(file));
            writer.write(rawData);
            writer.flush();
            writer.close();
        } finally {
            writeLock.unlock();
        }
    }

    private <V extends CloudObjSerializable> V getInternal(String key, V value) {
        // If the value is absent, the default is written to the file and returned. Later calls
        // then read that stored copy. An unreadable file is kept, and the default only returned.
        final V oldValue = get(key);

        if (oldValue != null) {
            return oldValue;
        }

        if (!new File(dbPath, key).isFile()) {
            store(key, value);
        }

        return value;
    }

    private byte[] readFromFile(String key) throws Exception {
        final File file = new File(dbPath, key);

        // A missing file gives null, which get treats as an absent key.
        if (!file.isFile()) {
            return null;
        }

        // The buffer is sized from the file length read before the read lock is taken.
        int fileLength = (int) file.length();
        final byte[] data = new byte[fileLength];

        readLock.lock();

        try {
            BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));

            // A single read call is made; a short read is logged and the buffer returned with its
            // remaining bytes left at zero.
            int bytesRead = reader.read(data, 0, fileLength);

            if (bytesRead != fileLength) {
                LOGW(TAG, "incomplete read @ " + file);
            }

            reader.close();
        } finally {
            readLock.unlock();
        }

        return data;
    }
}
