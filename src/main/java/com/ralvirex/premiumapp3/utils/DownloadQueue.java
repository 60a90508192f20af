/*
 * Keeps the ordered list of named downloads still to fetch, as one lazily loaded shared instance
 * saved to and restored from Prefs. Workers take the first pending item through getNextDownload,
 * which marks it downloading. Success removes the item and asks ThreadPoolManager for a larger
 * pool; failure sets it back to pending and asks for a smaller one. Each list access synchronizes
 * on the list itself, and nested calls such as removeDownload inside downloadError re-enter the
 * same monitor. Progress is the number added from preferences minus the items still listed.
 */
package com.ralvirex.premiumapp3.utils;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.DownloadInterface;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueue
{
    /**
     * Counts only items added from preferences, never those re-added by retries, so retries do not
     * inflate progress.
     */
    private int mDownloadListTotalItemsCount;
    private List<DownloadQueueItem> mDownloadList = new ArrayList<>();
    private List<DownloadQueueItem> mDownloadListStage3 = new ArrayList<>();
    /**
     * Set on the first getInstance call; loadDownloadQueue by itself does not store its result
     * here.
     */
    private static DownloadQueue mDownloadQueue;

    private DownloadQueue () {}

    public static DownloadQueue getInstance()
    {
        if (mDownloadQueue == null)
        {
            mDownloadQueue = DownloadQueue.loadDownloadQueue();
        }

        Debug.info("Current Download Queue Size is: " + mDownloadQueue.getDownloadCount());

        return mDownloadQueue;
    }

    private void dumpDownloadQueue ()
    {
        synchronized (mDownloadList)
        {
            for (DownloadQueueItem item : mDownloadList)
            {
                Debug.info("Download Name: " + item.getDownloadName() + " Status"
                        + item.getDownloadStatus());
            }
        }
    }

    /**
     * Marks every item pending, including any marked downloading, so getNextDownload hands them
     * out again.
     */
    private void resetAllDownloadEntriesToPending()
    {
        synchronized (mDownloadList)
        {
            for (DownloadQueueItem item : mDownloadList)
            {
                Debug.info("setting pending status for download: "+item.getDownloadName());
                item.setDownloadStatus(DownloadQueueItem.DownloadStatus.PENDING);
            }
        }
    }

    public void clearDownloadQueue()
    {
        synchronized (mDownloadList)
        {
            mDownloadList.clear();
        }
    }

    public void saveDownloadQueue()
    {
        Debug.info();
        Prefs.getInstance(ApplicationInstance.getContext()).saveDownloadQueue(this);
    }

    public static DownloadQueue loadDownloadQueue()
    {
        Debug.info();
        DownloadQueue downloadQueue = Prefs.getInstance(ApplicationInstance.getContext()).loadDownloadQueue();
        if (downloadQueue == null)
        {
            downloadQueue = new DownloadQueue();
        }
        else
        {
            // Entries saved as downloading become pending, so getNextDownload hands them out
            // again.
            downloadQueue.resetAllDownloadEntriesToPending();
        }

        return downloadQueue;
    }

    /**
     * Moves the first item with this name to the end as a pending copy. The copy constructor does
     * not carry the error count, so it restarts at 0. Breaking right after the removal keeps the
     * loop from reading the changed list.
     */
    public void downloadError(String downloadName)
    {
        synchronized (mDownloadList)
        {
            // Reset to pending.
                for (int i=0; i<mDownloadList.size(); i++)
                {
                    DownloadQueueItem oldItem = mDownloadList.get(i);
                    if (mDownloadList.get(i).getDownloadName().contentEquals(downloadName))
                    {
                        DownloadQueueItem newItem = new DownloadQueueItem(oldItem);
                        newItem.setDownloadStatus(DownloadQueueItem.DownloadStatus.PENDING);
                        removeDownload(oldItem);
                        addDownload(newItem);
                        break;
                    }
                }
            }
    }

    /**
     * Rotates the list once: each pass moves the head to the end as pending, so [A,B,C] ends as
     * [A,B,C] with every status pending. The size is read before the loop, so each item moves
     * exactly once.
     */
    public void redownloadAllRemainingQueueItems ()
    {
        synchronized (mDownloadList)
        {
            int ql = mDownloadList.size();
            for (int i = 0; i < ql; i++)
            {
                DownloadQueueItem item = mDownloadList.get(0);

                // reset download status to pending
                item.setDownloadStatus(DownloadQueueItem.DownloadStatus.PENDING);

                // remove the download from the queue
                removeDownload(item);

                // add the download to the end of the queue
                addDownload(item);
            }
        }
    }

    private void resetDownloadStatusForQueueItem (DownloadQueueItem downloadQueueItem, DownloadQueueItem.DownloadStatus status)
    {
        synchronized (mDownloadList)
        {
            downloadQueueItem.setDownloadStatus(status);
            Debug.info("Reset download status of download item " + downloadQueueItem.getDownloadName());
        }
    }

    private void incrementErrorCountForQueueItem (DownloadQueueItem downloadQueueItem)
    {
        synchronized (mDownloadList)
        {
            downloadQueueItem.setDownloadError();
            Debug.info("downloadQueueItem Error Count = " + downloadQueueItem.getErrorCount());
        }
    }

    /**
     * Unlike the name-based overload, the item stays in place and its error count goes up. If the
     * callback runs, it resets every entry to pending, not only this one.
     */
    public void downloadError (DownloadQueueItem downloadQueueItem)
    {
        resetDownloadStatusForQueueItem(downloadQueueItem, DownloadQueueItem.DownloadStatus.PENDING);
        incrementErrorCountForQueueItem(downloadQueueItem);

        ThreadPoolManager.decreaseThreadPool(new ThreadPoolManager.ResetDownloadQueueStatus() {
            @Override
            public void resetToPending() {
                Debug.info();
                DownloadQueue.this.resetAllDownloadEntriesToPending();
            }
        });
    }

    public void downloadError (DownloadInterface downloadInterface)
    {
        downloadError(downloadInterface.getDownloadQueueItem());
    }

    public void downloadCompleted (DownloadQueueItem downloadQueueItem)
    {
        // Removal is by name, so a copy of the item matches too.
        removeDownload(downloadQueueItem);

        ThreadPoolManager.increaseThreadPool(new ThreadPoolManager.ResetDownloadQueueStatus() {
            @Override
            public void resetToPending() {
                Debug.info();
                DownloadQueue.this.resetAllDownloadEntriesToPending();
            }
        });
    }

    public void downloadCompleted (DownloadInterface downloadInterface)
    {
        downloadCompleted(downloadInterface.getDownloadQueueItem());
    }

    public int getDownloadTotalCount()
    {
        return mDownloadListTotalItemsCount;
    }

    public int getDownloadCount()
    {
        synchronized (mDownloadList)
        {
            return mDownloadList.size();
        }
    }

    /**
     * Removes only the first item whose name matches; with no match, the list stays as it is.
     */
    public void removeDownload (DownloadQueueItem downloadQueueItem)
    {
        synchronized (mDownloadList)
        {
            Debug.info("trying to remove download: "+downloadQueueItem.getDownloadName());

            for (int i = 0; i < mDownloadList.size(); i++)
            {
                DownloadQueueItem item = mDownloadList.get(i);
                if (item.getDownloadName().contentEquals(downloadQueueItem.getDownloadName()))
                {
                    Debug.info("removing download: "+item.getDownloadName());
                    mDownloadList.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Appends without checking for an item of the same name, and leaves the total count unchanged.
     */
    public boolean addDownload (DownloadQueueItem downloadQueueItem)
    {
        synchronized (mDownloadList)
        {
            Debug.info("add download: "+downloadQueueItem.getDownloadName());
            return mDownloadList.add(downloadQueueItem);
        }
    }

    public boolean addDownload(AppPreferences.Preference preference)
    {
        mDownloadListTotalItemsCount++;
        synchronized (mDownloadList)
        {
            return mDownloadList.add(new DownloadQueueItem(preference));
        }
    }

    /**
     * Returns the first pending item in list order, already marked downloading, or null when none
     * is pending. The item stays in the list until it completes.
     */
    public DownloadQueueItem getNextDownload()
    {
        DownloadQueueItem nextItem = null;
        DownloadQueueItem item;

        synchronized (mDownloadList)
        {
            for (int i=0; i<mDownloadList.size(); i++)
            {
                item = mDownloadList.get(i);
                // Take the first pending item and mark it as downloading.
                if (item.getDownloadStatus() == DownloadQueueItem.DownloadStatus.PENDING)
                {
                    nextItem = item.setDownloadStatus(DownloadQueueItem.DownloadStatus.DOWNLOADING);
                    break;
                }
            }

        }

        dumpDownloadQueue();
        return nextItem;
    }

    /**
     * Returns the live list, not a copy. The lock covers only the return, so a caller iterating it
     * while other threads change it must hold the list's monitor.
     */
    public List<DownloadQueueItem> getStage2BinariesToDownload()
    {
        synchronized (mDownloadList)
        {
            return mDownloadList;
        }
    }

    /**
     * E.g. five items added from preferences, two of them removed, gives 3.
     */
    public int getDownloadProgress()
    {
        synchronized (mDownloadList)
        {
            return (mDownloadListTotalItemsCount - mDownloadList.size());
        }
    }
}
