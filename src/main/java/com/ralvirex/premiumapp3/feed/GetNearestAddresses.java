/*
 * Requests addresses near a point. performDownload copies the caller's parameters, adds defaults,
 * a token and a record limit, and runs a GetNearestAddressesTask on the shared download thread
 * pool. The task passes a result to complete() only when isSuccess finds a payload, its content,
 * its info and a status of exactly SUCCESS. Every other outcome goes to error() with the result as
 * it is, which may be null. MetaData holds the URL, the message types and the parameter key names.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class GetNearestAddresses extends BaseClass {
	@SerializedName("AppGetNearestAddressesResult")
	public POINearestAddressesResult payload;

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}

	@Override
	public MessageTypes.InternalMessages getTimeoutMessage() {
		return MetaData.TIMEOUT;
	}

	@Override
	public Object getEventTypeSuccess() {
		return new EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE(this);
	}

	@SuppressWarnings("WeakerAccess")
	public static MessageTypes.InternalMessages getCancelled() {
		return MetaData.CANCELLATION;
	}

	public static AsyncTask performDownload(final Bundle params, CompleteInterface completeInterface) {
		Tasks.DownloadJSON<GetNearestAddresses> download = new GetNearestAddressesTask(completeInterface);
		download.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(GetNearestAddresses.MetaData.URL, GetNearestAddresses.class, GetNearestAddresses.getDefaults(params)));

		return download;
	}

	public static Bundle getDefaults(final Bundle params) {
		// Copying leaves the caller's Bundle unchanged; only the copy receives the defaults, the
		// token and maximum = 5.
		Bundle bundle = new Bundle(params);
		BaseClass.getDefaults(bundle);
		BaseClass.getToken(bundle);
		bundle.putInt(MetaData.MAXIMUM, MetaData.MAXIMUM_RECORDS);
		return bundle;
	}

	public static class GetNearestAddressesTask extends Tasks.DownloadJSON<GetNearestAddresses> {
		private final CompleteInterface mCompleteInterface;

		/**
		 * The constructor is private, so tasks are created only from within this class, as
		 * performDownload does.
		 */
		private GetNearestAddressesTask(CompleteInterface completeInterface) {
			this.mCompleteInterface = completeInterface;
		}

		@Override
		protected void onPostExecute(GetNearestAddresses result, int httpStatusCode) {
			Debug.info("http response = " + httpStatusCode);

			if (result != null && result.isSuccess()) {
				mCompleteInterface.complete(result);
			} else {
				// The result here may be null, so error() receives null when no result was parsed.
				mCompleteInterface.error(result);
			}
		}

		@Override
		protected void onCancelled(GetNearestAddresses result) {
			Debug.info();
			super.onCancelled(result);
			mCompleteInterface.cancelled(GetNearestAddresses.getCancelled());
		}
	}

	public static class MetaData extends BaseClass.MetaData {
		// URL to use when calling this service.
		public static final String URL = Utility.getUri("AppGetNearestAddresses");

		// Messages used by this service.
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_NEAREST_ADDRESSES_ACKNOWLEDGE;
		public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_NEAREST_ADDRESSES_CANCELLED;
		public static final MessageTypes.InternalMessages TIMEOUT = MessageTypes.InternalMessages.GET_NEAREST_ADDRESSES_TIMEOUT;

		/**
		 * These are key names for the request Bundle; getDefaults fills MAXIMUM with
		 * MAXIMUM_RECORDS.
		 */
		public static String LATITUDE = "latitude";
		public static String LONGITUDE = "longitude";
		public static String MAXIMUM = "maximum";

		public static int MAXIMUM_RECORDS = 5;
	}

	public boolean isSuccess() {
		// Putting the literal first keeps the comparison null-safe and case-sensitive, and an
		// empty content list still counts as success.
		return payload != null && payload.content != null && payload.info != null && "SUCCESS".equals(payload.info.status);
	}
}
