/*
 * Abstract request bean whose subclasses each supply the response bean type that answers them
 * through createResponseBean.
 */
package com.ralvilin.app.model.request;

public abstract class CommandRequestBean extends CommandBean {

    public CommandRequestBean(CommandId commandId, int fieldsCount, int numInModule, int version) {
        super(commandId, fieldsCount, numInModule, version);
    }

    public abstract CommandResponseBean createResponseBean();

}
