/*
 * Declares the anonymous module's bean numbers and a REGISTRY array holding one instance of each
 * bean type that uses them. Each request number is followed by its response number, e.g. 100 and
 * 101 for sign-up and 110 and 111 for deleting phone uids.
 */
package com.ralvilin.app.anonymous.model;

import com.ralvilin.app.anonymous.model.request.delete.DeletePhoneUidsRequestBean;
import com.ralvilin.app.anonymous.model.request.delete.DeletePhoneUidsResponseBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpRequestBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpResponseBean;
import com.ralvilin.app.anonymous.model.uid.PhoneUidBean;
import com.ralvilin.app.util.Bean;

public interface AppAnonymousBeanRegistry extends AppAnonymousModule {

    static final int PHONE_UID_NUM = 1;

    static final int SIGN_UP_REQ_NUM = 100;
    static final int SIGN_RES_NUM = 101;
    static final int DELETE_PHONE_UIDS_REQ_NUM = 110;
    static final int DELETE_PHONE_UIDS_RES_NUM = 111;

    /**
     * Five instances, matching the five numbers declared above and listed in the same order.
     */
    static final Bean[] REGISTRY = {
            new PhoneUidBean(),
            new AnonymousSignUpRequestBean(),
            new AnonymousSignUpResponseBean(),

            new DeletePhoneUidsRequestBean(),
            new DeletePhoneUidsResponseBean()
    };
}
