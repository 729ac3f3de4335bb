/*
 * Reply to GetUsersRequestBean, holding one DistData-wrapped PList of UserBean in element slot 1.
 */
package com.ralvilin.app.user.model.request.user.get;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;

/**
 * 
 * <table>
 * <tr><th> #1  </th><td>Distributed PList<UserBean> of users.</td></tr>
 * </table>
 * 
 *
 */
public class GetUsersResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_USERS = 1;

	public GetUsersResponseBean() {
		super(FIELDS_COUNT, 3, 111, 1);
	}

	///// FIELDS /////
	public void setUsers(DistData<PList<UserBean>> users) {
		setElement(FIELD_USERS, users);
	}

	/**
	 * The cast cannot check the generic type arguments because of erasure. Only the outer DistData
	 * type is verified here, and a wrong element type surfaces later when the list items are used.
	 */
	@SuppressWarnings("unchecked")
	public DistData<PList<UserBean>> getUsers() {
		return (DistData<PList<UserBean>>) getElement(FIELD_USERS);
	}
}
