/*
 * Packs device type, density, width, height and a 6-bit format version into one long, and reads
 * each part back only when that version is 1. From the low end the bits are version 0-5, height
 * 6-21, width 22-37, density 38-45, and device type from 46.
 */
package com.ralvilin.app.model.resource;

public class ScreenType {

    public static final byte DEVICE_ANDROID = 0;
    public static final byte DEVICE_IPHONE = 1;

    public static final byte DENSITY_1 = 0;
    public static final byte DENSITY_1_5 = 1;
    public static final byte DENSITY_2 = 2;
    public static final byte DENSITY_3 = 3;
    public static final byte DENSITY_4 = 4;

    public static long buildAndroidScreenType(byte density, int x, int y) {
        return buildScreenType(DEVICE_ANDROID, density, x, y);
    }

    /**
     * Parts are joined with + rather than |, so each must fit its width (width and height below
     * 65536, density and device non-negative), or it spills into the neighbouring field.
     */
    public static long buildScreenType(byte deviceType, byte density, int width, int height) {
        long result = deviceType;
        result = (result << 8) + density;
        result = (result << 16) + width;
        result = (result << 16) + height;
        result = (result << 6) + CURRENT_VERSION;
        return result;
    }

    /**
     * These constants are built during class initialization, before CURRENT_VERSION is declared,
     * yet they still get version 1 because CURRENT_VERSION is a compile-time constant and is
     * inlined; if it were not a constant, they would get 0.
     */
    public static final long IPHONE4_SCREEN_TYPE = buildScreenType(DEVICE_IPHONE, DENSITY_1, 640, 960);
    public static final long IPHONE5_SCREEN_TYPE = buildScreenType(DEVICE_IPHONE, DENSITY_1, 640, 1136);

    public static final int CURRENT_VERSION = 1;

    static int getVersion(long screenType) {
        // Returns the low 6 bits, which is 1 for IPHONE4_SCREEN_TYPE.
        return (int)(screenType & 0x3f);
    }

    public static int getDeviceType(long screenType) {
        int version = getVersion(screenType);
        switch (version) {
            case 1:
                // Any version other than 1 falls through to the IllegalArgumentException that
                // carries the raw value.
                return (int)((screenType >> 46) & 0xff);
        }
        throw new IllegalArgumentException(String.valueOf(screenType));
    }

    public static int getDensity(long screenType) {
        int version = getVersion(screenType);
        switch (version) {
            case 1: return (int)((screenType >> 38) & 0xff);
        }
        throw new IllegalArgumentException(String.valueOf(screenType));
    }

    public static int getWidth(long screenType) {
        int version = getVersion(screenType);
        switch (version) {
            // For IPHONE4_SCREEN_TYPE, the shift drops the version and height bits and the mask
            // keeps 640.
            case 1: return ((int) (screenType >> 22)) & 0xffff;
        }
        throw new IllegalArgumentException(String.valueOf(screenType));
    }

    public static int getHeight(long screenType) {
        int version = getVersion(screenType);
        switch (version) {
            case 1: return ((int) (screenType >> 6)) & 0xffff;
        }
        throw new IllegalArgumentException(String.valueOf(screenType));
    }

}
