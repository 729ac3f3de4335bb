/*
 * Holds the reply to CreateUserBlockRequestBean as one UserBlockBean. It can be built empty for
 * the request's createResponseBean and filled later, or built already holding the block bean
 * through the second constructor.
 */
package com.ralvilin.videchat.model.request.block.create;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.block.UserBlockBean;

public class CreateUserBlockResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_USER_BLOCK_BEAN = 1;

    public CreateUserBlockResponseBean() {
        super(FIELDS_COUNT, 103, 172, 1);
    }

    /**
     * Runs the no-arg constructor first so the base field layout exists before the block bean is
     * written.
     */
    public CreateUserBlockResponseBean(UserBlockBean userBlockBean) {
        this();
        setUserBlockBean(userBlockBean);
    }

    public void setUserBlockBean(UserBlockBean userBlockBean){
        setElement(FIELD_USER_BLOCK_BEAN, userBlockBean);
    }

    public UserBlockBean getUserBlockBean(){
        return (UserBlockBean)getElement(FIELD_USER_BLOCK_BEAN);
    }
}
