/*
 * Response bean paired with DeletePhoneUidsRequestBean, built with one field slot, module 18 and
 * number 111. Implementing the registry interface lets the constructor use
 * DELETE_PHONE_UIDS_RES_NUM without qualifying it.
 */
package com.ralvilin.app.anonymous.model.request.delete;

import com.ralvilin.app.anonymous.model.AppAnonymousBeanRegistry;
import com.ralvilin.app.anonymous.model.AppAnonymousModule;
import com.ralvilin.app.model.request.CommandResponseBean;

public class DeletePhoneUidsResponseBean  extends CommandResponseBean implements AppAnonymousBeanRegistry {
    public static final int FIELDS_COUNT = 1;

    public DeletePhoneUidsResponseBean() {
        super(FIELDS_COUNT, AppAnonymousModule.MODULE_NUM, DELETE_PHONE_UIDS_RES_NUM, 1);
    }
}
