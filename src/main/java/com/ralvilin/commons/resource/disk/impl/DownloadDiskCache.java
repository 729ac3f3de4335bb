/*
 * Stores downloaded resources as files under a root directory. Each file is presized to its total
 * length and filled chunk by chunk at each chunk's offset, while an IMetadataLogStorage log
 * records every written chunk until finish deletes that log. Whether a log exists decides how get
 * and obtainResource answer: with no log, the whole file is returned as bytes, or null or notFound
 * if it is absent; with a log, the metadata is rebuilt and its downloaded chunks are loaded from
 * the file. When maxSize is positive, an access-ordered map tracks file sizes and evicts least
 * recently used files once the counted size exceeds the limit.
 */
package com.ralvilin.commons.resource.disk.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceIdAdapter;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunkData;
import com.ralvilin.commons.resource.disk.IDownloadDiskCache;
import com.ralvilin.commons.resource.disk.IMetadataLogStorage;
import com.ralvilin.commons.resource.job.IResourceJob;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple disk cache with LRU eviction policy
 */
public class DownloadDiskCache<T> implements IDownloadDiskCache<T> {
    private     static final Logger logger = LoggerFactory.getLogger( DownloadDiskCache.class );
    /**
     * Holds the open data files of downloads in progress, keyed by resource. An entry exists from
     * create, or from a writeChunk that reopens the file, until finish closes it, and eviction
     * skips such entries.
     */
    private     final   Map<T, RandomAccessFile> incompleteResourceIdToFileMap = new HashMap<>();
    /**
     * Access-ordered because the third constructor argument is true, so get and put move a key to
     * the end and the eldest entry is the least recently used; values are file sizes in bytes.
     * removeEldestEntry runs only after a put, so at most one file is evicted per insertion, and
     * only while currentSizeBytes exceeds maxSize. Example: with maxSize 100 and a count of 120, a
     * finished eldest entry of 30 bytes is deleted and the count drops to 90.
     */
    private     final   LinkedHashMap<T,Long>    resourceLruMap = new LinkedHashMap<T,Long>( 0, 0.75f, true ) {
        @Override
        protected boolean removeEldestEntry( Map.Entry<T,Long> eldest ) {
            // Locks the cache instance because this runs inside put and both reads and changes
            // currentSizeBytes.
            synchronized( DownloadDiskCache.this ) {
                // An entry whose download is still open is not evicted.
                boolean result = currentSizeBytes > config.maxSize()
                        && !incompleteResourceIdToFileMap.containsKey( eldest.getKey() );

                if( result ) {
                    T itemToEvict = eldest.getKey();
                    String file = getFilename( itemToEvict );

                    if( false == new File(file).delete() ) {
                        logger.warn(  "Unable to delete file on disk cache: {}", file  );
                    } else {
                        logger.debug(  "Deleted file from disk cache: {}", file );
                    }

                    // Subtracts the size recorded in the map, whether or not the file deletion
                    // succeeded.
                    currentSizeBytes -= eldest.getValue();
                }

                return  result;
            }
        }
    };
    /**
     * Bytes counted against maxSize. The startup scan and finish add to it; eviction subtracts,
     * and so does a writeChunk that reopens a file already counted by the scan.
     */
    private     long    currentSizeBytes = 0;
    private     final   IDownloadDiskCache.Config   config;
    private     final   IResourceIdAdapter<T>       resourceIdAdapter;
    private     final   IMetadataLogStorage<T>      metadataLogStorage;

    public DownloadDiskCache(IDownloadDiskCache.Config config, IResourceIdAdapter<T> resourceIdAdapter, IMetadataLogStorage<T> metadataLogStorage ) {
        this.config = config;
        this.resourceIdAdapter = resourceIdAdapter;
        this.metadataLogStorage = metadataLogStorage;

        // The scan runs only with a positive maxSize; with zero or less nothing is tracked, so
        // nothing is ever evicted.
        if( config.maxSize() > 0 ) {
            scanForCachedResources();
        }
    }

