package org.webrtc;

public interface RotationAdapter {

    /**
     * get the rotation to use for a captured frame
     * @param width - frame's width
     * @param height - frame's height
     * @param originalRotation - frame original rotation
     * @return the rotation to set on the frame
     */
    int getRotation(int width, int height, int originalRotation);
}
