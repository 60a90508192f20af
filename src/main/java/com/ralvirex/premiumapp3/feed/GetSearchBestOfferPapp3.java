package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_BEST_OFFER_CANCELLED;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.ui.datatype.GratuityCommunications;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Best offer search (quote or booking search). The request body is the JourneyDetails built from
 * the caller's bundle; the security check, device data, flight details, gratuity and
 * quotation-only flag are kept on the result, since the confirm that follows an offer sends them.
 */
public class GetSearchBestOfferPapp3 extends BaseClass implements Parcelable {

    /**
     * Used as a bitmask through the ordinals: PreBook is 0, ASAP 1, Now 2 and National 4, so the
     * constants in between are the combinations a booking can take.
     */
    public enum BookingType {
        /**
         * Ordinal order is part of the stored value: reordering or inserting constants changes
         * every bitmask test on it.
         */
        PreBook,
        ASAP,
        Now,
        NowASAP,
        National,
        NationalASAP,
        NationalNow
    }

    public static class MetaData extends BaseClass.MetaData {
        public static final String SECURITY_CHECK = "SECURITY_CHECK";
        public static final String QUOTATION_ONLY = "QUOTATION_ONLY";
        public static final String DEVICE_DATA = "DEVICE_DATA";
        public static final String FLIGHT_DETAILS = "flightDetails";
        public static final String GRATUITY = "gratuity";
        public static final String USE_LOYALTY = "useLoyalty";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_BEST_OFFER_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages ERROR = MessageTypes.InternalMessages.GET_BEST_OFFER_ERROR;
        /**
         * Built once, when the class is loaded.
         */
        public static final String URL = Utility.getUri("SearchBestOfferPapp3");
    }

    @SerializedName("SearchBestOfferPapp3Result")
    public SearchBestOfferPapp3Result payload;

    // request values kept for the confirm; not part of the response
    private transient String mSecurityCheck;
    private transient String mDeviceData;
    private transient FlightDetails mFlightDetails;
    private transient GratuityCommunications mGratuitySetting;
    /**
     * Being transient also keeps these out of Gson; they travel only through the Parcel.
     */
    private transient boolean mQuotationOnly;

