/*
 * Reply to GetAllUserIdsRequestBean, holding a DistData-wrapped PList of CloudObjLong ids in
 * element slot 1.
 */
package com.ralvilin.app.user.model.request.user.getall;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.user.model.AppUserBeanRegistry;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;

/**
 * 
 * <table>
 * <tr><th> #1  </th><td>Distributed PList of user IDs.</td></tr>
 * </table>
 * 
 *
 */
public class GetAllUserIdsResponseBean extends CommandResponseBean implements AppUserBeanRegistry {
	public static final int FIELDS_COUNT = 1;
	public static final int FIELD_USER_IDS = 1;

	public GetAllUserIdsResponseBean() {
		super(FIELDS_COUNT, 3, 115, 1);
	}

	///// FIELDS /////
	public void setUserIds(DistData<PList<CloudObjLong>> ids) {
		setElement(FIELD_USER_IDS, ids);
	}

	/**
	 * The cast is unchecked because erasure hides the PList and CloudObjLong type arguments at
	 * runtime. Only the outer DistData type is verified here, and a wrongly typed element fails
	 * only when the list items are read.
	 */
	@SuppressWarnings("unchecked")
	public DistData<PList<CloudObjLong>> getUserIds() {
		return (DistData<PList<CloudObjLong>>) getElement(FIELD_USER_IDS);
	}
}
