/*
 * Named bit numbers for PushDataBean's options mask, read through bitNum.
 */
package com.ralvilin.videchat.model.push;

public enum PushDataOption {

    HeadsUp(1),
    ShowBadge(2);

    public final int bitNum;

    PushDataOption(int bitNum) {
        this.bitNum = bitNum;
    }
}
