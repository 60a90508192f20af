/*
 * Provides AsyncTask bases for background work, chiefly two that POST a Bundle's contents as JSON
 * to a URL with OkHttp and decode the reply with Gson into a caller-chosen type. In doInBackground
 * a task applies a static, self-adjusting timeout, times the call, updates shared static
 * round-trip statistics on an HTTP 200, and turns each handled failure into code 408 with a null
 * result. onPostExecute then runs on the UI thread, raises a communication-status event, sends an
 * authentication-failure message for a 401 code, and passes result and code to the subclass's
 * two-argument onPostExecute. Two smaller bases only fix which callbacks subclasses must supply.
 */
package com.ralvirex.premiumapp3.download;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_COMMUNICATION_STATUS;
import com.ralvirex.premiumapp3.feed.ResultType;
import com.ralvirex.premiumapp3.feed.Update;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Tasks {
	/**
	 * Shared by every DownloadJSON and DownloadJSONTest instance and changed only after an HTTP
	 * 200; mAverageWebServiceRTT is a running mean of fetch times, logged as milliseconds.
	 */
	private static int mConnectionCount = 0;
	private static float mAverageWebServiceRTT = 0;
	
	/**
	 * True for the 2xx range: 200 and 204 pass, 199 and 300 do not.
	 */
	public static boolean isSuccessful(int code) {
		return (code >= 200 && code < 300);
	}

	/**
	 * Takes a ResultType giving the URL, target type and request parameters, runs the POST in the
	 * background and delivers the decoded object plus a status code to the subclass on the UI
	 * thread.
	 */
	public static abstract class DownloadJSON<T> extends AsyncTask<ResultType, Update, T> {

		/**
		 * One client per task; its timeouts are reset from socketTimeout at the start of every
		 * doInBackground.
		 */
		protected OkHttpClient mClient = new OkHttpClient();
		protected Type mClassType;
		protected int mHttpErrorCode;

		private static final int MAX_TIMEOUT_VALUE_SECONDS = 500;
		private static final int MIN_TIMEOUT_VALUE_SECONDS = 10;

		/**
		 * Static, so all DownloadJSON tasks share one adaptive timeout in seconds, starting at 10;
		 * if minValue and maxValue pick the smaller and larger argument, the update rules keep it
		 * between 10 and 500.
		 */
		static int socketTimeout = MIN_TIMEOUT_VALUE_SECONDS;

		/**
		 * Set from the feed's bundle in doInBackground so subclasses can read the request
		 * parameters through getParameters; null until the task has run.
		 */
		protected Bundle parameterBundle;

		protected Bundle getParameters() {
			return parameterBundle;
		}

		protected void handleHTTPErrorCodes(int code) {
			// The status event is built from the stored mHttpErrorCode, not from the code
			// argument; only a code argument of 401 sends the authentication-failure message.
			new EVENT_COMMUNICATION_STATUS(this.mHttpErrorCode);
			if (code == 401) {
				ProcessingService.sendMessage(MessageTypes.InternalMessages.HTTP_AUTHENTICATION_FAILURE, null);
			}
		}

		@Override
		protected void onCancelled(T unused) {
			Debug.info();
			// Requests are tagged with mClassType, so this cancels calls on this client that carry
			// that tag.
			mClient.cancel(mClassType);
		}

		@Override
		protected void onCancelled() {

			Debug.info();
		}

		@Override
		protected void onProgressUpdate(Update... progress) {

			// Reads only the first Update; publishing progress with no arguments would throw
			// ArrayIndexOutOfBoundsException.
			Debug.info("Routes Length = " + progress[0].contentLength + " index = " + progress[0].index);
		}

		@Override
		protected T doInBackground(ResultType... feeds) {

			// Only the first ResultType is used; any further arguments are ignored.
			ResultType feed = feeds[0];
			String url = feed.url;
			mClassType = feed.classType;

			// All three timeouts take the shared socketTimeout, for example 20 seconds after one
			// timeout from the starting 10.
			mClient.setConnectTimeout(socketTimeout, TimeUnit.SECONDS); // connect
																		// timeout
			mClient.setReadTimeout(socketTimeout, TimeUnit.SECONDS); // socket
																		// timeout
			mClient.setWriteTimeout(socketTimeout, TimeUnit.SECONDS);
			mClient.getRetryOnConnectionFailure();
			T result = null;
			// The bundle becomes a map that Gson serialises as the JSON POST body; a body is
			// created only when the map is non-null.
			Map<String, Object> map = Utility.bundletoMap(feed.pair);
			parameterBundle = feed.pair;
			Gson gson = new Gson();
			String json = "";
			RequestBody body = null;
			if (map != null) {
				json = gson.toJson(map);
				body = RequestBody.create(MediaType.parse("application/json"), json);
			}

			// The mClassType tag is what lets onCancelled(T) find and cancel this call.
			Request testRequest = new Request.Builder().url(url).post(body).tag(mClassType).build();

			try {
				Debug.info();

				long startTime = Utility.stopWatchStart();
				Response response = mClient.newCall(testRequest).execute();
				Debug.info("code =" + response.code());
				mHttpErrorCode = response.code();
				// Only exactly 200 counts as success; any other code, including other 2xx values,
				// is replaced with 408 in the else branch.
				if (mHttpErrorCode == 200) {
					long stopWatchTime = Utility.stopWatchStop(startTime);
					// Running mean: with average 100 after one success and a new time of 200, the
					// count becomes 2 and the average (100 × 1 + 200) / 2 = 150.
					mAverageWebServiceRTT = ((mAverageWebServiceRTT * (++mConnectionCount - 1)) + stopWatchTime) / mConnectionCount;
					
					// The count is incremented a second time here and passed through minValue with
					// 10; if that caps it at 10, each later success computes (avg × 10 + t) / 11,
					// so new times weigh 1/11.
					mConnectionCount = Utility.minValue(MIN_TIMEOUT_VALUE_SECONDS, ++mConnectionCount);
					Debug.info(" Connection Count = " + mConnectionCount);
					Debug.info("Average Round Trip Time " + mAverageWebServiceRTT);
					Debug.info("Webservice Fetch from URL " + url + " Took :" + stopWatchTime + " ms");
					startTime = Utility.stopWatchStart();

					// Reads the whole body as a String, then decodes it into mClassType; a
					// malformed payload throws JsonSyntaxException, caught below.
					result = gson.fromJson(response.body().string(), mClassType);
					stopWatchTime = Utility.stopWatchStop(startTime);

					Debug.info("Decoding JSON Payload from URL:  " + url + " using GSON took :" + stopWatchTime + " ms");
					// On success the timeout shrinks by about 5%, bounded by 10 and 500: 20
					// becomes (int)(20 / 1.05) = 19, while 10 gives 9, raised back to 10.
					socketTimeout = socketTimeout >= MIN_TIMEOUT_VALUE_SECONDS ? 
							Utility.minValue(MAX_TIMEOUT_VALUE_SECONDS, Utility.maxValue((int)((float)socketTimeout / 1.05), MIN_TIMEOUT_VALUE_SECONDS)) : MIN_TIMEOUT_VALUE_SECONDS;
					Debug.info("socket timeout now set to :" + socketTimeout);
				} else {
					Debug.info("there was some sort of error...");
					mHttpErrorCode = 408;
				}
				// Reached on both the 200 and non-200 paths whenever the try block completes
				// normally.
				response.body().close();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				// A timeout doubles the limit, capped at 500: 10, 20, 40 … 320, then 640 is capped
				// to 500.
				socketTimeout = socketTimeout <= MAX_TIMEOUT_VALUE_SECONDS ? Utility.minValue(socketTimeout * 2, MAX_TIMEOUT_VALUE_SECONDS) : MAX_TIMEOUT_VALUE_SECONDS;
				Debug.info("socket timeout now set to :" + socketTimeout);
				mHttpErrorCode = 408;
			} catch (IOException e) {
				e.printStackTrace();
				// Other I/O failures, like JsonIOException below, record 408 and leave the timeout
				// unchanged.
				mHttpErrorCode = 408;
			} catch (JsonIOException e) {
				e.printStackTrace();
				mHttpErrorCode = 408;
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				// A malformed payload doubles the timeout too, just as a socket timeout does.
				socketTimeout = socketTimeout <= MAX_TIMEOUT_VALUE_SECONDS ? Utility.minValue(socketTimeout * 2, MAX_TIMEOUT_VALUE_SECONDS) : MAX_TIMEOUT_VALUE_SECONDS;
				Debug.info("socket timeout now set to :" + socketTimeout);
				mHttpErrorCode = 408;
			}
			Debug.info();
			// result stays null on every failure path.
			return result;
		}

		@Override
		protected void onPostExecute(T result) {
			Debug.info();
			// By this point the code is 200 or 408, since doInBackground rewrites every other
			// outcome.
			handleHTTPErrorCodes(mHttpErrorCode);
			onPostExecute(result, mHttpErrorCode);
		}

		/**
		 * Subclasses receive the possibly null result and the status code here instead of
		 * overriding the one-argument form.
		 */
		protected abstract void onPostExecute(T result, int httpErrorCode);

	}

	/**
	 * Same request, timeout and statistics flow as DownloadJSON, except the status event is raised
	 * in onPostExecute, the code field is private, and the reply is decoded straight from the
	 * body's byte stream.
	 */
	public static abstract class DownloadJSONTest<T> extends AsyncTask<ResultType, Update, T> {

		protected OkHttpClient mClient = new OkHttpClient();
		protected Type mClassType;

		private static final int MAX_TIMEOUT_VALUE_SECONDS = 500;
		private static final int MIN_TIMEOUT_VALUE_SECONDS = 10;

		/**
		 * A separate static from DownloadJSON.socketTimeout, so the two task types adapt their
		 * timeouts independently while sharing the outer counters.
		 */
		static int socketTimeout = MIN_TIMEOUT_VALUE_SECONDS;
		private int mHttpErrorCode;

		Bundle parameterBundle;

		protected Bundle getParameters() {
			return parameterBundle;
		}

		protected void handleHTTPErrorCodes(int code) {
			if (code == 401) {
				ProcessingService.sendMessage(MessageTypes.InternalMessages.HTTP_AUTHENTICATION_FAILURE, null);
			}
		}

		@Override
		protected void onCancelled(T unused) {
			Debug.info();
			mClient.cancel(mClassType);
		}

		@Override
		protected void onCancelled() {
			Debug.info();
		}

		@Override
		protected void onProgressUpdate(Update... progress) {

			Debug.info("Routes Length = " + progress[0].contentLength + " index = " + progress[0].index);

		}

		@Override
		protected T doInBackground(ResultType... feeds) {

			Debug.info();

			ResultType feed = feeds[0];
			String url = feed.url;
			mClassType = feed.classType;

			mClient.setConnectTimeout(socketTimeout, TimeUnit.SECONDS); // connect
																		// timeout
			mClient.setReadTimeout(socketTimeout, TimeUnit.SECONDS); // socket
																		// timeout
			mClient.setWriteTimeout(socketTimeout, TimeUnit.SECONDS);
			mClient.getRetryOnConnectionFailure();
			T result = null;
			Map<String, Object> map = Utility.bundletoMap(feed.pair);
			parameterBundle = feed.pair;
			Gson gson = new Gson();
			String json = "";
			RequestBody body = null;
			if (map != null) {
				json = gson.toJson(map);
				body = RequestBody.create(MediaType.parse("application/json"), json);
			}

			Request testRequest = new Request.Builder().url(url).post(body).tag(mClassType).build();

			try {
				Debug.info();

				long startTime = Utility.stopWatchStart();
				Response response = mClient.newCall(testRequest).execute();
				Debug.info("code =" + response.code());
				mHttpErrorCode = response.code();
				if (mHttpErrorCode == 200) {
					long stopWatchTime = Utility.stopWatchStop(startTime);
					mAverageWebServiceRTT = ((mAverageWebServiceRTT * (++mConnectionCount - 1)) + stopWatchTime) / mConnectionCount;
					
					mConnectionCount = Utility.minValue(MIN_TIMEOUT_VALUE_SECONDS, ++mConnectionCount);
					Debug.info(" Connection Count = " + mConnectionCount);
					Debug.info("Average Round Trip Time " + mAverageWebServiceRTT);
					Debug.info("Webservice Fetch from URL " + url + " Took :" + stopWatchTime + " ms");
					startTime = Utility.stopWatchStart();

					// Gson parses from the stream without first buffering the whole body into a
					// String; the reader uses the platform default charset.
					result = gson.fromJson(new InputStreamReader(response.body().byteStream()), mClassType);
					
					stopWatchTime = Utility.stopWatchStop(startTime);

					Debug.info("Decoding JSON Payload from URL:  " + url + " using GSON took :" + stopWatchTime + " ms");
					// The same 5% shrink toward 10 as in DownloadJSON, applied to this class's own
					// socketTimeout.
					socketTimeout = socketTimeout >= MIN_TIMEOUT_VALUE_SECONDS ? 
							Utility.minValue(MAX_TIMEOUT_VALUE_SECONDS, Utility.maxValue((int)((float)socketTimeout / 1.05), MIN_TIMEOUT_VALUE_SECONDS)) : MIN_TIMEOUT_VALUE_SECONDS;
					Debug.info("socket timeout now set to :" + socketTimeout);
				} else {
					Debug.info("there was some sort of error...");
					mHttpErrorCode = 408;
				}
				response.body().close();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				socketTimeout = socketTimeout <= MAX_TIMEOUT_VALUE_SECONDS ? Utility.minValue(socketTimeout * 2, MAX_TIMEOUT_VALUE_SECONDS) : MAX_TIMEOUT_VALUE_SECONDS;
				Debug.info("socket timeout now set to :" + socketTimeout);
				mHttpErrorCode = 408;
			} catch (IOException e) {
				e.printStackTrace();
				mHttpErrorCode = 408;
			} catch (JsonIOException e) {
				e.printStackTrace();
				mHttpErrorCode = 408;
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				socketTimeout = socketTimeout <= MAX_TIMEOUT_VALUE_SECONDS ? Utility.minValue(socketTimeout * 2, MAX_TIMEOUT_VALUE_SECONDS) : MAX_TIMEOUT_VALUE_SECONDS;
				Debug.info("socket timeout now set to :" + socketTimeout);
				mHttpErrorCode = 408;
			}
			Debug.info();
			return result;
		}

		@Override
		protected void onPostExecute(T result) {
			Debug.info();
			// The status event is built here rather than in handleHTTPErrorCodes, so overriding
			// that method does not suppress it.
			new EVENT_COMMUNICATION_STATUS(this.mHttpErrorCode);
			handleHTTPErrorCodes(mHttpErrorCode);
			onPostExecute(result, mHttpErrorCode);

		}

		protected abstract void onPostExecute(T result, int httpErrorCode);

	}

	/**
	 * Re-declares three AsyncTask callbacks as abstract, so every subclass must implement the
	 * work, the result delivery and the handling of a cancelled result.
	 */
	public static abstract class StandardTask<T> extends AsyncTask<Void, Void, T> {
		@Override
		protected abstract T doInBackground(Void... voids);

		@Override
		protected abstract void onPostExecute(T t);

		@Override
		protected abstract void onCancelled(T t);
	}


	/**
	 * Only doInBackground is required; completion is ignored by the empty onPostExecute.
	 */
	public static abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected abstract Void doInBackground(Void... voids);

		@Override
		protected void onPostExecute(Void aVoid) {
		}

	}
}