    @Override
    public void create( T resourceId, IResourceMetadata<T> metadata ) {
        final String  filename = getFilename( resourceId );
        File f = new File( filename );

        try {
            RandomAccessFile    f2 = new RandomAccessFile( f, "rw" );
            long    size = metadata.getTotalSize();
            // Presizing to the total size lets chunks arrive in any order and be written at their
            // own offsets; the file then stays open for later writeChunk calls.
            f2.setLength( size );
            incompleteResourceIdToFileMap.put( resourceId, f2 );
            // This DOWNLOAD log makes get and obtainResource treat the resource as incomplete
            // until finish deletes it.
            metadataLogStorage.create(
                IResourceJob.Type.DOWNLOAD,
                metadata
            );

            if( config.maxSize() > 0 ) {
                // Only the map entry is added here, and this put may already evict an older file;
                // the bytes join currentSizeBytes in finish.
                resourceLruMap.put( resourceId, size );
            }
        } catch ( IOException ex ) {
            throw new RuntimeException( ex );
        }
    }

    @Override
    public void writeChunk( T resourceId, IResourceChunk chunk ) {
        RandomAccessFile raf = incompleteResourceIdToFileMap.get( resourceId );

        // With no open file, for example after a restart, the existing data file is reopened
        // read-write and kept open. A missing file throws, since chunks are only written into a
        // file created earlier.
        if( raf == null ) {
            String  filename = getFilename( resourceId );
            File file = new File( filename );

            if( file.exists() ) {
                try {
                    raf = new RandomAccessFile( file, "rw" );
                    incompleteResourceIdToFileMap.put( resourceId, raf );
                    // The startup scan counted this file; its size is counted again in finish.
                    if( resourceLruMap.containsKey( resourceId ) ) {
                        currentSizeBytes -= file.length();
                    }
                } catch ( FileNotFoundException ex ) {
                    throw  new  RuntimeException(  );
                }
            } else {
                throw  new  RuntimeException(  "File for resource does not exist: " + resourceId );
            }
        }

        // Offsets and sizes are narrowed to int here.
        int offset = (int) chunk.getOffset();
        int size   = (int) chunk.getSize();

        try {
            raf.seek( offset );
            // Writes exactly size bytes of the chunk data at the chunk's offset, so the data must
            // hold at least that many bytes.
            raf.write( chunk.getData().getBytes(), 0, size );
        } catch ( IOException ex ) {
            throw new RuntimeException( ex );
        }

        // The log entry is appended only after the bytes went to the file, so every logged chunk
        // can be read back by readChunks.
        metadataLogStorage.writeChunk( resourceId, chunk );
    }

    @Override
    public void  finish( T resourceId ) {
        // Deleting the log first makes later reads treat the resource as complete and return the
        // whole file.
        metadataLogStorage.delete( resourceId );

        RandomAccessFile file = incompleteResourceIdToFileMap.get( resourceId );

        if( file != null ) {
            try {
                currentSizeBytes += file.length();    // count the finished file in the cache size

                file.close();
                // Once it is removed from the open map, the resource can be evicted again.
                incompleteResourceIdToFileMap.remove( resourceId );
            } catch ( IOException ex ) {
                throw new RuntimeException( ex );
            }
        } else {
            // With no open file only a warning is logged; the log has still been deleted and
            // nothing is added to the size.
            if( logger.isWarnEnabled() ) {
                logger.warn(
                    "File not found for resource: {}",
                    resourceId
                );
            }
        }
    }

    // get cached resource data or metadata of an incomplete resource
    @Override
    public Object get( T resourceId ) {
        // A null result means there is no log file, so the resource is either complete or absent.
        // MetadataLogStorage.read throws while its writer for this ID is still open.
        IMetadataLogStorage.IReadMetadataLogResult<T> readMetadataLogResult = metadataLogStorage.read( resourceId );

        if( null == readMetadataLogResult ) {
            if ( config.maxSize() > 0 ) {
                // touch the entry to update its access order
                resourceLruMap.get( resourceId );
            }

            String filename = getFilename( resourceId );
            try {
                // Returns the whole file as byte[], or null if it cannot be opened; the other
                // branch returns an IResourceMetadata, so callers must check the type.
                return readFile( filename );
            } catch ( FileNotFoundException ex ) {
                return null;
            }
        } else {
            return getIncompleteMetadata( resourceId, readMetadataLogResult );
        }
    }

