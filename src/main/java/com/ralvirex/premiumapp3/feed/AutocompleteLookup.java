/*
 * Fetches address autocomplete predictions for a search term and turns them into PlacesAddress
 * objects for the UI. performDownload builds a request URL from the term and a LatLng taken from
 * the bundle, then runs a Tasks.DownloadJSON on the internet download pool. Gson fills mStatus and
 * mPredictions from the response JSON. When predictions arrive, the term is stored on the result
 * and the result is passed to completeInterface.complete. getEventTypeSuccess then builds an
 * EVENT_ADDRESS_PLACE_AVAILABLE from the converted addresses and that term.
 */
package com.ralvirex.premiumapp3.feed;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_AVAILABLE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.PlacesAddress;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutocompleteLookup extends BaseClass {

	/**
	 * Character span of a match; Gson fills the private fields directly from the length and offset
	 * keys.
	 */
	private class AutocompleteMatchedSubstring{
		@SerializedName("length")
		private int mLength;
		@SerializedName("offset")
		private int mOffset;
	}
	
	private class AutocompleteStructuredFormat{
		@SerializedName("main_text")
		private String mMainText;
		@SerializedName("main_text_matched_substrings")
		private List<AutocompleteMatchedSubstring> mMatchedSubstrings;
		@SerializedName("secondary_text")
		private String mSecondaryText;
	}
	
	/**
	 * One parsed prediction; getAddressList reads only mPlacesId and the main and secondary
	 * structured text.
	 */
	private class AutocompletePrediction{
		@SerializedName("description")
		private String mAddress;
		@SerializedName("id")
		private String mId;
		@SerializedName("place_id")
		private String mPlacesId;
		@SerializedName("reference")
		private String mReference;
		@SerializedName("matched_substrings")
		private List<AutocompleteMatchedSubstring> mMatchedSubstrings;
		@SerializedName("structured_formatting")
		private AutocompleteStructuredFormat mStructuredFormat;
		@SerializedName("terms")
		private List<AutocompleteMatchedSubstring> mTerms;
		@SerializedName("types")
		private List<String> mAddressTypes;
	}

	
	@SerializedName("status")
	private String mStatus;
	@SerializedName("predictions")
	private List<AutocompletePrediction> mPredictions;
	
	/**
	 * Not part of the JSON: it is empty until performDownload copies the search term onto a parsed
	 * result.
	 */
	private String mSearchTerm = "";
	
	private static final String GOOGLE_LANG_PARAM = "language=";
	private static final String GOOGLE_INPUT_PARAM = "input=";
	private static final String GOOGLE_LOCATION_PARAM = "location=";
	private static final String GOOGLE_RADIUS_PARAM = "radius=";
	private static final String GOOGLE_KEY_PARAM = "key=";
	/**
	 * Sent unchanged as the radius value in every request.
	 */
	private static final int GOOGLE_SEARCH_RADIUS = 8000;
	
	public static class MetaData extends BaseClass.MetaData {
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.AUTOCOMPLETE_ACKNOWLEDGEMENT;
		public static final String PARAM_SEARCH_TERM = "search_term";
		public static final String PARAM_LATLNG = "latlng";
	}
	
	
	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}

	@Override
	public Object getEventTypeSuccess() {
		// Rebuilds the list from mPredictions on each call, so it relies on mPredictions being
		// non-null, which performDownload checks before calling complete.
		return new EVENT_ADDRESS_PLACE_AVAILABLE(getAddressList(), mSearchTerm, false);
	}
	
	/**
	 * Create an address list from the predictions
	 * @return List<PlacesAddress> the address list
	 */
	private List<PlacesAddress> getAddressList() {
		// Addresses keep the order of the predictions, and each uses the default locale and the
		// prediction's place id.
		List<PlacesAddress> addressList = new ArrayList<PlacesAddress>();
		for (AutocompletePrediction prediction : mPredictions)
		{
			PlacesAddress address = new PlacesAddress(Locale.getDefault(), prediction.mPlacesId);
			address.setAddressLine(0, prediction.mStructuredFormat.mMainText);
			address.setAddressLine(1, prediction.mStructuredFormat.mSecondaryText);
			addressList.add(address);
		}
		
		return addressList;
	}
	
	/**
	 * bundle must hold PARAM_SEARCH_TERM and a LatLng under PARAM_LATLNG; the term is read once
	 * here and captured for the callback.
	 */
	public static AsyncTask performDownload(Bundle bundle, final CompleteInterface completeInterface) {
		final String searchTerm = bundle.getString(MetaData.PARAM_SEARCH_TERM);
		
		Tasks.DownloadJSON<AutocompleteLookup> d = new Tasks.DownloadJSON<AutocompleteLookup>() {
			@Override
			protected void onPostExecute(AutocompleteLookup result, int http) {
				// A null result or missing predictions calls nothing on completeInterface, neither
				// complete nor error.
				if((result != null) &&(result.mPredictions != null))
				{
					result.mSearchTerm = searchTerm;
					completeInterface.complete(result);
				}
			}
			
			@Override
			protected void onCancelled(AutocompleteLookup object) {
				super.onCancelled(object);
			}
		};
		

		// The term and location travel in the URL, while the bundle, with defaults and the token
		// added, is passed as the parameters.
		d.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(getAutocompleteURL(searchTerm, (LatLng) bundle.getParcelable(MetaData.PARAM_LATLNG)), AutocompleteLookup.class, getDefaults(bundle)));
		
		return d;
	}

	private static String getAutocompleteURL(String searchTerm, LatLng loc)
	{
		// Fixed base path; Uri.Builder encodes each segment, and the result carries no query
		// string.
		Uri.Builder builder = new Uri.Builder()
			.scheme("https")
			.encodedAuthority("booking-api.example")
			.appendPath("")
			.appendPath("TaxiProApi.svc")
			.appendPath("Autocomplete")
			.appendPath("YOUR_CLIENT_APPLICATION")
			.appendPath("YOUR_AGENT_ID");
		
		String taxiAppUri = builder.build().toString();

		StringBuilder sb = new StringBuilder(taxiAppUri);				
		// The built URI has no query, so '?' is appended here; '&' would be used only if a query
		// already existed.
		sb.append((taxiAppUri.indexOf('?') == -1) ? '?' : '&');
		
		// The query is joined by hand. Example: the term "main st" at 59.3,18.0 with an English
		// locale gives ?language=en&input=main%20st&location=59.3,18.0&radius=8000, because
		// Uri.encode turns the space into %20.
		sb.append (GOOGLE_LANG_PARAM)
		.append(Locale.getDefault().getLanguage())
		.append('&');
		
		sb.append (GOOGLE_INPUT_PARAM)
		.append(Uri.encode(searchTerm))
		.append('&');
		
		sb.append (GOOGLE_LOCATION_PARAM)
		.append(loc.latitude)
		.append(',')
		.append(loc.longitude)
		.append('&')
		.append (GOOGLE_RADIUS_PARAM)
		.append(GOOGLE_SEARCH_RADIUS);
		
		
		//Append Google API key if present
		String googleAPIKey = Settings.getInstance().getTranslatedSettings().getAndroidDirectionsAPIKey();
		
		// key is appended only when the setting is non-null; an empty string still adds "key="
		// with no value.
		if (googleAPIKey!= null) {
			sb.append('&')
			.append (GOOGLE_KEY_PARAM)
			.append(googleAPIKey);
		
		}
		
		return sb.toString();
	}
	
	/**
	 * Hides BaseClass.getDefaults for this class, adding the client application, the agent id and
	 * the UserProfile token to the same bundle.
	 */
	public static Bundle getDefaults(Bundle bundle) {
		BaseClass.getDefaults(bundle);
		BaseClass.getToken(bundle);
		return bundle;
	}

}
