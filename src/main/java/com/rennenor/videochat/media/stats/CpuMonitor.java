package com.rennenor.videochat.media.stats;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.videchat.model.conference.CpuStats;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayDeque;

import static com.ralvilin.android.util.LogUtils.LOGW;

/**
 * CPU load of the whole device, read from /proc/stat. Each getCpuStats() takes a sample: the load
 * since the previous call, the average of the last three loads and the average of all loads. The
 * averages stay null until a load is known (the first call only sets the base line), and all stays
 * empty where /proc/stat cannot be read.
 */
public class CpuMonitor {

    private static final String TAG = LogUtils.makeLogTag(CpuMonitor.class);
    private static final int RECENT_SAMPLES = 3;

    private final ArrayDeque<Integer> recent = new ArrayDeque<>();
    private long lastBusy = -1;
    private long lastTotal = -1;
    private long sumAll;
    private int countAll;
    private int current;

    public synchronized CpuStats getCpuStats() {
        sample();
        CpuStats stats = new CpuStats();
        stats.setCpuCurrent(current);
        if (countAll > 0) {
            int sum = 0;
            for (int load : recent) sum += load;
            stats.setCpuAvg3(sum / recent.size());
            stats.setCpuAvgAll((int) (sumAll / countAll));
        }
        return stats;
    }

    private void sample() {
        long busy;
        long total;
        // First line: "cpu  user nice system idle iowait irq softirq steal ..." in clock ticks.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] fields = reader.readLine().trim().split("\\s+");
            total = 0;
            for (int i = 1; i < fields.length && i <= 8; i++) {
                total += Long.parseLong(fields[i]);
            }
            busy = total - Long.parseLong(fields[4]) - (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
        } catch (IOException | RuntimeException e) {
            LOGW(TAG, "cpu stats not available: " + e);
            return;
        }
        if (lastTotal >= 0 && total > lastTotal) {
            current = (int) (100 * (busy - lastBusy) / (total - lastTotal));
            recent.addLast(current);
            if (recent.size() > RECENT_SAMPLES) recent.removeFirst();
            sumAll += current;
            countAll++;
        }
        lastBusy = busy;
        lastTotal = total;
    }
}
