/*
 * ResourceId variant that also carries an upload token; its string form shows only the token, in
 * hex.
 */
package com.ralvilin.android.app.resource;

public final class UploadResourceId extends ResourceId {

    /**
     * Kept by reference as given, and getUploadToken returns that same array.
     */
    private final byte[] uploadToken;

    public UploadResourceId(int type, Long id, byte[] uploadToken) {
        super(type, id);
        this.uploadToken = uploadToken;
    }

    public byte[] getUploadToken() {
        return uploadToken;
    }

    @Override
    public String toString() {
        return String.format("UploadResourceId[%s]", HexUtils.bytesToHex(uploadToken));
    }
}
