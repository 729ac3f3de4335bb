/*
 * Replies to contacts invite with one declared field but no accessors, so it carries no data of
 * its own.
 */
package com.ralvilin.app.user.model.request.contact.invite;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;

public class InviteContactsResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 1;

	public InviteContactsResponseBean() {
		super(FIELDS_COUNT, 3, 121, 1);
	}
}