    // obtain data presenting current state
    @Override
    public void obtainResource( T resourceId, ObtainCallback<T> callback ) {
        // Makes the same decision as get, but reports it through exactly one callback and leaves
        // the LRU order untouched.
        IMetadataLogStorage.IReadMetadataLogResult<T> readMetadataLogResult = metadataLogStorage.read( resourceId );

        if( null == readMetadataLogResult ) {
            String  filename = getFilename( resourceId );

            try {
                callback.completeResource( readFile( filename ) );
            } catch ( FileNotFoundException ex ) {
                callback.notFound();
            }
        } else {
            callback.inCompleteResource( getIncompleteMetadata( resourceId, readMetadataLogResult ) );
        }
    }

    /**
     * Registers every file in the root directory with its length; throws if the directory does not
     * exist.
     */
    private void scanForCachedResources( ) {
        File cacheDir = new File( config.rootPath() );
        if( !cacheDir.exists() ) {
            throw  new RuntimeException( "Cache path does not exist: " + config.rootPath() );
        }

        File[]  fileList = cacheDir.listFiles();

        for( File file: fileList ) {
            // Drops only the last extension: "abc.bin" becomes "abc", "a.b.c" becomes "a.b", and a
            // name without a dot is kept whole.
            String  filenameWithoutExt = file.getName().replaceFirst( "[.][^.]+$", "" );
            T       resourceId = resourceIdAdapter.convertFromString( filenameWithoutExt );
            long    fileLength = file.length();

            // This put can evict the eldest entry before this file's length is added, so the limit
            // check uses the total of the files already scanned.
            resourceLruMap.put( resourceId, fileLength );

            currentSizeBytes += fileLength;
        }

        logger.info(
            "Disk cache found {} files in cache. Using {} bytes of {} available",
            resourceLruMap.size(),
            currentSizeBytes,
            config.maxSize()
        );
    }

    /**
     * Fills each logged downloaded chunk with its bytes from the data file, then returns the
     * metadata from the log.
     */
    private IResourceMetadata<T> getIncompleteMetadata( T resourceId, IMetadataLogStorage.IReadMetadataLogResult<T> readMetadataLogResult ) {
        List<IResourceChunk> chunks = readMetadataLogResult.getChunksToGetFromDisk();
        String  filename = getFilename( resourceId );
        readChunks( filename, chunks );

        return readMetadataLogResult.getResourceMetadata();
    }

    private void readChunks( String filename, List<IResourceChunk> chunksToGet ) {
        File f = new File( filename );

        if( f.exists() ) {
            RandomAccessFile    f2;
            try {
                // Opens the file once per call. Each chunk gets a new buffer of its size, read
                // from its offset, and is marked downloaded with that data; the file is closed
                // after the loop.
                f2 = new RandomAccessFile( f, "rw" );

                for( IResourceChunk chunk : chunksToGet ) {
                    int     offset = (int)chunk.getOffset();
                    int     size   = (int)chunk.getSize();
                    byte[]  data = new byte[ size ];
                    f2.seek( offset );
                    f2.read( data, 0, size  );
                    ResourceChunkData   chunkData = new ResourceChunkData( data );
                    chunk.downloaded(chunkData);
                }

                f2.close();
            } catch( IOException ex ) {
                throw new RuntimeException( ex );
            }
        } else {
            // A log whose data file is missing is treated as an error.
            throw  new RuntimeException( "File not found: " + filename );
        }
    }

    private byte[] readFile( String filename ) throws FileNotFoundException {
        File    f = new File( filename );

        // The length is taken before opening and cast to int, and the loop keeps reading until
        // that many bytes are in the buffer.
        int     length = (int)f.length();
        byte[]  data = new byte[ length ];

        // A missing file throws FileNotFoundException here, before any stream is open, and callers
        // turn that into null or notFound.
        FileInputStream     fis = new FileInputStream( f );
        InputStream         is = null;

        try {
            is = new BufferedInputStream( fis );

            int readBytes = 0;

            while( readBytes < length ) {
                int read = is.read( data, readBytes, length - readBytes );
                if( read > 0 ) {
                    readBytes += read;
                }
            }
        } catch ( IOException ioe2 ) {
            throw new RuntimeException( ioe2 );
        } finally {
            try {
                if ( is != null ) {
                    is.close();
                }
            } catch ( IOException ioe2 ) {
                throw new RuntimeException( ioe2 );
            }
        }

        return  data;
    }

    private String getFilename( T resourceId ) {
        // Plain concatenation, so rootPath needs a trailing separator for the file to land inside
        // the directory.
        return  config.rootPath() + resourceIdAdapter.getResourceFilename( resourceId );
    }
}
