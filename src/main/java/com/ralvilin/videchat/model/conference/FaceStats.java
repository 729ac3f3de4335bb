/*
 * One entry of the Statistics detectedFaces list, holding a face area percentage that is not
 * range-checked.
 */
package com.ralvilin.videchat.model.conference;

public class FaceStats {
    private int faceAreaPercent;

    public int getFaceAreaPercent() {
        return faceAreaPercent;
    }

    public void setFaceAreaPercent(int faceAreaPercent) {
        this.faceAreaPercent = faceAreaPercent;
    }
}
