/*
 * Exposes a single getter that returns the implementer's DownloadQueueItem.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.utils.DownloadQueueItem;

public interface DownloadInterface {
    DownloadQueueItem getDownloadQueueItem();
}
