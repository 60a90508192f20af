/*
 * Holds static thread pool executors for network work and adjusts the core size of the download
 * executor in steps. Both resize methods share the count and score counters: every call advances
 * count, increaseThreadPool raises score and decreaseThreadPool lowers it. So a resize happens
 * only when the call count reaches the right multiple and score shows that more calls of that kind
 * have happened.
 */
package com.ralvirex.premiumapp3.utils;

import com.ralvirex.premiumapp3.debug.Debug;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

	private static final int KEEP_ALIVE_TIME = 1;
	private static final int DEFAULT_POOL = 4;
	
	/**
	 * Total resize calls from both methods, used to space out the actual resizes.
	 */
	private static int count = 0;
	/**
	 * Net balance of increase calls minus decrease calls.
	 */
	private static int score = 0;

	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	
	private static final int MAXIMUM_POOL_SIZE = 8;
	private static final int MINIMUM_POOL_SIZE = 2;
	
	
	private static final int INTERNET_FEED_INITIAL_POOL_SIZE = 8;
	private static final int INTERNET_FEED_MINIMUM_POOL_SIZE = 2;
	private static final int INTERNET_FEED_MAXIMUM_POOL_SIZE = 10;
	
	/**
	 * Unbounded queue of pending Runnables.
	 */
	final static private BlockingQueue<Runnable> mInternetDownloadWorkQueue = new LinkedBlockingQueue<Runnable>();
	
	private static CustomThreadPoolExecutor mInternetDownloadThreadPoolExecutor = new CustomThreadPoolExecutor(MINIMUM_POOL_SIZE,
							MAXIMUM_POOL_SIZE,
						           KEEP_ALIVE_TIME,	KEEP_ALIVE_TIME_UNIT, mInternetDownloadWorkQueue);
	
	private static CustomThreadPoolExecutor mInternetFeedThreadPoolExecutor = new CustomThreadPoolExecutor(INTERNET_FEED_INITIAL_POOL_SIZE,
			INTERNET_FEED_MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_TIME,	KEEP_ALIVE_TIME_UNIT, mInternetDownloadWorkQueue);
	
	public static ThreadPoolExecutor getInternetDownloadThreadPoolExecutor() {
		
		return mInternetDownloadThreadPoolExecutor;
	}

	/**
	 * Resets the download pool to 4 threads without a status callback.
	 */
	public static void setDefaultThreadPool() {
		mInternetDownloadThreadPoolExecutor.setThreadsNumber(DEFAULT_POOL, null);		
	}
	
	/**
	 * The check uses the counters before they are bumped. For example, the very first call sees
	 * count 0 and score 0, so nothing changes; after five increases, count 5 and score 5 raise the
	 * core size by one, for instance from 4 to 5, never above 8.
	 */
	public static void increaseThreadPool(ResetDownloadQueueStatus aResetDownloadStatus) {
		Debug.info();

		if (count % 5 == 0) {

			if (score > 0) {

				int currentPoolSize = mInternetDownloadThreadPoolExecutor.getCorePoolSize();
				int newPoolSize = currentPoolSize < MAXIMUM_POOL_SIZE ? ++currentPoolSize : MAXIMUM_POOL_SIZE;

				mInternetDownloadThreadPoolExecutor.setThreadsNumber(newPoolSize, aResetDownloadStatus);

				Debug.info("Pool increase to :"+ mInternetDownloadThreadPoolExecutor.getCorePoolSize());
			}
		}

		count++;
		score++;
	}
	
	/**
	 * Acts only on even counts while score is negative, and then halves the core size, for example
	 * from 8 to 4 or from 4 to 2. A size already at or below 2 is set to 2.
	 */
	public static void decreaseThreadPool(ResetDownloadQueueStatus aResetDownloadStatus) {
		Debug.info();
		
		if (count %2 == 0) {
			
			if (score < 0) {
					
				int currentPoolSize = mInternetDownloadThreadPoolExecutor.getCorePoolSize();
				int newPoolSize = currentPoolSize > MINIMUM_POOL_SIZE ? currentPoolSize/2 : MINIMUM_POOL_SIZE;
				
				mInternetDownloadThreadPoolExecutor.setThreadsNumber(newPoolSize, aResetDownloadStatus);
				
				Debug.info("Pool decreased to :"+ mInternetDownloadThreadPoolExecutor.getCorePoolSize());
			}
		}
		
		count++;
		score--;
	}
	
	// callback to reset the status of queued downloads
	public interface ResetDownloadQueueStatus {
		public void resetToPending();
	}
}
