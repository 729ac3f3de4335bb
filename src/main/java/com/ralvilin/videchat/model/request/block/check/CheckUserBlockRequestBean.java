/*
 * Carries the block user id in a one-field CHECK_USER_BLOCK command request, and names
 * CheckUserBlockResponseBean as the bean its reply is read into.
 */
package com.ralvilin.videchat.model.request.block.check;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class CheckUserBlockRequestBean extends CommandRequestBean {
    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_BLOCK_USER_ID = 1;

    public CheckUserBlockRequestBean() {
        super(AppVideoChatCommandRequests.CHECK_USER_BLOCK, FIELDS_COUNT, 173, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new CheckUserBlockResponseBean();
    }

    public void setBlockUserId(Long id){
        setElement(FIELD_BLOCK_USER_ID, id);
    }

    /**
     * Returns the element in FIELD_BLOCK_USER_ID cast to Long; a non-Long value there raises
     * ClassCastException.
     */
    public Long getBlockUserId(){
        return (Long)getElement(FIELD_BLOCK_USER_ID);
    }
}
