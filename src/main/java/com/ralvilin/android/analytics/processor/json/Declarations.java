package com.ralvilin.android.analytics.processor.json;

import java.util.List;

/**
 * Gson-bound root of the event processor configuration: its version and the declarations in the
 * order they are registered.
 */
public class Declarations {
    private int version;

    private List<Declaration> declarations;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<Declaration> getDeclarations() {
        return declarations;
    }

    public void setDeclarations(List<Declaration> declarations) {
        this.declarations = declarations;
    }
}
