/*
 * Story feature settings: flags, timings, drawing defaults, an image scale config and a list of
 * report actions. Only imageScaleConfig has a SerializedName annotation, which maps it from the
 * JSON key imageScale; every other field is matched by its own name. The getters return the stored
 * values unchanged, with no unit conversion, so each caller must know the unit of the value it
 * reads.
 */
package com.rennenor.videochat.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryConfig {
    private boolean enabled;
    private boolean noCloseOnConference;
    private long lifeTime;
    private long emptyStoryShowInterval;
    private long photoShowInterval;
    private int fontSize;
    /**
     * The colors are plain ints, and no color format is checked here.
     */
    private int defaultLineColor;
    private int defaultTextColor;
    private int drawingLineWidth;
    private int newLineMaxCount;
    private boolean internalGallery;

    @SerializedName("imageScale")
    private ImageScaleConfig imageScaleConfig;

    private List<ReportAction> reportActions;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNoCloseOnConference () {
        return noCloseOnConference;
    }

    public long getLifeTime() {
        return lifeTime;
    }

    public long getEmptyStoryShowInterval() {
        return emptyStoryShowInterval;
    }

    public long getPhotoShowInterval() {
        return photoShowInterval;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getDefaultLineColor() {
        return defaultLineColor;
    }

    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    public int getNewLineMaxCount() {
        return newLineMaxCount;
    }

    public int getDrawingLineWidth() {
        return drawingLineWidth;
    }

    public ImageScaleConfig getImageScaleConfig() {
        return imageScaleConfig;
    }

    /**
     * The held list is returned without copying, and it is null if the key was absent.
     */
    public List<ReportAction> getReportActions() {
        return reportActions;
    }

    public boolean isInternalGallery() {
        return internalGallery;
    }

    public class ReportAction {
        private int id;
        private String type;
        private String key;

        public ReportAction() {}

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getKey() {
            return key;
        }
    }
}
