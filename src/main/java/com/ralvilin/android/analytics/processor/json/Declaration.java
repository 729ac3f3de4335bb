/*
 * Holds one entry of the declarations list. Each operator field that Gson fills becomes one
 * configurator call in JsonUtil. Fields absent from the JSON stay null and are skipped. One entry
 * may carry several operators, and JsonUtil registers them in a fixed order: filter, map, combine,
 * window, merge, then output streams.
 */
package com.ralvilin.android.analytics.processor.json;

public class Declaration {

    /**
     * Every operator field below is null unless present in the JSON, and JsonUtil null-checks each
     * one before use.
     */
    private FilterOperator filterOperator;
    private MapOperator mapOperator;
    private CombineOperator combineOperator;
    private WindowOperator windowOperator;
    private MergeOperator mergeOperator;
    private OutputStreams outputStreams;

    /**
     * Read from JSON, but JsonUtil never passes it to the configurator.
     */
    private String comment;

    public FilterOperator getFilterOperator() {
        return filterOperator;
    }

    public void setFilterOperator(FilterOperator filterOperator) {
        this.filterOperator = filterOperator;
    }

    public void setMapOperator(MapOperator mapOperator) {
        this.mapOperator = mapOperator;
    }

    public MapOperator getMapOperator() {
        return mapOperator;
    }

    public CombineOperator getCombineOperator() {
        return combineOperator;
    }

    public void setCombineOperator(CombineOperator combineOperator) {
        this.combineOperator = combineOperator;
    }

    public WindowOperator getWindowOperator() {
        return windowOperator;
    }

    public void setWindowOperator(WindowOperator windowOperator) {
        this.windowOperator = windowOperator;
    }

    public MergeOperator getMergeOperator() {
        return mergeOperator;
    }

    public void setMergeOperator(MergeOperator mergeOperator) {
        this.mergeOperator = mergeOperator;
    }

    public OutputStreams getOutputStreams() {
        return outputStreams;
    }

    public void setOutputStreams(OutputStreams outputStreams) {
        this.outputStreams = outputStreams;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
