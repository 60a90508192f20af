/*
 * One booking event, received as JSON through Gson and carried between Android components as a
 * Parcelable. Fields are written and read back in the same fixed order, with the boolean packed as
 * a byte, so the Parcel constructor mirrors writeToParcel exactly. Getters expose every field
 * except eventId.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.google.gson.annotations.SerializedName;

public class AppEvent implements Parcelable {

    /** Booking Id. */
    @SerializedName("BookingId")
    int bookingId;

    @SerializedName("EventId")
    int eventId;

    /** Text message. */
    @SerializedName("EventMessage")
    String eventMessage;

    /** Used as a sort of category for `EventMessage` for SOME event types. */
    @SerializedName("EventStatusLabel")
    String eventStatusLabel;

    /** The time when the event happened. */
    @SerializedName("EventTime")
    String eventTime;

    /** Type of the event. */
    @SerializedName("EventType")
    AppEventType eventType;

    /** Whether the event is shown to the user; true unless set otherwise. */
    @SerializedName("DisplayEventToUser")
    boolean displayEventToUser = true;

    /**
     * Logs the flag's value at creation, which is before Gson applies any JSON values to the new
     * object.
     */
    public AppEvent () {

        Debug.info ("displayEvent = " + displayEventToUser);
    }

    public AppEvent (
            int bookingId,
            int eventId,
            String eventMessage,
            String eventStatusLabel,
            String eventTime,
            AppEventType inEventType
    ) {
        this.bookingId = bookingId;
        this.eventMessage = eventMessage;
        this.eventStatusLabel = eventStatusLabel;
        this.eventTime = eventTime;
        this.eventType = inEventType;
    }

    /**
     * Leaves message, label and time null and eventId 0, while displayEventToUser keeps its true
     * initialiser.
     */
    public AppEvent (
            int bookingId,
            AppEventType inEventType
    ) {
        this.bookingId = bookingId;
        this.eventType = inEventType;
    }

    @Override
    public String toString() {

        // eventType must be non-null here, because toString() is called on it directly.
        String sb = "";
        sb += "BookingId = " + bookingId + "\n";
        sb += "EventId = " + eventId + "\n";
        sb += "EventMessage = " + eventMessage + "\n";
        sb += "EventStatusLabel = " + eventStatusLabel + "\n";
        sb += "EventTime = " + eventTime + "\n";
        sb += "EventType = " + eventType.toString() + "\n";
        sb += "DisplayEvent = " + displayEventToUser + "\n ";

        return sb;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // The write order here must match the read order in AppEvent(Parcel); a new field must be
        // added at the same position in both.
        dest.writeInt (bookingId);
        dest.writeInt (eventId);
        dest.writeString (eventMessage);
        dest.writeString (eventStatusLabel);
        dest.writeString (eventTime);
        // writeValue stores the enum with a type tag so readValue can rebuild it; null is also
        // accepted.
        dest.writeValue (eventType);

        dest.writeByte (displayEventToUser ? (byte) 1 : (byte) 0);      //if myBoolean == true, byte == 1

    }

    protected AppEvent (Parcel in) {
        bookingId = in.readInt ();
        eventId = in.readInt ();
        eventMessage = in.readString ();
        eventStatusLabel = in.readString ();
        eventTime = in.readString ();
        // The cast matches the writeValue above; a null eventType comes back as null.
        eventType = (AppEventType) in.readValue (AppEventType.class.getClassLoader ());

        displayEventToUser = in.readByte () != 0;     //myBoolean == true if byte == 1

    }

    /**
     * Required by the Parcelable contract; Android looks up this static field to recreate
     * instances.
     */
    public static final Parcelable.Creator<AppEvent> CREATOR = new Parcelable.Creator<AppEvent> () {
        @Override
        public AppEvent createFromParcel (Parcel in) {
            return new AppEvent (in);
        }

        @Override
        public AppEvent[] newArray (int size) {
            return new AppEvent[size];
        }
    };

    public String getEventMessage () {
        return eventMessage;
    }

    public int getBookingId () {
        return bookingId;
    }

    public String getEventStatusLabel (){
        return eventStatusLabel;
    }

    public String getEventTime () {
        return eventTime;
    }

    public AppEventType getEventType() {
        return eventType;
    }

    public boolean getDisplayEventToUser (){
        return displayEventToUser;
    }

}
