/*
 * Response to the availability check with four numbered fields: an availability flag, a reason
 * code, a message and a predicted time, each stored as a boxed element through Bean.
 */
package com.ralvilin.app.model.request.check;

import com.ralvilin.app.model.AppBeanRegistry;
import com.ralvilin.app.model.request.CommandResponseBean;

public class CheckServerAvailabilityResponseBean extends CommandResponseBean implements AppBeanRegistry{

    public static final int FIELDS_COUNT = 4;

    /**
     * Field numbers start at 1 and run up to FIELDS_COUNT.
     */
    public static final int FIELD_AVAILABLE = 1;
    public static final int FIELD_UNAVAILABLE_REASON = 2;
    public static final int FIELD_UNAVAILABLE_MESSAGE = 3;
    public static final int FIELD_PREDICTION_AVAILABLE_TIME = 4;

    public CheckServerAvailabilityResponseBean() {
        super(FIELDS_COUNT, 1, 101, 1);
    }

    public boolean isServerAvailable() {
        // Casts and unboxes the stored element, so it relies on the setter having stored a
        // Boolean.
        return (Boolean) getElement(FIELD_AVAILABLE);
    }

    public void setServerAvailable(boolean available) {
        setElement(FIELD_AVAILABLE, available);
    }

    public int getUnavailableReason() {
        // The setter widens the int to long, so the element is held as a Long and narrowed back
        // here; both sides must change together.
        return ((Long) getElement(FIELD_UNAVAILABLE_REASON)).intValue();
    }

    public void setUnavailableReason(int reason) {
        setElement(FIELD_UNAVAILABLE_REASON, (long) reason);
    }
    
    public String getUnavailableMessage() {
        return (String) getElement(FIELD_UNAVAILABLE_MESSAGE);
    }
    
    public void setUnavailableMessage(String message) {
        setElement(FIELD_UNAVAILABLE_MESSAGE, message);
    }

    public long getPredictionAvailableTime() {
        return (Long) getElement(FIELD_PREDICTION_AVAILABLE_TIME);
    }

    public void setPredictionAvailableTime(long time) {
        setElement(FIELD_PREDICTION_AVAILABLE_TIME, time);
    }

    /**
     * Int codes for the unavailable-reason field, although setUnavailableReason accepts any int,
     * not just these.
     */
    public interface UnavailableReason {
        int MAINTENANCE = 0;
        int UPDATING = 1;
        int MIGRATION = 2;
    }
}
