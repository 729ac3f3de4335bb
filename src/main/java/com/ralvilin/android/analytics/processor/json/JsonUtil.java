/*
 * Turns a JSON text into configurator calls. parse maps the text onto Declarations.
 * configureEventProcessor then rejects versions above what the configurator supports, walks each
 * Declaration and registers every non-null operator it holds. Finally it calls configure once,
 * after all entries are added, so operators must be registered before that final call.
 */
package com.ralvilin.android.analytics.processor.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvilin.android.analytics.processor.EventProcessorConfigurator;

public class JsonUtil {

    public static void configureEventProcessor(EventProcessorConfigurator configurator, String jsonDecl) {
        Declarations decls = parse(jsonDecl, Declarations.class);
        // Versions equal to or below the supported one pass: with supported version 2, files
        // declaring 1 or 2 are accepted and 3 is rejected. An empty string makes Gson return null,
        // so decls would throw NullPointerException here.
        if (decls.getVersion() > configurator.getSupportedVersion())
            throw new IllegalArgumentException("Wrong version: " + decls.getVersion());
        // Entries are registered in list order. Within one entry, operators follow the fixed
        // sequence below, so a filter in an entry is always added before that entry's map.
        for (Declaration d : decls.getDeclarations()) {
            FilterOperator filter = d.getFilterOperator();
            if (filter != null) {
                configurator.addFilterOperator(filter.getInput(), filter.getOutput(), filter.getEvents());
            }
            MapOperator map = d.getMapOperator();
            if (map != null) {
                configurator.addMapOperator(map.getInput(), map.getOutput(), map.getEvents());
            }
            CombineOperator combine = d.getCombineOperator();
            if (combine != null) {
                configurator.addCombineOperator(
                        combine.getInputFirst(),
                        combine.isFirstOptional(),
                        combine.getInputSecond(),
                        combine.getOutput(),
                        combine.getEvent());
            }
            WindowOperator window = d.getWindowOperator();
            if (window != null) {
                configurator.addWindowOperator(
                        window.getInput(),
                        window.getStartEvent(),
                        window.getReduceEvents(),
                        window.getEndEvent(),
                        window.getOutput());
            }
            MergeOperator merge = d.getMergeOperator();
            if (merge != null) {
                configurator.addMergeOperator(
                        merge.getInputs(),
                        merge.getOutput());
            }
            OutputStreams outputStreams = d.getOutputStreams();
            if (outputStreams != null) {
                configurator.addOutputStreams(
                        outputStreams.getInputs(),
                        outputStreams.getConsumers());
            }
        }
        // Runs once, after every declaration from every entry has been added.
        configurator.configure();
    }

    /**
     * Generic Gson deserialisation. Any failure, such as malformed JSON or a type mismatch, is
     * rethrown wrapped in a plain RuntimeException.
     */
    public static <V> V parse(String json, Class<V> cls) {
        try {
            // A new default Gson instance is built per call, so no settings or state carry over
            // between parses.
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
