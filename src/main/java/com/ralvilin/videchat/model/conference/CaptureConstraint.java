/*
 * Requested capture width, height and frame rate, carried in Constraints; equals compares all
 * three fields, while hashCode uses only the width.
 */
package com.ralvilin.videchat.model.conference;

public class CaptureConstraint {

    /**
     * The primitive fields start at 0 until set.
     */
    private int captureVideoWidth;

    private int captureVideoHeight;

    private int captureVideoFps;

    public int getCaptureVideoWidth() {
        return captureVideoWidth;
    }

    public void setCaptureVideoWidth(int captureVideoWidth) {
        this.captureVideoWidth = captureVideoWidth;
    }

    public int getCaptureVideoHeight() {
        return captureVideoHeight;
    }

    public void setCaptureVideoHeight(int captureVideoHeight) {
        this.captureVideoHeight = captureVideoHeight;
    }

    public int getCaptureVideoFps() {
        return captureVideoFps;
    }

    public void setCaptureVideoFps(int captureVideoFps) {
        this.captureVideoFps = captureVideoFps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a CaptureConstraint.
        if (o == null || getClass() != o.getClass()) return false;

        CaptureConstraint that = (CaptureConstraint) o;

        if (captureVideoWidth != that.captureVideoWidth) return false;
        if (captureVideoHeight != that.captureVideoHeight) return false;
        if (captureVideoFps != that.captureVideoFps) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because equal objects share a width; 640x480 at 30 fps and
        // 640x360 at 15 fps hash alike and are then told apart by equals.
        return captureVideoWidth;
    }

    @Override
    public String toString() {
        return "CaptureConstraint{" +
              "captureVideoWidth=" + captureVideoWidth +
              ", captureVideoHeight=" + captureVideoHeight +
              ", captureVideoFps=" + captureVideoFps +
              '}';
    }
}
