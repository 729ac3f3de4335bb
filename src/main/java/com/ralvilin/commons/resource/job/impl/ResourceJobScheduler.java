/*
 * Runs all job bookkeeping on one daemon thread, which takes commands from an unbounded blocking
 * queue. The commands are new jobs, cancels, priority updates, and chunk successes and errors
 * reported back through this scheduler. The public methods only enqueue commands, so the job
 * priority queue and the count of chunks in flight are touched by the dispatcher thread alone and
 * need no locking. After each command, the thread fills free slots, up to the configured maximum
 * of outstanding chunks, with chunks from the head job and passes them to the chunk dispatcher
 * with this scheduler as callback. Unavailable chunks are retried until the job's retry limit is
 * reached.
 */
package com.ralvilin.commons.resource.job.impl;

import com.ralvilin.commons.resource.chunk.IResourceChunk;
import com.ralvilin.commons.resource.chunk.IResourceIdAdapter;
import com.ralvilin.commons.resource.chunk.IResourceMetadata;
import com.ralvilin.commons.resource.job.IChunkDispatcher;
import com.ralvilin.commons.resource.job.IResourceJob;
import com.ralvilin.commons.resource.job.IResourceJobScheduler;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceJobScheduler<T> implements IResourceJobScheduler<T> {

    private static final Logger logger = LoggerFactory.getLogger(ResourceJobScheduler.class);

    /**
     * This queue is the only way into the dispatcher thread, and since it is unbounded, put never
     * waits for space.
     */
    private final BlockingQueue<Command<T>> commandQueue = new LinkedBlockingQueue<Command<T>>();

    private final IResourceIdAdapter<T> resourceIdAdapter;

    public ResourceJobScheduler(final Config config, final IChunkDispatcher<T> chunkDispatcher,
                                final IResourceIdAdapter<T> resourceIdAdapter) {

        this.resourceIdAdapter = resourceIdAdapter;

        Thread dispatcherThread = new Thread(new Runnable() {

            public static final int QUEUE_INITIAL_CAPACITY = 10;
            // Orders jobs by the priority the adapter gives their current resource id, with the
            // largest value at the head. For example, jobs with priorities 2 and 5 put the job
            // with 5 first. Priorities are looked up on every comparison.
            private final Queue<IResourceJob<T>> jobQueue =
                    new PriorityQueue<IResourceJob<T>>(QUEUE_INITIAL_CAPACITY, new Comparator<IResourceJob<T>>() {
                        @Override
                        public int compare(IResourceJob<T> left, IResourceJob<T> right) {
                            T idLeft = left.getResourceMetadata().getResourceId();
                            T idRight = right.getResourceMetadata().getResourceId();

                            Integer priorityLeft = resourceIdAdapter.getPriority(idLeft);
                            Integer priorityRight = resourceIdAdapter.getPriority(idRight);

                            return priorityRight.compareTo(priorityLeft);
                        }
                    });

            // Counts chunks dispatched and not yet settled. It is raised once per dispatched chunk
            // and lowered when a chunk succeeds or its job is failed or not found. It is not
            // lowered on a retry, because the same chunk goes out again.
            private int outstandingChunks;

            @Override
            public void run() {
                for (;;) {
                    try {
                        // Blocks until a command arrives; every branch below runs on this thread
                        // only.
                        Command<T> command = commandQueue.take();
                        IResourceJob<T> job = command.getResourceJob();
                        Command.Type type = command.getType();
                        T resourceId = job.getResourceMetadata().getResourceId();
                        final int QUEUE_INITIAL_CAPACITY = 10;
                        Vector<Integer> priorities = new Vector<Integer>(QUEUE_INITIAL_CAPACITY);

                        switch (type) {
                            case SCHEDULED_JOB:
                                logger.debug("Adding new {} job for resource: {}", job.getType(), resourceId);

                                jobQueue.add(job);
                                break;

                            case CANCEL_JOB:
                                logger.debug("Canceling {} job for resource: {}", job.getType(), resourceId);

                                // Removing a job that is no longer queued, such as one already
                                // drained, does nothing, but the reducer is still told of the
                                // abort.
                                jobQueue.remove(job);
                                job.getReducer().abort(resourceId);
                                break;

                            case UPDATE_JOB_PRIORITY:
                                logger.debug("Updating priority of {} job for resource: {}", job.getType(), resourceId);

                                T newResourceId = command.getNewResourceId();
                                // For example, a job at priority 5 is moved for a new id at
                                // priority 3, but is left alone for a new id at 5 or 7.
                                if (resourceIdAdapter.getPriority(resourceId) > resourceIdAdapter.getPriority(newResourceId)) {
                                    // remove and insert to update priority (priority queue uses insertion priorities)
                                    jobQueue.remove(job);
                                    // The finally block puts the job back even if updating the id
                                    // throws, so the job is not lost from the queue.
                                    try {
                                        job.getResourceMetadata().updateResourceId(newResourceId);
                                    } finally {
                                        jobQueue.add(job);
                                    }
                                }
                                break;

                            case CHUNK_SUCCESS:
                                IResourceChunk successChunk = command.getChunk();
                                logger.debug(
                                        "Chunk processed successfully, resource: {}, chunk state: {}, chunk offset: {}, chunk size: {}",

                                        resourceId, successChunk.getState(), successChunk.getOffset(),
                                        successChunk.getSize());

                                // The reducer sees each successful chunk before the slot that
                                // chunk held is freed for the next round.
                                job.getReducer().reduce(resourceId, successChunk);
                                outstandingChunks--;
                                break;

                            case CHUNK_ERROR:
                                IResourceChunk errorChunk = command.getChunk();
                                logger.error(
                                        "Chunk error, resource: {}, chunk state: {}, chunk offset: {}, chunk size: {}",
                                        resourceId, errorChunk.getState(), errorChunk.getOffset(),
                                        errorChunk.getSize());

                                // The reducer is given every error chunk first, whatever happens
                                // below.
                                job.getReducer().reduce(resourceId, errorChunk);

                                // Unavailable chunks are retried, a not-found chunk fails the job
                                // as not found, and any other error fails the job.
                                if (errorChunk.isUnavailable()) {
                                    int retriesCount = job.getRetriesCount();
                                    int maxRetriesCount = config.maxChunkRetriesPerJob();

                                    // The limit counts retries across the whole job. With a limit
                                    // of 3, the fourth unavailable chunk fails the job, whichever
                                    // chunks the first three were.
                                    if (retriesCount >= maxRetriesCount) {
                                        logger.debug(
                                                "Retry limit reached for chunk from {} job for resource: {}, chunk state: {}, "
                                                        + "chunk offset: {}, retriesCount: {}, maxRetries: {}",
                                                job.getType(), resourceId, errorChunk.getState(), errorChunk.getOffset(),
                                                retriesCount, maxRetriesCount);

                                        // retry limit reached - fail
                                        job.getReducer().fail(resourceId);
                                        // Only the failed chunk's slot is freed here. The job is
                                        // dropped from the queue so it produces no more chunks.
                                        outstandingChunks--;
                                        jobQueue.remove(job);
                                    } else {
                                        logger.debug(
                                                "Retrying chunk from {} job for resource: {}, "
                                                        +
                                                        "chunk state: {}, chunk offset: {}, retriesCount: {}, " +
                                                        "maxRetries: {}",

                                                job.getType(), resourceId,
                                                errorChunk.getState(), errorChunk.getOffset(),
                                                retriesCount, maxRetriesCount
                                        );

                                        // try again (chunk will be rescheduled and dispatched again)
                                        job.retry();
                                        // The chunk stays counted as outstanding because it is
                                        // dispatched again directly, outside processQueue.
                                        chunkDispatcher.dispatch(job, errorChunk, ResourceJobScheduler.this);
                                    }
                                } else if (errorChunk.isNotFound()) {
                                    // fail job immediately
                                    job.getReducer().notFound(resourceId);
                                    outstandingChunks--;
                                    jobQueue.remove(job);
                                } else {
                                    job.getReducer().fail(resourceId);
                                    outstandingChunks--;
                                    jobQueue.remove(job);
                                }
                                break;

                            default:
                                logger.warn("Unknown scheduler command: {}", type);
                        }

                        // scheduling time
                        processQueue();

                    } catch (InterruptedException e) {
                        // An interrupt is logged and ends the loop, so the thread can be stopped.
                        logger.error("Unable to handle success", e);
                        return;
                    } catch (RuntimeException e) {
                        // Any other runtime error is logged and the loop moves on to the next
                        // command. If the error came before processQueue, that call is skipped for
                        // this round.
                        logger.error("Unable to handle scheduler command", e);
                    }
                }
            }

            // Hands out chunks while free slots remain, always from the current head job. For
            // example, with a maximum of 8 and 5 outstanding, 3 slots are free; if the head job
            // gives 2, one more is asked of it. A head job that gives none is removed and the next
            // one is peeked, so the loop ends when the slots are full or the queue is empty. When
            // the outstanding count meets or exceeds the maximum, nothing is produced.
            private void processQueue() {

                int maxOutstandingChunks = config.maxOutstandingChunks();

                logger.debug("Processing queue, jobs in queue: {}, maxOutstandingChunks: {}, outstandingChunks: {}",
                        jobQueue.size(),
                        maxOutstandingChunks, outstandingChunks);

                if (!jobQueue.isEmpty()) {
                    int chunksToProduce = maxOutstandingChunks - outstandingChunks;

                    for (int slots = 0; slots < chunksToProduce; ) {
                        IResourceJob<T> job = jobQueue.peek();
                        if (job == null) {
                            break;
                        }

                        // only ask for the slots still free in this round
                        List<IResourceChunk> chunks = job.getChunks(chunksToProduce - slots);
                        T resourceId = job.getResourceMetadata().getResourceId();

                        logger.debug("Scheduled {} new chunks from {} job for resource: {}",
                                chunks.size(),
                                job.getType(), resourceId);

                        for (IResourceChunk chunk : chunks) {
                            outstandingChunks++;
                            chunkDispatcher.dispatch(job, chunk, ResourceJobScheduler.this);
                        }

                        slots += chunks.size();

                        if (chunks.isEmpty()) {
                            logger.debug(
                                    "No chunks were scheduled, removing {} job for resource: {}",
                                    job.getType(), resourceId);

                            jobQueue.remove(job);
                        }
                    }

                } else {
                    logger.debug("Queue is empty");
                }
            }

        });

        // As a daemon, the dispatcher thread does not keep the JVM running on its own.
        dispatcherThread.setDaemon(true);
        dispatcherThread.start();
    }

    @Override
    public ControlCallback<T> schedule(IResourceJob<T> job) {
        try {
            // The command is queued before the callback is returned, so an abort or priority
            // update made through the callback is always handled after the job has been added.
            commandQueue.put(new Command<T>(Command.Type.SCHEDULED_JOB, job));
            return new ControlCallbackImpl(job);
        } catch (InterruptedException e) {
            logger.error("Unable to schedule a schedule job command", e);
            throw new RuntimeException("Unable to schedule a schedule job command", e);
        }
    }

    @Override
    public void success(IResourceJob<T> job, IResourceChunk chunk) {
        // Chunk results are queued for the dispatcher thread, not handled on the caller's thread.
        enqueue(new Command<T>(Command.Type.CHUNK_SUCCESS, job, chunk));
    }

    @Override
    public void error(IResourceJob<T> job, IResourceChunk chunk) {
        enqueue(new Command<T>(Command.Type.CHUNK_ERROR, job, chunk));
    }

    /**
     * Queues the command even when the calling thread is interrupted: put then fails at once, and
     * add() on this unbounded queue cannot fail. The interrupt is set again afterwards.
     */
    private void enqueue(Command<T> command) {
        try {
            commandQueue.put(command);
        } catch (InterruptedException e) {
            commandQueue.add(command);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returned by schedule. Each call on it only queues a command naming the job it was created
     * for.
     */
    class ControlCallbackImpl implements IResourceJobScheduler.ControlCallback<T> {

        private final IResourceJob<T> resourceJob;

        ControlCallbackImpl(IResourceJob<T> resourceJob) {
            this.resourceJob = resourceJob;
        }

        @Override
        public void abort() {
            // Abort goes through enqueue, so it is queued even from an interrupted thread.
            enqueue(new Command<T>(Command.Type.CANCEL_JOB, resourceJob));
        }

        @Override
        public void updatePriority(T newResourceId) {
            // Runs on the caller's thread and only enqueues the new id. The dispatcher applies only
            // a smaller priority value, ignoring equal or larger ones, and changes the id in the
            // metadata while the job is out of the queue.
            try {
                commandQueue.put(new Command<T>(Command.Type.UPDATE_JOB_PRIORITY, resourceJob, newResourceId));
            } catch (InterruptedException e) {
                // On an interrupt, the update is dropped after logging and the interrupt status is
                // not set again.
                logger.error("Unable to schedule update priority command", e);
            }
        }
    }

    /**
     * One message to the dispatcher thread: the job, plus a chunk for chunk results or a new id
     * for priority updates. Fields that do not apply to a command are null.
     */
    static final class Command<T> {

        enum Type {
            SCHEDULED_JOB,
            CANCEL_JOB,
            UPDATE_JOB_PRIORITY,
            CHUNK_SUCCESS,
            CHUNK_ERROR
        }

        private final Type type;
        private final IResourceJob<T> resourceJob;
        private final IResourceChunk chunk;
        private final T newResourceId;

        Command(Type type, IResourceJob<T> resourceJob) {
            this.type = type;
            this.resourceJob = resourceJob;
            this.chunk = null;
            this.newResourceId = null;
        }

        Command(Type type, IResourceJob<T> resourceJob, T newResourceId) {
            this.type = type;
            this.resourceJob = resourceJob;
            this.chunk = null;
            this.newResourceId = newResourceId;
        }

        Command(Type type, IResourceJob<T> resourceJob, IResourceChunk chunk) {
            this.type = type;
            this.resourceJob = resourceJob;
            this.chunk = chunk;
            this.newResourceId = null;
        }

        Type getType() {
            return type;
        }

        IResourceJob<T> getResourceJob() {
            return resourceJob;
        }

        IResourceChunk getChunk() {
            return chunk;
        }

        T getNewResourceId() {
            return newResourceId;
        }

    }
}