    public GetSearchBestOfferPapp3() {
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getErrorMessage() {
        return MetaData.ERROR;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_SEARCH_BEST_OFFER_RESPONSE(this);
    }

    /**
     * Called by ProcessingService when no confirm follows: a booking search the server refused tells the no-cars
     * screen, by an event that posts itself, whether a car could still come.
     */
    @Override
    public Object getEventTypeError() {
        // A quote, or a search that did succeed, takes the generic error event instead.
        if (!mQuotationOnly && !isSuccess()) {
            // Reads as no car available when the payload or its content is missing.
            return new EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE(payload != null && payload.content != null && payload.content.isAvailable);
        }
        return new EVENT_SEARCH_BEST_OFFER_ERROR(this);
    }

    /**
     * Any answer from the server goes to complete, so the success event also reports a refused
     * search; no answer goes to error and still posts the response event, which then reads as
     * no cars available.
     */
    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface) {
        // Read now, so the callback still has these values whatever later happens to the caller's
        // bundle.
        final String securityCheck = args.getString(MetaData.SECURITY_CHECK);
        final String deviceData = args.getString(MetaData.DEVICE_DATA);
        final FlightDetails flightDetails = args.getParcelable(MetaData.FLIGHT_DETAILS);
        final GratuityCommunications gratuity = args.getParcelable(MetaData.GRATUITY);
        // A missing flag means a booking search, not a quote.
        final boolean quotationOnly = args.getBoolean(MetaData.QUOTATION_ONLY, false);

        Tasks.DownloadJSON<GetSearchBestOfferPapp3> task = new Tasks.DownloadJSON<GetSearchBestOfferPapp3>() {
            @Override
            protected void onPostExecute(GetSearchBestOfferPapp3 result, int responseCode) {
                Debug.info("http response = " + responseCode);
                if (result != null) {
                    // Set before complete, so whoever handles the result can already send the
                    // confirm.
                    result.setRequestValues(securityCheck, deviceData, flightDetails, gratuity, quotationOnly);
                    completeInterface.complete(result);
                } else {
                    Debug.info("result is null!!!");
                    // An instance with no payload: isSuccess is false and getOfferId gives 0.
                    GetSearchBestOfferPapp3 failed = new GetSearchBestOfferPapp3();
                    failed.setRequestValues(securityCheck, deviceData, flightDetails, gratuity, quotationOnly);
                    completeInterface.error(failed);
                    ApplicationInstance.mBus.post(new EVENT_SEARCH_BEST_OFFER_RESPONSE(failed));
                }
            }

            @Override
            protected void onCancelled(GetSearchBestOfferPapp3 result) {
                Debug.info();
                super.onCancelled(result);
                // Unlike the other requests, a cancel here does not call
                // completeInterface.cancelled.
                new EVENT_GET_BEST_OFFER_CANCELLED();
            }
        };

        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, GetSearchBestOfferPapp3.class, getRequest(args)));

        return task;
    }

    /**
     * A new bundle holding the journey, the loyalty choice, the defaults and the token; the
     * caller's bundle is left as it is.
     */
    private static Bundle getRequest(Bundle args) {
        Bundle request = new JourneyDetails(args).getParameters();
        // A missing loyalty key reads as false.
        request.putBoolean(MetaData.USE_LOYALTY, args.getBoolean(MetaData.USE_LOYALTY));
        BaseClass.getDefaults(request);
        BaseClass.getToken(request);
        return request;
    }

    /**
     * A missing gratuity is kept as a zero one, so the confirm can always read its value.
     */
    private void setRequestValues(String securityCheck, String deviceData, FlightDetails flightDetails,
                                  GratuityCommunications gratuity, boolean quotationOnly) {
        mSecurityCheck = securityCheck;
        mDeviceData = deviceData;
        mFlightDetails = flightDetails;
        mGratuitySetting = (gratuity != null) ? gratuity
                : new GratuityCommunications(AppGlobals.GratuitySetting.GRATUITY_SETTING_NONE);
        mQuotationOnly = quotationOnly;
    }

    /**
     * Needs the status and the offer content; BaseResult counts a WARNING as success too.
     */
    public boolean isSuccess() {
        // Checking content here lets getOfferId, getPrice and getPreAuthPrice read it without
        // their own null checks.
        return (payload != null) && (payload.info != null) && (payload.content != null) && payload.isSuccess();
    }

    /**
     * 0 when the search did not succeed, so no confirm follows.
     */
    public int getOfferId() {
        return isSuccess() ? payload.content.offerId : 0;
    }

    public double getPrice() {
        // A zero price may also mean a failed search; isSuccess tells them apart.
        return isSuccess() ? payload.content.price : 0;
    }

    public double getPreAuthPrice() {
        return isSuccess() ? payload.content.preAuthPrice : 0;
    }

    public String getSecurityCheck() {
        return mSecurityCheck;
    }

    public String getDeviceData() {
        return mDeviceData;
    }

    public FlightDetails getFlightDetails() {
        return mFlightDetails;
    }

    public GratuityCommunications getGratuitySetting() {
        return mGratuitySetting;
    }

    public boolean isQuotationOnly() {
        return mQuotationOnly;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected GetSearchBestOfferPapp3(Parcel in) {
        // The request values travel in the Parcel too, so a copy passed between screens can still
        // confirm.
        payload = (SearchBestOfferPapp3Result) in.readValue(SearchBestOfferPapp3Result.class.getClassLoader());
        mSecurityCheck = in.readString();
        mDeviceData = in.readString();
        mFlightDetails = (FlightDetails) in.readValue(FlightDetails.class.getClassLoader());
        mGratuitySetting = (GratuityCommunications) in.readValue(GratuityCommunications.class.getClassLoader());
        mQuotationOnly = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(payload);
        dest.writeString(mSecurityCheck);
        dest.writeString(mDeviceData);
        dest.writeValue(mFlightDetails);
        dest.writeValue(mGratuitySetting);
        dest.writeByte((byte) (mQuotationOnly ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GetSearchBestOfferPapp3> CREATOR = new Parcelable.Creator<GetSearchBestOfferPapp3>() {
        @Override
        public GetSearchBestOfferPapp3 createFromParcel(Parcel in) {
            return new GetSearchBestOfferPapp3(in);
        }

        @Override
        public GetSearchBestOfferPapp3[] newArray(int size) {
            return new GetSearchBestOfferPapp3[size];
        }
    };
}
