/*
 * Immutable triple of module, command number and version that packs into one long key.
 */
package com.ralvilin.app.model.request;

public class CommandId {

    private final int module;
    private final int numInModule;
    private final int version;

    public CommandId(int module, int numInModule, int version) {
        this.module = module;
        this.numInModule = numInModule;
        this.version = version;
    }

    public final int getModule() {
        return module;
    }

    public final int getNumInModule() {
        return numInModule;
    }

    public final int getVersion() {
        return version;
    }

    public final long getCommandId() {
        // The layout is module, then numInModule, then version, 16 bits apart, and module and
        // numInModule are joined as an int before widening; for example 1, 100, 1 gives (65636 <<
        // 16) | 1 = 4301520897.
        return (((long) ((module << 16) | numInModule)) << 16) | version;
    }

}
