/*
 * Tracks one named download: its status, the preference stage it loads at, and how many errors it
 * has had.
 */
package com.ralvirex.premiumapp3.utils;

import com.ralvirex.premiumapp3.feed.AppPreferences;

public class DownloadQueueItem
{
    public enum DownloadStatus {
        PENDING,
        DOWNLOADING,
        COMPLETED
    }

    private Settings.PreferencesState loadAtStage;
    private String name;
    private DownloadStatus status;
    private int errorCount;
    private int numberOfDownloadAttempts = 0;
    private int timeout;

    /**
     * Constructor.
     * @param preference The Preference.
     */
    public DownloadQueueItem(AppPreferences.Preference preference)
    {
        name = preference.name;
        status = DownloadStatus.PENDING;
        // The stage is an index into PreferencesState, so 0 gives the first constant; an index
        // outside the enum throws ArrayIndexOutOfBoundsException.
        loadAtStage = Settings.PreferencesState.values() [preference.stage];
    }

    /**
     * Copies name, status and stage only; the error count starts again at 0.
     */
    public DownloadQueueItem(DownloadQueueItem downloadQueueItem)
    {
        name = downloadQueueItem.name;
        status = downloadQueueItem.status;
        loadAtStage = downloadQueueItem.loadAtStage;
    }

    public DownloadStatus getDownloadStatus()
    {
        return status;
    }

    /**
     * Returns this so calls can be chained, as getNextDownload does.
     */
    public DownloadQueueItem setDownloadStatus(DownloadStatus status)
    {
        this.status = status;
        return this;
    }

    public DownloadQueueItem setDownloadError() {
        ++this.errorCount;
        return this;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getDownloadName()
    {
        return name;
    }
}
