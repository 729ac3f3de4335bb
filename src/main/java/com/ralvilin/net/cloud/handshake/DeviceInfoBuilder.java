/*
 * Packs device type, model and OS version into a small byte record tagged with format version 1.
 * Both string setters must run before buildByteArrays, because the model and OS fields stay null
 * until they are set.
 */
package com.ralvilin.net.cloud.handshake;

import com.ralvilin.util.Bits;

@Deprecated
public class DeviceInfoBuilder {

    public final static byte VERSION = 1;

    private byte deviceType;

    private byte[] deviceModel;

    private byte[] osVersion;

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = validate(deviceModel);
    }

    public void setOSVersion(String osVersion) {
        this.osVersion = validate(osVersion);
    }

    public byte[] buildByteArrays() {
        // Layout is version, type, model length, model bytes, OS length, then OS bytes; a 5-byte
        // model and a 3-byte OS give 12 bytes.
        final byte[] b = new byte[VERSION + 1 + 1 + deviceModel.length + 1 + osVersion.length];
        int offset = 0;
        offset = setBits(b, offset, 1, VERSION);
        offset = setBits(b, offset, 1, deviceType);
        offset = setBits(b, offset, 1, deviceModel.length);
        System.arraycopy(deviceModel, 0, b, offset, deviceModel.length);
        offset += deviceModel.length;
        offset = setBits(b, offset, 1, osVersion.length);
        System.arraycopy(osVersion, 0, b, offset, osVersion.length);
        return b;
    }

    /**
     * A string over 32 bytes is replaced by its first six characters plus "...", so a 40-byte
     * model starting "ABCDEF" becomes "ABCDEF..." (9 bytes).
     */
    private byte[] validate(String value) {
        final byte[] b = value.getBytes();
        if (b.length > 32) {
            return (value.substring(0, 6) + "...").getBytes();
        }
        return b;
    }

    /**
     * Установка данных
     *
     * @param buffer буффер
     * @param offset смещение
     * @param bits   кол-во байт
     * @param data   данные
     * @return новое смещение
     */
    private int setBits(byte[] buffer, int offset, int bits, long data) {
        Bits.set(buffer, offset, data, bits);
        return offset + bits;
    }

}
