/*
 * Keeps log lines in up to five files under the app's files/logs directory and can pack them into
 * a single zip. Files are named by their creation time in milliseconds, and the logs array is kept
 * sorted newest first, so logs[0] is the file being written. Each put first calls rotate, which
 * opens a writer lazily. Once the current file passes a fifth of the configured maximum, rotate
 * starts a new file and deletes the oldest one if the total exceeds the cap.
 */
package com.ralvilin.android.log;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DefaultLogStorage implements LogStorage {

    /**
     * Upper bound on the number of kept files; it also divides the size cap into the per-file
     * threshold.
     */
    private static final int LOGS_COUNT = 5;
    private static final int BUFFER_SIZE = 10 * 1024;
    private static final String ZIP_ENTRY_NAME = "log.txt";

    private final LogConfig logConfig;
    private final File root;

    private OutputStreamWriter logWriter;

    private File[] logs;

    public DefaultLogStorage(Context context, LogConfig logConfig) {
        this.logConfig = logConfig;

        root = new File(context.getFilesDir(), "logs");
        if (!root.exists()) {
            root.mkdir();
        }
        // No writer is opened here; the first put appends to the newest existing file if that file
        // is still under the threshold.
        updateLogs();
    }

    @Override
    public void put(String msg) {
        // Any failure is printed and the message dropped; put never throws.
        rotate();
        try {
            logWriter.write(msg);
            logWriter.write("\n");
            logWriter.flush();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public boolean isEmpty() {
        return getTotalSize() == 0;
    }

    @Override
    public byte[] dump() {
        // All files go into one entry, newest file first. Returns null when there are no files or
        // any read or zip step fails.
        if (logs != null && logs.length > 0) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ZipOutputStream zos = new ZipOutputStream(bos);
                zos.putNextEntry(new ZipEntry(ZIP_ENTRY_NAME));
                for (File logFile : logs) {
                    FileInputStream fis = new FileInputStream(logFile);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int readed;
                    while ((readed = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, readed);
                    }
                    fis.close();
                }
                zos.closeEntry();
                zos.close();
                return bos.toByteArray();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    private void updateLogs() {
        logs = root.listFiles();
        if (logs != null) {
            // newest first
            Arrays.sort(logs, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // Reverse name order; with millisecond names of equal length, this puts the
                    // newest file first.
                    return second.getName().compareTo(first.getName());
                }
            });
            if (logs.length > LOGS_COUNT) {
                // Deletes the files past the fifth, which are the oldest, and trims the array to
                // five.
                for (int i = logs.length - 1; i >= LOGS_COUNT; i--) {
                    logs[i].delete();
                }
                logs = Arrays.copyOf(logs, LOGS_COUNT);
            }
        }
    }

    private void rotate() {
        try {
            File logFile = null;
            if (logs != null && logs.length > 0) {
                logFile = logs[0];
            }

            // E.g. a 500000-byte cap gives a 100000-byte limit per file; crossing it closes the
            // writer and forces a new file.
            if (logFile != null && logFile.length() > (logConfig.getMaxLogSize() / LOGS_COUNT)) {
                if (logWriter != null) {
                    logWriter.close();
                    logWriter = null;
                }
                if (getTotalSize() > logConfig.getMaxLogSize()) {
                    logs[logs.length - 1].delete();
                    updateLogs();
                }
                logFile = null;
            }
            if (logFile == null) {
                logFile = new File(root, System.currentTimeMillis() + ".log");
            }
            if (logWriter == null) {
                logWriter = new FileWriter(logFile, true);
                // The FileWriter has just created the file, so re-reading puts it at logs[0],
                // where later rotate calls measure it.
                updateLogs();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private int getTotalSize() {
        int result = 0;
        if (logs != null) {
            for (File log : logs) {
                result += log.length();
            }
        }
        return result;
    }
}
