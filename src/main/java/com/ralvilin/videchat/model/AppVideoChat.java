package com.ralvilin.videchat.model;

/**
 * Constant of module video chat
 */
public interface AppVideoChat {

    /**
     * Unique number of the video chat module
     */
    public final static int MODULE_NUM = 103;

}
