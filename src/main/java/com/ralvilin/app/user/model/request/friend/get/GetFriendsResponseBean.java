/*
 * Holds the reply to friends-get as a PList of FriendBean in its single field.
 */
package com.ralvilin.app.user.model.request.friend.get;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;
import com.ralvilin.app.user.model.friend.FriendBean;
import com.ralvilin.app.util.PList;

public class GetFriendsResponseBean extends CommandResponseBean implements AppUserBeanRegistry {

	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_FRIENDS = 1;

	/**
	 * Chains to the no-argument constructor first so the base bean is set up before the list is
	 * stored.
	 */
	public GetFriendsResponseBean(PList<FriendBean> friends) {
		this();
		setFriends(friends);
	}

	public GetFriendsResponseBean() {
		super(FIELDS_COUNT, 3, 113, 1);
	}

	public void setFriends(PList<FriendBean> friends) {
		setElement(FIELD_FRIENDS, friends);
	}

	/**
	 * The cast is unchecked because the slot is untyped, so a list of other elements would fail
	 * only when its items are read.
	 */
	@SuppressWarnings("unchecked")
	public PList<FriendBean> getFriends() {
		return (PList<FriendBean>) getElement(FIELD_FRIENDS);
	}
}
