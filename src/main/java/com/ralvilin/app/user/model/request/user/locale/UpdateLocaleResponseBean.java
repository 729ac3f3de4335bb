/*
 * Reply to the locale update that passes one field slot to the superclass but defines no
 * accessors.
 */
package com.ralvilin.app.user.model.request.user.locale;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;

public class UpdateLocaleResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 1;

	public UpdateLocaleResponseBean() {
		super(FIELDS_COUNT, 3, 206, 1);
	}
}
