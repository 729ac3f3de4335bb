/*
 * Keeps one complaint in numbered Bean slots addressed by the ComplaintFields indexes. Each
 * accessor reads or writes one slot and casts the stored value back to its type, while status and
 * reason are stored as Long and converted on the way in and out.
 */
package com.ralvilin.videchat.model.complaint;

import com.ralvilin.app.util.Bean;

public class ComplaintBean extends Bean implements ComplaintFields {
    public static final int VERSION = 1;


    public ComplaintBean() {
        // Sizes the slot storage with FIELDS_COUNT and stamps the bean with VERSION.
        super(FIELDS_COUNT, 103, 15, VERSION);
    }


    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long) getElement(FIELD_ID);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long) getElement(FIELD_CREATED);
    }

    public void setStatus(ComplaintStatus status) {
        // The status goes in as its enum ordinal, so NEW is stored as 0 and CLOSED as 1; a null
        // status throws NullPointerException here.
        setElement(FIELD_STATUS, (long) status.ordinal());
    }

    public ComplaintStatus getStatus() {
        Long element = (Long) getElement(FIELD_STATUS);
        // Unboxes the stored ordinal and indexes ComplaintStatus.values(); an unset slot throws
        // NullPointerException, and an ordinal beyond the enum throws
        // ArrayIndexOutOfBoundsException.
        return ComplaintStatus.values()[element.intValue()];
    }

    public void setResolved(Long resolved) {
        setElement(FIELD_RESOLVED, resolved);
    }

    public Long getResolved() {
        return (Long) getElement(FIELD_RESOLVED);
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

    public void setComplaintUserId(Long complaintUserId) {
        setElement(FIELD_COMPLAINT_USER_ID, complaintUserId);
    }

    public Long getComplaintUserId() {
        return (Long) getElement(FIELD_COMPLAINT_USER_ID);
    }

    public void setFaultUserId(Long faultUserId) {
        setElement(FIELD_FAULT_USER_ID, faultUserId);
    }

    public Long getFaultUserId() {
        return (Long) getElement(FIELD_FAULT_USER_ID);
    }

    public void setFaultUserName(String faultUserName) {
        setElement(FIELD_FAULT_USER_NAME, faultUserName);
    }

    public String getFaultUserName() {
        return (String) getElement(FIELD_FAULT_USER_NAME);
    }

    public void setReason(int reason) {
        // Stored widened to long; getReason narrows it back with intValue.
        setElement(FIELD_REASON, (long) reason);
    }

    public int getReason() {
        return ((Long) getElement(FIELD_REASON)).intValue();
    }

}
