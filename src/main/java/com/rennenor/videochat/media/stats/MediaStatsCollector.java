/*
 * Keeps two filtered snapshots of WebRTC stats reports and pairs them, so each returned value
 * carries both its current and its previous reading. setConfig chooses which report types and
 * value names are kept. readyStatsReport stores each incoming snapshot. getMediaStatistics links
 * the newest snapshot to the one before it and then rotates the two. Every public method is
 * synchronized, so the three maps change only under the instance lock, and nothing is collected
 * until setConfig gets a non-null list.
 */
package com.rennenor.videochat.media.stats;

import com.ralvilin.videchat.model.conference.StatsReportConfig;
import com.ralvilin.videchat.model.conference.StatsValue;
import com.ralvilin.videchat.model.conference.WebRtcStatsReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.webrtc.StatsReport;

public class MediaStatsCollector {

    /**
     * Maps each report type to the value names kept for it; null means collection is off.
     */
    private Map<String, Set<String>> config;

    private Map<String, WebRtcStatsReport> lastReports;

    private Map<String, WebRtcStatsReport> prevReports;


    /**
     * A later entry with the same type replaces the earlier entry's key set. Snapshots already
     * stored are kept, so the next pairing may mix reports filtered by the old config and the new
     * one.
     */
    public synchronized void setConfig(List<StatsReportConfig> config) {
        if (config == null) {
            this.config = null;
        }
        else {
            this.config = new HashMap<>();
            for (StatsReportConfig reportConfig : config) {
                Set<String> values = new HashSet<>();
                this.config.put(reportConfig.getType(), values);
                for (String str : reportConfig.getKeys()) {
                    values.add(str);
                }
            }
        }
    }

    public synchronized void readyStatsReport(StatsReport[] reports) {
        if (config == null) {
            return;
        }
        // The first snapshot becomes the baseline. After that each call overwrites lastReports, so
        // if several snapshots arrive between reads, only the newest is paired.
        if (prevReports == null) {
            prevReports = transform(reports);
        }
        else {
            lastReports = transform(reports);
        }
    }

    private Map<String, WebRtcStatsReport> transform(StatsReport[] reports) {
        Map<String, WebRtcStatsReport> retReports = new HashMap<>();
        for (StatsReport statsReport : reports) {
            Set<String> keys = config.get(statsReport.type);
            if (keys != null) {
                WebRtcStatsReport webRtcStatsReport = new WebRtcStatsReport();
                webRtcStatsReport.setId(statsReport.id);
                webRtcStatsReport.setType(statsReport.type);
                // The cast drops any fractional part of the timestamp.
                webRtcStatsReport.setTimestamp((long) statsReport.timestamp);

                Map<String, StatsValue> statsValues = new HashMap<>();
                webRtcStatsReport.setValues(statsValues);

                for (StatsReport.Value value : statsReport.values) {
                    if (keys.contains(value.name)) {
                        StatsValue statsValue = new StatsValue();
                        statsValue.setLast(value.value);
                        statsValues.put(value.name, statsValue);
                    }
                }
                // Reports are keyed by id, so when one batch has a duplicate id, the last report
                // with that id is kept.
                retReports.put(statsReport.id, webRtcStatsReport);
            }
        }
        return retReports;
    }

    public synchronized List<WebRtcStatsReport> getMediaStatistics() {
        // Returns null until a second snapshot has arrived since the last read.
        if (config == null || lastReports == null) {
            return null;
        }
        for (WebRtcStatsReport statsReport : lastReports.values()) {
            WebRtcStatsReport prevStatsReport = prevReports.get(statsReport.getId());
            if (prevStatsReport != null) {
                statsReport.setPreviousTimestamp(prevStatsReport.getTimestamp());
                Map<String, StatsValue> prevValuesMap = prevStatsReport.getValues();
                for (Map.Entry<String, StatsValue> statsValuesEntry: statsReport.getValues().entrySet()) {
                    StatsValue prevValue = prevValuesMap.get(statsValuesEntry.getKey());
                    if (prevValue != null) {
                        statsValuesEntry.getValue().setPrevious(prevValue.getLast());
                    }
                }
            }
        }
        List<WebRtcStatsReport> ret = new ArrayList<>(lastReports.size());
        for (WebRtcStatsReport stat : lastReports.values()) {
            // Only reports whose time has moved past the paired previous report are returned; a
            // report seen again with the same timestamp is dropped.
            if (stat.getTimestamp() > stat.getPreviousTimestamp()) {
                ret.add(stat);
            }
        }
        // The returned objects, now holding previous values, become the baseline for the next
        // comparison.
        prevReports = lastReports;
        lastReports = null;
        return ret;
    }


    public synchronized void clear() {
        config = null;
        lastReports = null;
        prevReports = null;
    }
}
