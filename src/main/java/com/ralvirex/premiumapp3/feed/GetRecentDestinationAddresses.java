package com.ralvirex.premiumapp3.feed;

import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRecentDestinationAddresses extends BaseClass {
    // Payload data.
    @SerializedName("GetAppRecentsResult")
    public GetRecentDestinationAddressesResult payload;
    /**
     * Those operations are specific for this and all derived classes.
     */
    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Construct the event type.
        return new EVENT_RECENT_ADDRESSES_RESPONSE(this);
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    /**
     * Get specific parameters for this API call.
     * These are the defaults of the application that are used to instantiate the model.
     * They can be overridden and added to later once this routine completes.
     *
     * @return Bundle of URL parameters.
     */
    public static Bundle getDefaults(Bundle bundle) {
        BaseClass.getDefaults(bundle);
        BaseClass.getToken(bundle);
        bundle.putString(MetaData.COUNT, "5");
        return bundle;
    }

    public static class GetRecentDestinationAddressesResult extends BaseResult {
        @SerializedName("Content")
        public List<AppAddressContent> content;
    }

    /**
     * Define constants for this class.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final String COUNT = "count";
        // Messages used by this service.
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_RECENT_DESTINATION_ADDRESSES_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_RECENT_DESTINATION_ADDRESSES_CANCELLED;
    }

    /**
     * Sends a refresh request, then returns the cached copy from prefs straight away, so the data
     * may be stale until the response arrives.
     */
    public static GetRecentDestinationAddressesResult getRecentLocations() {
        sendGetRecentAddresses();
        return Prefs.getInstance(ApplicationInstance.getContext()).getRecentLocations();
    }

    public static void sendGetRecentAddresses() {
        Debug.info();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_RECENT_DESTINATION_ADDRESSES_REQUEST);
    }
}
