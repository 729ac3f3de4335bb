/*
 * Holds the reply to the avatar stub request as one UserBean in its single field. It is built
 * empty by SetUserAvatarStubRequestBean.createResponseBean, or filled in one step through the
 * UserBean constructor.
 */
package com.ralvilin.videchat.model.request.avatar.stub;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class SetUserAvatarStubResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {
    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_USER = 1;

    public SetUserAvatarStubResponseBean() {
        super(FIELDS_COUNT, 103, 181, 1);
    }

    /**
     * Chains to the no-arg constructor so the base field layout is set up before the user bean is
     * stored.
     */
    public SetUserAvatarStubResponseBean(UserBean b) {
        this();
        setUserBean(b);
    }

    public void setUserBean(UserBean b){
        setElement(FIELD_USER, b);
    }

    public UserBean getUserBean(){
        return (UserBean)getElement(FIELD_USER);
    }
}
