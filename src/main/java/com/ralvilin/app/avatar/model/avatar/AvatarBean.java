/*
 * Holds one avatar record in six numbered slots from AvatarFields, under bean version 3. Status
 * and moderation status are both stored as Long values: status as its int code and moderation
 * status as its enum ordinal. Each is turned back into an int or an enum on read. The options form
 * a bit mask that setOption and unsetOption rewrite from the current value, treating an absent
 * mask as 0.
 */
package com.ralvilin.app.avatar.model.avatar;

import com.ralvilin.app.avatar.AppAvatarBeanRegistry;
import com.ralvilin.app.avatar.AppAvatarModule;
import com.ralvilin.app.util.Bean;
import com.ralvilin.cloud.util.MaskUtil;

public class AvatarBean extends Bean implements AvatarFields{
    /**
     * Layout versions, named after the field each one lacks. The constructor always passes
     * VERSION, which is 3.
     */
    public static final int VERSION_WITHOUT_MODERATION_STATUS = 1;
    public static final int VERSION_WITHOUT_OPTIONS = 2;
    public static final int VERSION = 3;

    public enum ModerationStatus {NEW,ALLOWED, BLOCKED }

    public interface Status{
        static final int COMPLETED = 0;
        static final int UPLOADING  = 1;
        static final int CONVERTING = 2;
    }

	public AvatarBean() {
        super(FIELDS_COUNT, AppAvatarModule.MODULE_NUM, AppAvatarBeanRegistry.AVATAR_NUM, VERSION);
	}

    public void setId(Long id) {
        setElement(FIELD_ID, id);
    }

    public Long getId() {
        return (Long)getElement(FIELD_ID);
    }

    public void setCreated(Long created) {
        setElement(FIELD_CREATED, created);
    }

    public Long getCreated() {
        return (Long)getElement(FIELD_CREATED);
    }

    public void setStatus( int status) {
		// Widened to long so the slot holds a Long, which getStatus casts back and narrows with
		// intValue.
		setElement(FIELD_STATUS, (long)status);
	}
	
	public int getStatus() {
		return ((Long)getElement(FIELD_STATUS)).intValue();
	}

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long)getElement(FIELD_USER_ID);
    }

    public void setModerationStatus(ModerationStatus status) {
        // Stores the ordinal, e.g. BLOCKED becomes 2, so reordering or inserting ModerationStatus
        // constants changes what stored values mean.
        setElement(FIELD_MODERATION_STATUS, (long)status.ordinal());
    }

    public ModerationStatus getModerationStatus() {
        Long element = (Long)getElement(FIELD_MODERATION_STATUS);
        // Indexes values() with the stored ordinal, so any value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return ModerationStatus.values()[element.intValue()];
    }

    public void setOptions(Long options) {
        setElement(FIELD_OPTIONS, options);
    }

    public void setOption(int optionBit) {
        // Starts from 0 when no mask is stored, so setting a bit on a fresh bean stores only that
        // bit.
        setElement(FIELD_OPTIONS, MaskUtil.setBit(optionBit, getOptionsSafe()));
    }
    public void unsetOption(int optionBit) {
        setElement(FIELD_OPTIONS, MaskUtil.unsetBit(optionBit, getOptionsSafe()));
    }

    public Long getOptions() {
        return (Long)getElement(FIELD_OPTIONS);
    }

    /**
     * Reads the raw options value through getOptions, not the 0-defaulted value that the setters
     * use.
     */
    public boolean isOptionSet(int optionBit) {
        return MaskUtil.isSetBit(optionBit, getOptions());
    }

    private long getOptionsSafe() {
        Long options = (Long)getElementSafe(FIELD_OPTIONS);
        return options == null ? 0 : options;
    }
}
