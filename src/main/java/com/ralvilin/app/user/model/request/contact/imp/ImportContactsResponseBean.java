/*
 * Replies to contacts import with one declared field but no accessors, so it carries no data of
 * its own.
 */
package com.ralvilin.app.user.model.request.contact.imp;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;

public class ImportContactsResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 1;

	public ImportContactsResponseBean() {
		super(FIELDS_COUNT, 3, 108, 1);
	}
}
