/*
 * Wraps one Long avatar stub id in a one-field SET_AVATAR_STUB command request, and names
 * SetUserAvatarStubResponseBean as the bean that receives the reply.
 */
package com.ralvilin.videchat.model.request.avatar.stub;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class SetUserAvatarStubRequestBean extends CommandRequestBean {
    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_AVATAR_STUB_ID = 1;

    public SetUserAvatarStubRequestBean() {
        super(AppVideoChatCommandRequests.SET_AVATAR_STUB, FIELDS_COUNT, 180, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new SetUserAvatarStubResponseBean();
    }

    public void setAvatarStubId(Long id){
        setElement(FIELD_AVATAR_STUB_ID, id);
    }

    /**
     * Casts the stored element back to Long, so a value of another type in this slot raises
     * ClassCastException.
     */
    public Long getAvatarStubId(){
        return (Long)getElement(FIELD_AVATAR_STUB_ID);
    }
}
