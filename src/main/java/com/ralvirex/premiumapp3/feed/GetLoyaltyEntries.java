/*
 * Supplies a caller with loyalty point entries through a background task. performDownload prepares
 * the request Bundle with getDefaults and runs a Tasks.DownloadJSON. Its doInBackground assembles
 * five fixed LoyaltyEntry rows, each using the currency value from settings. The results come back
 * through CompleteInterface: a successful result goes to complete(), a null result goes to
 * timeout() or error() depending on the status code, and a cancelled task goes to cancelled(). The
 * task is returned so the caller can hold or cancel it.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets the most recent loyalty point changes on an account.
 */
public class GetLoyaltyEntries extends BaseClass {

	// Payload data.
	@SerializedName("GetLoyaltyResult")
	public GetLoyaltyResult payload;

	/**
	 * Status info comes from BaseResult, and content keeps entries in the order they were added.
	 */
	public static class GetLoyaltyResult extends BaseResult {

		@SerializedName("Content")
		public List<LoyaltyEntry> content;
	}

	public static class MetaData extends BaseClass.MetaData {

		// URL to use when calling this service.
		public static final String URL = Utility.getUri("GetCarLocation");

		// Messages used by this service.
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_LOYALTY_ACKNOWLEDGE;
		public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_LOYALTY_CANCELLED;

	}

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}

	@Override
	public Object getEventTypeSuccess() {
		return new EVENT_GET_LOYALTY_RESPONSE(this);
	}

	private static MessageTypes.InternalMessages getCancelled() {
		return MetaData.CANCELLATION;
	}

	public boolean isSuccess() {
		// A response without the GetLoyaltyResult object counts as a failure instead of throwing.
		return payload != null && payload.isSuccess();
	}

	public static AsyncTask performDownload(final Bundle defaults, final CompleteInterface completeInterface) {
		Tasks.DownloadJSON<GetLoyaltyEntries> download = new Tasks.DownloadJSON<GetLoyaltyEntries>() {

			@Override
			protected void onPostExecute(GetLoyaltyEntries result) {
				// The status is fixed at HTTP_OK here, so for a null result the overload below
				// takes the error() branch rather than timeout().
				int httpStatusCode = HttpURLConnection.HTTP_OK;
				handleHTTPErrorCodes(httpStatusCode);
				onPostExecute(result, httpStatusCode);
			}

			protected void onPostExecute(GetLoyaltyEntries result, int httpStatusCode) {
				Debug.info("http response = " + httpStatusCode);
				// A non-null result that fails isSuccess reaches none of the callbacks.
				if (result != null) {
					if (result.isSuccess()) {
						completeInterface.complete(result);
					}
				} else {
					Debug.info("result is null!!!");
					if (httpStatusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
						completeInterface.timeout(new GetLoyaltyEntries());
					} else {
						completeInterface.error(new GetLoyaltyEntries());
					}
				}
			}

			@Override
			protected GetLoyaltyEntries doInBackground(ResultType... params) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}

				// Builds fixed sample entries instead of calling the service.
				GetLoyaltyEntries result = new GetLoyaltyEntries();

				String country = Settings.getInstance().getTranslatedSettings().getDefaultCurrency();

				GetLoyaltyResult getLoyaltyResult = new GetLoyaltyResult();
				result.payload = getLoyaltyResult;
				// The Info block and its status are filled in so the payload carries a success
				// status for isSuccess to check.
				result.payload.info = new BaseResult.Info();
				result.payload.info.status = "SUCCESS";
				List<LoyaltyEntry> content = new ArrayList<>();

				// The last two numbers of each row, read oldest to newest, form a change and a
				// running total: 5, then 5+2.5=7.5, 7.5-5=2.5, 2.5-0.5=2, 2-0.5=1.5.
				content.add(new LoyaltyEntry("2017-05-19 15:00:00.000", null, country, -0.5, 1.5));
				content.add(new LoyaltyEntry("2017-05-14 15:00:00.000", null, country, -0.5, 2));
				content.add(new LoyaltyEntry("2017-04-09 15:00:00.000", null, country, -5, 2.5));
				content.add(new LoyaltyEntry("2017-03-06 15:00:00.000", "Referred a friend", country, 2.5, 7.5));
				content.add(new LoyaltyEntry("2017-01-05 15:00:00.000", "Something happened here", country, 5, 5));

				getLoyaltyResult.content = content;

				return result;
			}

			@Override
			protected void onCancelled(GetLoyaltyEntries result) {
				Debug.info();
				super.onCancelled(result);
				completeInterface.cancelled(GetLoyaltyEntries.getCancelled());
			}
		};

		// getDefaults fills the caller's Bundle in place and passes that same instance to the
		// task.
		download.execute(new ResultType(MetaData.URL, GetLoyaltyEntries.class, GetLoyaltyEntries.getDefaults(defaults)));

		return download;
	}

	public static Bundle getDefaults(Bundle params) {
		BaseClass.getDefaults(params);
		BaseClass.getToken(params);
		return params;
	}

	public static void sendGetLoyalty() {
		// This only delegates to ServiceAPI and does not start a download itself.
		ServiceAPI.sendGetLoyaltyRequest();
	}
}
