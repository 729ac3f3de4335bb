package com.rennenor.videochat.config.def;

import com.ralvilin.android.config.impl.def.ConfDefinitionList;

import java.util.List;

/**
 * A list of times in milliseconds, given as comma separated numbers ("500,1000,2000").
 */
public class TimeoutsDef extends ConfDefinitionList<Long> {

    public TimeoutsDef(final String key, final List<Long> defaultValue) {
        super(key, ",", Long::parseLong, defaultValue);
    }
}
