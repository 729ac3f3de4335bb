package com.ralvilin.videchat.model.user;

/**
 * bitNum is the bit number passed to UserBean.setOption, unsetOption and isOptionSet.
 */
public enum UserOption {

    ProfileUpdated(1);

    public final int bitNum;

    UserOption(int bitNum) {
        this.bitNum = bitNum;
    }
}
