/*
 * Requests app events since the last recorded update and returns them to a caller-supplied
 * CompleteInterface. performDownload adds the secure token and the UserProfile last-event time
 * through getDefaults, then runs a Tasks.DownloadJSON on the internet download pool. Each
 * completion first calls ServiceAPI.sendRequestAppEventsDelayedIfRequired when the service is
 * running. It then passes a reply with at least one event to complete and a null reply to error.
 * getUserEvents and hasUserEvents walk payload, its content and its event list with null checks.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_APP_EVENTS_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAppEventsForUser extends BaseClass implements Parcelable {
    public static class MetaData extends BaseClass.MetaData {
        public static String LAST_UPDATE = "lastUpdate";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_APP_EVENTS_FOR_USER_ACKNOWLEDGEMENT;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_APP_EVENTS_FOR_USER_CANCELLED;
        public static final String URL = Utility.getUri("GetAppEventsForUser");
    }


    /**
     * Gson fills payload from the GetAppEventsForUserResult member of the reply; it is also the
     * only field carried in a Parcel.
     */
    @SerializedName("GetAppEventsForUserResult")
    public GetAppEventsForUserResult payload;

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Unlike the other feeds here, the success event is built without this reply.
        return new EVENT_APP_EVENTS_FOR_USER_RESPONSE();
    }

    public static AsyncTask performDownload(Bundle bundle, final CompleteInterface callerCompleteInterface) {
        Debug.info();

        Tasks.DownloadJSON<GetAppEventsForUser> getAppEventsForUser = new Tasks.DownloadJSON<GetAppEventsForUser>() {

            @Override
            protected void onPostExecute(GetAppEventsForUser result, int responseCode) {
                Debug.info("http response = " + responseCode);
                // Runs before the result is checked, so a null or empty reply still reaches this
                // call.
                if (ServiceAPI.isRunning()) {
                    ServiceAPI.sendRequestAppEventsDelayedIfRequired(true );
                }
                if (result != null) {
                    // A reply with no events, or with null content, gets no callback at all:
                    // neither complete nor error is called.
                    if (result.hasUserEvents()) {
                        callerCompleteInterface.complete(result);
                    }
                } else {
                    Debug.info("result is null!!!");
                    // Only a null result reaches error, and it passes a null argument.
                    callerCompleteInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetAppEventsForUser result) {
                Debug.info();
                super.onCancelled(result);
                callerCompleteInterface.cancelled(getCancelled());
            }


        };
        getAppEventsForUser.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, GetAppEventsForUser.class, getDefaults(bundle)));
        return getAppEventsForUser;
    }

    public static Bundle getDefaults(Bundle bundle) {
        // Mutates and returns the passed bundle, so any entries the caller already put there are
        // kept, unlike in GetAppBookingListForUser.
        BaseClass.getDefaults(bundle);
        bundle.putString(MetaData.TOKEN, UserProfile.getSecureToken());
        // LAST_UPDATE carries the profile's last event time, read at call time.
        bundle.putLong(MetaData.LAST_UPDATE, UserProfile.getInstance().getLastEventUpdate());
        return bundle;
    }

    protected GetAppEventsForUser(Parcel in) {
        // Mirrors writeToParcel: one value holding payload, possibly null.
        payload = (GetAppEventsForUserResult) in.readValue(GetAppEventsForUserResult.class.getClassLoader());
    }

    public static final Creator<GetAppEventsForUser> CREATOR = new Creator<GetAppEventsForUser>() {
        @Override
        public GetAppEventsForUser createFromParcel(Parcel in) {
            return new GetAppEventsForUser(in);
        }

        @Override
        public GetAppEventsForUser[] newArray(int size) {
            return new GetAppEventsForUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(payload);
    }

    public long getLastEvent() {
        // Dereferences payload and its content without checks, so callers must first confirm both
        // exist, for instance through a non-null getUserEvents.
        return payload.appEventsForUser.lastEvent;
    }

    public List<AppEvent> getUserEvents() {
        // Any missing link in payload, content or the event list gives null rather than an
        // exception.
        if ((payload == null) || (payload.appEventsForUser == null) || (payload.appEventsForUser.events == null))
            return null;
        return payload.appEventsForUser.events;
    }

    public boolean hasUserEvents() {
        // Both getUserEvents calls return the same stored list; an empty list gives false, just
        // like null.
        return ((getUserEvents() != null) && (getUserEvents().size() > 0));
    }
}
