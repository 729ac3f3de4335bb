/*
 * Schedules jobs and hears their chunk outcomes, returning a handle to reprioritise or abort;
 * Config caps retries per job and chunks in flight.
 */
package com.ralvilin.commons.resource.job;

public interface IResourceJobScheduler<T> extends IChunkListener<T> {
  ControlCallback<T> schedule(IResourceJob<T> job);

  interface ControlCallback<T> {

    void updatePriority(T resourceId);

    void abort();
  }

  interface Config {
    int maxChunkRetriesPerJob();

    int maxOutstandingChunks();
  }
}
