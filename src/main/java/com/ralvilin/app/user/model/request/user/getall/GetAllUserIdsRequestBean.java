/*
 * Request that only names the ALL_USER_IDS_GET command and defines no typed fields.
 * createResponseBean pairs it with GetAllUserIdsResponseBean, which returns the ids.
 */
package com.ralvilin.app.user.model.request.user.getall;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

public class GetAllUserIdsRequestBean extends CommandRequestBean {
	public static final int FIELDS_COUNT = 1;

	public GetAllUserIdsRequestBean() {
		super(AppUserCommandRequests.ALL_USER_IDS_GET, FIELDS_COUNT, 114, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new GetAllUserIdsResponseBean();
	}
}
