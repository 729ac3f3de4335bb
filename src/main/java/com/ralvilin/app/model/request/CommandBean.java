/*
 * Base for request beans: the CommandId is transient, and only its module reaches Bean, while
 * numInModule and version arrive as separate arguments.
 */
package com.ralvilin.app.model.request;

import com.ralvilin.app.util.Bean;

public class CommandBean extends Bean {
    private final transient CommandId commandId;

    public CommandBean(CommandId commandId, int fieldsCount, int numInModule, int version) {
        super(fieldsCount, commandId.getModule(), numInModule, version);
        this.commandId = commandId;
    }

    public final CommandId getCommandId() {
        return commandId;
    }
}
