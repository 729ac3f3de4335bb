/*
 * Keeps a text log per resource that records chunk progress. create writes six KEY=value header
 * lines, one "CHUNK OFFSET=o SIZE=s" line per chunk and a state line for each chunk already done;
 * writeChunk appends more "CHUNK STATE=... OFFSET=... SIZE=..." lines. read parses that layout
 * back into ResourceMetadata with new chunk objects, applies the state lines and reports which
 * chunks must be loaded from the data file. Writers stay open in a map from create until delete or
 * error, and read refuses a resource while its writer is open.
 */
package com.ralvilin.commons.resource.disk.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceIdAdapter;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.chunk.impl.ResourceChunk;
import com.ralvilin.commons.resource.chunk.impl.ResourceMetadata;
import com.ralvilin.commons.resource.disk.IMetadataLogStorage;
import com.ralvilin.commons.resource.job.IResourceJob;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataLogStorage<T> implements IMetadataLogStorage<T> {
    private static final Logger logger = LoggerFactory.getLogger( MetadataLogStorage.class );
    /**
     * Open log writers per resource. An entry here blocks read, and writeChunk reuses the writer
     * or reopens the log in append mode.
     */
    private final Map<T, Writer>  resourceIdToOpenFilesMap = new HashMap<>();
    /**
     * Must match a layout line in full, e.g. "CHUNK OFFSET=0 SIZE=4096".
     */
    private final Pattern chunkPattern = Pattern.compile("CHUNK OFFSET=(\\d+) SIZE=(\\d+)" );
    /**
     * Matches a state line: group 1 is the state name, 2 the offset, 3 the size and 5 the optional
     * checksum, which is null when absent. Example: "CHUNK STATE=DOWNLOADED OFFSET=4096
     * SIZE=4096".
     */
    private final Pattern chunkStatePattern = Pattern.compile("CHUNK STATE=(\\w+) OFFSET=(\\d+) SIZE=(\\d+)( CHECKSUM=([\\w\\.]+))?");
    private final IMetadataLogStorage.Config config;
    private final IResourceIdAdapter<T> resourceIdAdapter;

    public MetadataLogStorage( IMetadataLogStorage.Config config, IResourceIdAdapter<T> resourceIdAdapter) {
        this.config = config;
        this.resourceIdAdapter = resourceIdAdapter;
    }

    @Override
    public void create( IResourceJob.Type jobType, IResourceMetadata<T> metadata ) {
        T       resourceId = metadata.getResourceId();
        String  file = getFilename( resourceId );

        try {
            // FileWriter truncates any existing log. PrintWriter does not throw on write errors,
            // so checkError after the flush is the failure check, and autoflush does not cover
            // write calls, hence the explicit flush.
            PrintWriter pw = new PrintWriter( new FileWriter( file ), true );
            resourceIdToOpenFilesMap.put( resourceId, pw );

            // Header order is fixed, because read takes these six lines by position and uses the
            // text after '=' as the value.
            pw.write( String.format( "JOB_TYPE=%s%n", jobType ) );
            pw.write( String.format( "RESOURCE_ID=%s%n", resourceIdAdapter.convertToString( resourceId ) ) );
            pw.write( String.format( "CHECKSUM=%s%n", metadata.getChecksum() ) );
            pw.write( String.format( "TOTAL_SIZE=%s%n", metadata.getTotalSize() ) );
            pw.write( String.format( "CHUNK_COUNT=%s%n", metadata.getChunkCount() ) );
            pw.write( String.format( "IMAGE_FORMAT=%s%n", metadata.getImageFormat() ) );

            //  save information about chunks
            for( IResourceChunk chunk: metadata.getChunks() ) {
                // read takes CHUNK_COUNT lines as layout lines, so the number of chunks written
                // here must equal getChunkCount().
                pw.write( String.format( "CHUNK OFFSET=%s SIZE=%s%n", chunk.getOffset(), chunk.getSize() ) );
            }

            // save information about any done chunks
            for( IResourceChunk dataChunk: metadata.getChunks() ) {
                if( !dataChunk.isDone() ) {
                    continue;
                }

                // Done chunks use the same state-line format that writeChunk appends, so read
                // treats both alike.
                pw.write( String.format( "CHUNK STATE=%s OFFSET=%s SIZE=%s", dataChunk.getState(), dataChunk.getOffset(), dataChunk.getSize() ) );

                if( dataChunk.getChecksum() != null ) {
                    pw.write( String.format( " CHECKSUM=%s%n", dataChunk.getChecksum() ) );
                } else {
                    pw.write( "\n" );
                }
            }

            pw.flush();

            // On failure the writer is closed and dropped from the map, so read is not blocked for
            // this ID, and the IOException is rethrown wrapped.
            if( pw.checkError() ) {
                pw.close();
                resourceIdToOpenFilesMap.remove( resourceId );
                throw new IOException( "Unable to write metadata log: " + file );
            }
        } catch ( IOException ex ) {
            throw new RuntimeException( ex );
        }
    }

    @Override
    public IReadMetadataLogResult<T> read( T resourceId ) {
        // A resource whose log is being written cannot be read through this instance; delete or
        // error must come first.
        if( resourceIdToOpenFilesMap.containsKey( resourceId ) ) {
            throw new RuntimeException( "Cannot read if resource is being already written" );
        }

        String  _filename = getFilename( resourceId );
        // Stays null when there is no log file.
        IReadMetadataLogResult<T> result = null;
        File    file = new File( _filename );

        if( file.exists() ) {
            try ( final Scanner scanner = new Scanner( file ) ) {
                // Headers are read in the order create wrote them; CHECKSUM, TOTAL_SIZE,
                // CHUNK_COUNT and IMAGE_FORMAT must parse as long.
                IResourceJob.Type jobType = IResourceJob.Type.valueOf( scanner.nextLine().split("=")[1] );
                T resourceId1 = resourceIdAdapter.convertFromString( scanner.nextLine().split("=")[1] );
                long checksum = Long.valueOf( scanner.nextLine().split("=")[1] );
                long totalSize = Long.valueOf( scanner.nextLine().split("=")[1] );
                long chunkCount = Long.valueOf( scanner.nextLine().split("=")[1] );
                long imageFormat = Long.valueOf( scanner.nextLine().split("=")[1] );
                List<IResourceChunk> chunks = new ArrayList<>( (int)chunkCount );

                ResourceMetadata<T> metadata = new ResourceMetadata<>(resourceId1, imageFormat, totalSize, chunkCount, chunks, checksum );

                // Lets each state line find its chunk by offset.
                Map<Long, IResourceChunk> chunksByOffsetMap = new HashMap<>( (int)chunkCount);

                // read chunks
                for( int i = 0; i < chunkCount; i++ ) {
                    String chunkString = scanner.nextLine();

                    Matcher matcher = chunkPattern.matcher( chunkString );

                    if( false == matcher.matches() ) {
                        throw new RuntimeException( "Invalid chunk format: " + chunkString );
                    }

                    long chunkOffset = Long.valueOf( matcher.group( 1 ) );
                    long chunkSize = Long.valueOf( matcher.group( 2 ) );
                    IResourceChunk chunk = new ResourceChunk( chunkOffset, chunkSize );


                    chunksByOffsetMap.put( chunkOffset, chunk );
                    chunks.add( chunk );
                }

                //  read states of chunks
                List<IResourceChunk>    downloadedChunksToReadFromDisk = new ArrayList<>();
                List<IResourceChunk>    uploadedChunksToNotifyAbout = new ArrayList<>();

                // Every line after the layout lines must be a state line; any other text throws.
                while( scanner.hasNextLine() ) {
                    String chunkStateString = scanner.nextLine();

                    Matcher matcher = chunkStatePattern.matcher( chunkStateString );

                    if( false == matcher.matches() ) {
                        throw new RuntimeException( "Invalid chunk format: " + chunkStateString );
                    }

                    IResourceChunk.State chunkState = IResourceChunk.State.valueOf(matcher.group(1) );
                    long chunkOffset = Long.valueOf( matcher.group( 2 ) );
                    // The offset must belong to a layout line, since the chunk is looked up only
                    // by offset.
                    IResourceChunk chunk = chunksByOffsetMap.get(chunkOffset);
                    // Sets the checksum from the line, or null when the line has none.
                    chunk.setChecksum( matcher.group( 5 ) );

                    // Only UPLOADED and DOWNLOADED are accepted; any other state throws.
                    switch (chunkState) {
                        case UPLOADED: {
                            chunk.uploaded();
                            uploadedChunksToNotifyAbout.add( chunk );

                            break;
                        }
                        case DOWNLOADED: {
                            downloadedChunksToReadFromDisk.add( chunk );

                            break;
                        }
                        default:
                            throw new RuntimeException( "Unhandled state: " + chunkState );
                    }

                    // Called once per state line.
                    metadata.progress();
                }

                scanner.close();

                // For an upload, every chunk not yet uploaded needs its bytes from disk, and the
                // upload is complete when no chunk is listed. Example: 4 chunks with 3 UPLOADED
                // lines list 1 chunk to read, so the upload is not complete.
                if( IResourceJob.Type.UPLOAD.equals( jobType )) {
                    for( IResourceChunk chunk: chunks ) {
                        if( false == uploadedChunksToNotifyAbout.contains( chunk ) ) {
                            downloadedChunksToReadFromDisk.add( chunk );
                        }
                    }

                    if (downloadedChunksToReadFromDisk.size() == 0) {
                        metadata.completed();
                    }
                } else if ( IResourceJob.Type.DOWNLOAD.equals( jobType ) ) {
                    // For a download, completion needs as many DOWNLOADED lines as CHUNK_COUNT,
                    // e.g. 4 of 4; the list names the chunks whose bytes are already in the data
                    // file.
                    if( downloadedChunksToReadFromDisk.size() == chunkCount ) {
                        metadata.completed();
                    }
                }

                // A job type other than UPLOAD or DOWNLOAD still gets a result, but completed() is
                // not called.
                result = new ReadMetadataLogResult<>( jobType, metadata, downloadedChunksToReadFromDisk );
            } catch ( FileNotFoundException ex ) {
                throw new RuntimeException( ex );
            }
        }

        return  result;
    }

    @Override
    public void writeChunk( T resourceId, IResourceChunk chunk ) {
        Writer  writer = resourceIdToOpenFilesMap.get( resourceId );

        // After a restart or an error no writer is open, so an existing log is reopened in append
        // mode and kept for later calls. With no log at all, only a warning is logged and the
        // state is not recorded.
        if( writer == null ) {
            String  filename = getFilename( resourceId );
            File file = new File( filename );

            if( file.exists() ) {
                try {
                    writer = new FileWriter( file, true );
                    resourceIdToOpenFilesMap.put( resourceId, writer );
                } catch ( IOException ex ) {
                    throw  new  RuntimeException( ex );
                }
            }
        }

        if( writer != null ) {
            try {
                writer.write( String.format( "CHUNK STATE=%s OFFSET=%s SIZE=%s", chunk.getState(), chunk.getOffset(), chunk.getSize() ) );

                if( chunk.getChecksum() != null ) {
                    writer.write( String.format( " CHECKSUM=%s%n", chunk.getChecksum() ) );
                } else {
                    writer.write( "\n" );
                }

                // Flushing after each line keeps the log on disk up to date with every state line
                // written so far.
                writer.flush();
            } catch ( IOException ex ) {
                throw  new RuntimeException( ex );
            }
        } else {
            if( logger.isWarnEnabled() ) {
                logger.warn(
                    "File not found for resource: {}",
                    resourceId
                );
            }
        }
    }

    @Override
    public void delete( T resourceId ) {
        // Closes any open writer, deletes the log and forgets the writer. A failed deletion only
        // logs a warning, and the leftover file will still be parsed by read.
        Writer writer = resourceIdToOpenFilesMap.get( resourceId );

        try {
            if ( writer != null ) {
                writer.close();
            }

            String  filename = getFilename( resourceId );

            if( false == new File( filename ).delete() ) {
                logger.warn( "Unable to delete file: {}", filename );
            }

            resourceIdToOpenFilesMap.remove( resourceId );
        } catch ( IOException ex ) {
            throw  new RuntimeException( ex );
        }
    }

    @Override
    public void error( T resourceId ) {
        // Unlike delete, this keeps the log file, so a later read can rebuild the progress
        // recorded so far.
        Writer writer = resourceIdToOpenFilesMap.get( resourceId );

        try {
            if ( writer != null ) {
                writer.close();
            }

            resourceIdToOpenFilesMap.remove( resourceId );
        } catch ( IOException ex ) {
            throw  new RuntimeException( ex );
        }
    }

    private String  getFilename( T resourceId ) {
        // Plain concatenation with the metadata file name, so rootPath needs a trailing separator.
        return config.rootPath() + resourceIdAdapter.getResourceMetadataFilename( resourceId );
    }

    /**
     * Holder returned by read; its getters return the values it was given, including the same
     * chunk list instance.
     */
    static class ReadMetadataLogResult<T> implements IMetadataLogStorage.IReadMetadataLogResult<T> {

        private final IResourceJob.Type jobType;
        private final IResourceMetadata<T> resourceMetadata;
        private final List<IResourceChunk> chunksToGetFromDisk;


        ReadMetadataLogResult( IResourceJob.Type jobType, IResourceMetadata<T> resourceMetadata, List<IResourceChunk> chunksToGetFromDisk ) {
            this.jobType = jobType;
            this.resourceMetadata = resourceMetadata;
            this.chunksToGetFromDisk = chunksToGetFromDisk;
        }

        @Override
        public IResourceJob.Type getJobType() {
            return jobType;
        }

        @Override
        public IResourceMetadata<T> getResourceMetadata() {
            return resourceMetadata;
        }

        @Override
        public List<IResourceChunk> getChunksToGetFromDisk() {
            return chunksToGetFromDisk;
        }
    }
}
