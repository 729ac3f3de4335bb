package com.ralvilin.android.analytics.processor.json;

/**
 * Gson-bound declaration of a map step: each map key is a source event name. It declares what a
 * filter step does (input, output, events); JsonUtil passes them unchanged to addMapOperator.
 */
public class MapOperator extends FilterOperator {
}
