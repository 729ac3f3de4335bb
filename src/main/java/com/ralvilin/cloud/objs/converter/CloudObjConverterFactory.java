/*
 * Supplies a matched pair of converters: one from CloudObj values, one back to CloudObj values.
 */
package com.ralvilin.cloud.objs.converter;

public interface CloudObjConverterFactory {

    FromCloudObjConverter createFromConverter();

    ToCloudObjConverter createToConverter();
}
