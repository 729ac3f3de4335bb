/*
 * Atom-tagged string value; UNDEFINED is one shared instance holding the text undefined.
 */
package com.ralvilin.cloud.objs;

public final class CloudObjAtom  extends ACloudObj<String> {
    public static final CloudObjAtom UNDEFINED = new CloudObjAtom("undefined");

    public CloudObjAtom(String val) {
        super(TypeCloudObj.Atom, val);
    }
}
