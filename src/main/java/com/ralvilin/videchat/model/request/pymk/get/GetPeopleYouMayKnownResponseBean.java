/*
 * Reply that carries the people-you-may-know list as a DistData wrapping a PList of
 * PeopleYouMayKnownBean entries, stored in its only element slot. The no-argument constructor
 * leaves that slot unset. The one-argument form first runs this() and then stores the list.
 */
package com.ralvilin.videchat.model.request.pymk.get;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class GetPeopleYouMayKnownResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_PEOPLES = 1;

    public GetPeopleYouMayKnownResponseBean(DistData<PList<PeopleYouMayKnownBean>> people) {
        this();
        setElement(FIELD_PEOPLES, people);
    }

    public GetPeopleYouMayKnownResponseBean() {
        super(FIELDS_COUNT, 103, 162, 1);
    }

    public DistData<PList<PeopleYouMayKnownBean>> getPeoples() {
        return (DistData<PList<PeopleYouMayKnownBean>>) getElement(FIELD_PEOPLES);
    }

}
