/*
 * Request that sends the user's locales as a PList of CloudObjBinary in slot 1 under the
 * LOCALE_UPDATE command, paired with UpdateLocaleResponseBean for the reply.
 */
package com.ralvilin.app.user.model.request.user.locale;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserCommandRequests;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjBinary;

/**
 * 
 * <table>
 * <tr><th> #1  </th><td>PList of locales as CloudObjBinary</td></tr>
 * </table>
 * 
 *
 */
public class UpdateLocaleRequestBean extends CommandRequestBean {
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_LOCALES = 1;

	public UpdateLocaleRequestBean() {
		super(AppUserCommandRequests.LOCALE_UPDATE, FIELDS_COUNT, 205, 1);
	}

	@Override
	public CommandResponseBean createResponseBean() {
		return new UpdateLocaleResponseBean();
	}

	///// FIELDS /////
	public void setLocales(PList<CloudObjBinary> locales) {
		setElement(FIELD_LOCALES, locales);
	}

	/**
	 * Only the PList type is checked by this cast. Its item type is erased, so a list holding
	 * non-binary items fails later, when items are read.
	 */
	@SuppressWarnings("unchecked")
	public PList<CloudObjBinary> getLocales() {
		return (PList<CloudObjBinary>) getElement(FIELD_LOCALES);
	}
}
