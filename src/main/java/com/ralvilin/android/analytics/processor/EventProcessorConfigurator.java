package com.ralvilin.android.analytics.processor;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface EventProcessorConfigurator {

    // Passes only events listed in the map that satisfy all of their filtering definitions.
    void addFilterOperator(String sourceObservable, String targetObservable, Map<String, EventDef> events);

    // Renames listed events and applies their attribute export and reducing; other events pass unchanged.
    void addMapOperator(String sourceObservable, String targetObservable, Map<String, EventDef> eventDefMap);

    // Combines each event with the latest event of the target stream.
    void addCombineOperator(String targetObservable, boolean startWithNull, String eventObservable, String resultObservable, EventDef eventDef);

    // Reduces events between a start event and an end event into a single event.
    void addWindowOperator(String targetObservable,
                           EventDef startEvent,
                           Map<String, List<ReducingDef>> reducingEvents,
                           EventDef endEvent,
                           String resultObservable);

    /**
     * Merges several streams into one new id.
     */
    void addMergeOperator(Set<String> mergeObservables, String resultObservable);

    // Sends events of the given streams to the named consumers.
    void addOutputStreams(Set<String> inputObservables, List<String> outputConsumers);

    /**
     * Makes this configuration live and completes the previous one. Call it after all operators
     * and outputs are added.
     */
    void configure();

    int getSupportedVersion();

}
