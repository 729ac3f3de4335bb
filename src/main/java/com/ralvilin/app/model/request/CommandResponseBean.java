/*
 * Response bean that carries two transient links besides its Bean fields, the originating request
 * and an optional error, both set after construction.
 */
package com.ralvilin.app.model.request;

import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.Bean;

public class CommandResponseBean extends Bean {

    /**
     * Both links stay null until their setters run, and because they are marked transient, default
     * Java serialization skips them.
     */
    private transient CommandRequestBean request;
    private transient AppError appError;

    public CommandResponseBean(int fieldsCount, int module, int numInModule, int version) {
        super(fieldsCount, module, numInModule, version);
    }

    public CommandRequestBean getRequest() {
        return request;
    }

    public void setRequest(CommandRequestBean request) {
        this.request = request;
    }

    public AppError getAppError() {
        return appError;
    }

    public void setAppError(AppError appError) {
        this.appError = appError;
    }

    /**
     * True only when an AppError was set; a request link alone does not count.
     */
    public boolean isError() {
        return appError!=null;
    }

}
