/*
 * Request for user information, carrying a Long mask in slot 1 and a CloudObjList of user ids in
 * slot 2 under the USERS_GET_INFO command. createResponseBean returns GetUsersResponseBean, whose
 * users field holds the results.
 */
package com.ralvilin.app.user.model.request.user.get;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;
import com.ralvilin.cloud.objs.CloudObjList;

public class GetUsersRequestBean extends CommandRequestBean {
	public static final int FIELDS_COUNT = 2;
	public static final int FIELD_MASK = 1;
	public static final int FIELD_USER_IDS = 2;

	public GetUsersRequestBean() {
		super(AppUserCommandRequests.USERS_GET_INFO, FIELDS_COUNT, 110, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new GetUsersResponseBean();
	}

	///// FIELDS /////
	public void setUserMask(Long mask) {
		setElement(FIELD_MASK, mask);
	}

	public Long getUserMask() {
		return (Long) getElement(FIELD_MASK);
	}

	/**
	 * The given list object is passed straight to setElement, and getUserIds casts the element
	 * back to CloudObjList.
	 */
	public void setUserIds(CloudObjList ids) {
		setElement(FIELD_USER_IDS, ids);
	}

	public CloudObjList getUserIds() {
		return (CloudObjList) getElement(FIELD_USER_IDS);
	}
}
