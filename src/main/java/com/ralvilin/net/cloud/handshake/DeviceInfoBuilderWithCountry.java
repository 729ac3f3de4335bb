/*
 * Packs device type, a two-letter country code and length-limited model and OS strings into a byte
 * record tagged with format version 2. Every field is fixed in the constructor, so buildByteArrays
 * gives the same bytes on every call.
 */
package com.ralvilin.net.cloud.handshake;

import com.ralvilin.util.Bits;

import java.util.Locale;

public class DeviceInfoBuilderWithCountry {

    public final static byte VERSION = 2;

    private byte deviceType;

    private byte[] country;

    private byte[] deviceModel;

    private byte[] osVersion;

    public DeviceInfoBuilderWithCountry(final byte deviceType, final String country, final String deviceModel, final String osVersion) {
        this.deviceType = deviceType;
        // The country is upper-cased with the root locale so the result does not depend on the
        // default locale, then cut to two characters, so "rus" becomes "RU".
        this.country = validate(country.toUpperCase(Locale.ROOT),  2);
        this.deviceModel = validate(deviceModel, 32);
        this.osVersion = validate(osVersion, 32);
    }             

    public byte[] buildByteArrays() {
        // Layout is version, type, two country bytes, model length, model, OS length, then OS; a
        // 5-byte model and a 3-byte OS give 14 bytes.
        final byte[] b = new byte[VERSION + 1 + 2 + deviceModel.length + 1 + osVersion.length];
        int offset = 0;
        offset = setBits(b, offset, 1, VERSION);
        offset = setBits(b, offset, 1, deviceType);
        offset = setBits(b, offset, 1, country[0]);
        offset = setBits(b, offset, 1, country[1]);
        offset = setBits(b, offset, 1, deviceModel.length);
        System.arraycopy(deviceModel, 0, b, offset, deviceModel.length);
        offset += deviceModel.length;
        offset = setBits(b, offset, 1, osVersion.length);
        System.arraycopy(osVersion, 0, b, offset, osVersion.length);
        return b;
    }

    /**
     * Cuts by characters, not bytes, so a string of multi-byte characters within the limit can
     * still encode to more bytes than the limit.
     */
    private byte[] validate(String value, int limit) {
        if (value.length() > limit) {
            return value.substring(0, limit).getBytes();
        }
        return value.getBytes();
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
