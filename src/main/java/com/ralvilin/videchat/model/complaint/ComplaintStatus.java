/*
 * Complaint states, stored by ComplaintBean as ordinals, so their order must stay fixed.
 */
package com.ralvilin.videchat.model.complaint;

public enum ComplaintStatus {
	NEW,
	CLOSED
}
