/*
 * Carries the friends-get command with one Long mask field, and createResponseBean pairs it with
 * GetFriendsResponseBean so a caller gets the matching reply type.
 */
package com.ralvilin.app.user.model.request.friend.get;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;

public class GetFriendsRequestBean extends CommandRequestBean {

	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_MASK = 1;

	public GetFriendsRequestBean() {
		super(AppUserCommandRequests.FRIENDS_GET, FIELDS_COUNT, 112, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new GetFriendsResponseBean();
	}

	/**
	 * The mask is passed to the base bean as given, including null.
	 */
	public void setFriendMask(Long mask) {
		setElement(FIELD_MASK, mask);
	}

	public Long getFriendMask() {
		return (Long) getElement(FIELD_MASK);
	}
}
