/*
 * Turns the key/value data of a Firebase push message into an Android Notification. The
 * constructor reads the booking id, the event type, a marketing text and a JSON list of string
 * parameters. A marketing text forces the event type to -1 so it is never treated as a booking
 * event. getNotification then picks the top and bottom lines by event type, taking vehicle and
 * time details from fixed positions in the parameter list. It returns null for events and messages
 * it does not display. Event and marketing notifications go to separate channels, and tapping
 * either opens MapViewActivity.
 */
package com.ralvirex.premiumapp3.feed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.utils.Settings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseEvent {
    /**
     * These ids are passed to NotificationCompat.Builder. On Android versions with notification
     * channels, channels must be registered under these same strings for the notifications to
     * appear.
     */
    public static final String EVENT_SERVICE_CHANNEL_ID = "EVENT_SERVICE_CHANNEL_ID";
    public static final String MARKETING_SERVICE_CHANNEL_ID = "MARKETING_SERVICE_CHANNEL_ID";

    public static class MetaData extends BaseClass.MetaData {
        public static final String EVENT_ID = "event_id";
        public static final String EVENT_BOOKING_ID = "booking_id";
        public static final String EVENT_TYPE = "event_type";
        public static final String EVENT_PARAMETERS = "parameters";
        public static final String EVENT_MARKETING_MESSAGE = "marketingMessage";

        /**
         * Positions in the parameter list for a dispatch event. Entries 1 and 4 are not read.
         */
        static class BOOKING_DISPATCH {
            private static final int VEHICLE_DETAILS_REGISTRATION_INDEX = 0;
            private static final int VEHICLE_DETAILS_MAKE_INDEX = 2;
            private static final int VEHICLE_DETAILS_MODEL_INDEX = 3;
            private static final int BOOKING_DETAILS_TIME_INDEX = 5;
        }

        /**
         * Positions in the parameter list for a cancelled event. The list needs at least 4
         * entries, because 3 is the highest index checked.
         */
        static class BOOKING_CANCELLED {
            private static final int BOOKING_CANCELLED_TIME_INDEX = 2;
            private static final int BOOKING_CANCELLED_DATE_INDEX = 3;
        }
    }
    /**
     * Set by the constructor from whether the marketing key is present, regardless of whether its
     * value is null.
     */
    private boolean marketingMessage;
    private int mBookingId;
    private int mEventType;
    private List<String> mParameters;
    private String mMarketingMessage;

    /**
     * These five start null and are filled only inside getNotification from mParameters. Only the
     * cancelled branch sets mBookingDate.
     */
    private String mVehicleRegistration;
    private String mVehicleMake;
    private String mVehicleModel;
    private String mBookingTime;
    private String mBookingDate;


    FirebaseEvent(Map<String, String> data) {
        // Integer.parseInt throws NumberFormatException when booking_id or event_type is present
        // but is not a whole number. A missing key leaves the field at 0.
        if(data.containsKey(MetaData.EVENT_BOOKING_ID)){
            mBookingId = Integer.parseInt(data.get(MetaData.EVENT_BOOKING_ID));
        }
        if(data.containsKey(MetaData.EVENT_TYPE)){
            mEventType = Integer.parseInt(data.get(MetaData.EVENT_TYPE));
        }
        if(data.containsKey(MetaData.EVENT_MARKETING_MESSAGE)) {
            mMarketingMessage = data.get(MetaData.EVENT_MARKETING_MESSAGE);
            // Overrides any event_type read above, so getNotification skips its event branch and
            // takes the marketing branch.
            mEventType = -1;
            marketingMessage = true;
        } else {
            marketingMessage = false;
        }
        Gson gson = new Gson();
        // Gson returns null when the parameters key is absent, leaving mParameters null.
        // getNotification checks for this before indexing into the list.
        mParameters = gson.fromJson(data.get(MetaData.EVENT_PARAMETERS), new TypeToken<List<String>>(){}.getType());
    }

    /**
     * Builds the cancellation top line from mBookingDate and mBookingTime, which the cancelled
     * branch of getNotification must set first. The two values are joined as "date time" and
     * parsed with the pattern dd/MM/yyyy HH:mm.
     */
    private String getFriendlyCancellationNotificationDate(Context context){
        String cancelledText = "";
        Resources res = context.getResources();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.UK);

        try {
            Date date = formatter.parse(mBookingDate + " " + mBookingTime);

            Calendar bookingCal = Calendar.getInstance();
            bookingCal.setTime(date);

            // Only day-of-year numbers are compared. For example, if today is day 44, a booking on
            // day 44 gives the today text, day 45 gives the tomorrow text, and any other day gives
            // the text that includes the date.
            int bookingDate = bookingCal.get(Calendar.DAY_OF_YEAR);
            GregorianCalendar todayCal = new GregorianCalendar();
            int todayDate = todayCal.get(Calendar.DAY_OF_YEAR);
            int tomorrowDate = todayCal.get(Calendar.DAY_OF_YEAR) + 1;

            if(bookingDate == todayDate){
                cancelledText = String.format(res.getString(R.string.notification_text_cancelled_today), mBookingTime);
            } else if(bookingDate == tomorrowDate){
                cancelledText = String.format(res.getString(R.string.notification_text_cancelled_tomorrow), mBookingTime);
            } else {
                cancelledText = String.format(res.getString(R.string.notification_text_cancelled_beyond), mBookingTime, mBookingDate);
            }

        } catch (ParseException e){
            // If the values are missing or do not match the pattern, the trace is printed and an
            // empty string is returned as the top line.
            e.printStackTrace();
        }

        return cancelledText;
    }

    /**
     * Returns null for the payment, no-fare and location events, and for messages that are neither
     * events nor marketing. Otherwise it returns a notification titled with the app title from
     * Settings. Callers must handle the null result.
     */
    Notification getNotification(Context context) {

        Resources res = context.getResources();
        // These placeholders remain when the event type matches no case in the switch below.
        String topLine = "Not Configured";
        String bottomLine = "Not Configured";
        String channelId;

        if(mEventType >= 0){
            switch (AppEventType.getEventType(mEventType)) {
                case VehicleArrived:

                    // Looks up the booking in the user profile by the id from the message. When no
                    // booking matches, the generic arrival line replaces the one that shows the
                    // pickup date.
                    BookingContent booking = UserProfile.getInstance().findBookingById(mBookingId);

                    if (booking == null) {
                        topLine = res.getString(R.string.notification_text_generic_arrival_top_line);
                    } else {
                        topLine = String.format(res.getString(R.string.notification_text_arrival_top_line), booking.getLocalPickupDate());
                    }

                    bottomLine = res.getString(R.string.notification_text_bottom_line_more_details);
                    break;

                case BookingDispatched:

                    // The size check ensures the highest index used (time, at 5) exists, so a list
                    // shorter than 6 is skipped.
                    if (mParameters != null && mParameters.size() > MetaData.BOOKING_DISPATCH.BOOKING_DETAILS_TIME_INDEX) {
                        mVehicleRegistration = mParameters.get(MetaData.BOOKING_DISPATCH.VEHICLE_DETAILS_REGISTRATION_INDEX);
                        mVehicleMake = mParameters.get(MetaData.BOOKING_DISPATCH.VEHICLE_DETAILS_MAKE_INDEX);
                        mVehicleModel = mParameters.get(MetaData.BOOKING_DISPATCH.VEHICLE_DETAILS_MODEL_INDEX);
                        mBookingTime = mParameters.get(MetaData.BOOKING_DISPATCH.BOOKING_DETAILS_TIME_INDEX);
                    }

                    // When the list is too short, the vehicle and time fields keep whatever they
                    // held before (null on the first call) and are formatted as they are.
                    topLine = String.format(res.getString(R.string.notification_text_dispatched_top_line), mBookingTime);
                    // Make and model are joined with a space into the first argument, and the
                    // registration is the second.
                    bottomLine = String.format(res.getString(R.string.notification_text_bottom_line_car_details_track),
                            mVehicleMake + " " + mVehicleModel, mVehicleRegistration);
                    break;

                case PassengerOnBoard:
                    topLine = res.getString(R.string.notification_passenger_on_board_title);
                    bottomLine = res.getString(R.string.notification_text_bottom_line_more_details);
                    break;

                case BookingCancelled:

                    if (mParameters != null && mParameters.size() > MetaData.BOOKING_CANCELLED.BOOKING_CANCELLED_DATE_INDEX) {

                        mBookingTime = mParameters.get(MetaData.BOOKING_CANCELLED.BOOKING_CANCELLED_TIME_INDEX);
                        mBookingDate = mParameters.get(MetaData.BOOKING_CANCELLED.BOOKING_CANCELLED_DATE_INDEX);
                    }

                    // Must come after the two assignments above, because the date helper parses
                    // the fields they set.
                    topLine = getFriendlyCancellationNotificationDate(context);
                    bottomLine = res.getString(R.string.notification_text_bottom_line_more_details);

                    break;

                case BookingCompleted:

                    topLine = res.getString(R.string.notification_booking_completed_title);
                    bottomLine = res.getString(R.string.notification_booking_completed_info);

                    break;

                case PaymentAuthorization:
                case PaymentCancellation:
                case NoFare:
                case LocationUpdate:
                    return null;
            }
            // Only event types that did not return above reach this channel assignment.
            channelId = EVENT_SERVICE_CHANNEL_ID;
        } else if(isMarketingMessage()){
            topLine = getMarketingMessage();
            bottomLine = res.getString(R.string.notification_text_bottom_line_more_details);
            channelId = MARKETING_SERVICE_CHANNEL_ID;
        } else {
            //not configured.
            return null;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification built here share one
        // PendingIntent, refreshed each time. Each one opens MapViewActivity with no extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        new Intent(context, MapViewActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        String title = Settings.getInstance().getAppTitle();
        // The small icon follows the same setting that chooses the taxi or car centre marker.
        boolean useTaxi = Settings.getInstance().isCentreMarkerIconTaxi();

        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(topLine)
                .setSmallIcon(useTaxi ? R.drawable.ic_notification_taxi : R.drawable.ic_notification_car)
                .setSubText(bottomLine)
                .setContentIntent(resultPendingIntent)
                .build();
    }

    boolean isMarketingMessage(){
        // True exactly when the constructor found the marketing key.
        return marketingMessage;
    }

    String getMarketingMessage(){
        return mMarketingMessage;
    }


}
