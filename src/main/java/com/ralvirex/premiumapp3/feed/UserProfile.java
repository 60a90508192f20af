/*
 * Holds the signed-in user's account data parsed from JSON, together with a cached list of
 * bookings, as one process-wide instance that is loaded from and saved back to Prefs. getInstance
 * returns the cached instance. It reloads from Prefs when nothing is cached or the cached profile
 * has no token, and it creates an empty profile as a last resort, so it never returns null. Every
 * booking change goes through updateBookingListCache, which updates the booking's status, saves
 * the profile, asks ServiceAPI for app events and raises a list-updated UI event. A
 * priority-sorted copy of the list drives the lookups for tracked and active bookings.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserProfile {
    @SerializedName("Token")
    private String token;
    @SerializedName("Password")
    private String password;
    @SerializedName("ClearPassword")
    private boolean clearPassword;
    @SerializedName("UserId")
    private int userId;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("NewUserName")
    private String newUserName;
    @SerializedName("AgentName")
    private String agentName;
    @SerializedName("Telephone")
    private String telephone;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Country")
    private String country;
    @SerializedName("AllowCabXBookings")
    private String allowCabXBookings;
    @SerializedName("CountryCode")
    private int countryCode;
    @SerializedName("AddressText")
    private String addressText;
    @SerializedName("ZipCode")
    private String zipCode;
    @SerializedName("AgentId")
    private String agentId;
    @SerializedName("City")
    private String city;
    @SerializedName("Roles")
    private String roles;
    @SerializedName("DefaultPaymentMethod")
    private PaymentMethod defaultPaymentMethod;
    @SerializedName("EnableQuickBooking")
    private boolean enableQuickBooking;
    @SerializedName("EnableBookingTemplates")
    private boolean enableBookingTemplates;
    @SerializedName("CanPayCreditCard")
    private boolean canPayCreditCard;
    @SerializedName("ForceDisableCreditCard")
    private boolean forceDisableCreditCard;
    @SerializedName("ForceDestinationForCreditCard")
    private boolean forceDestinationForCreditCard;
    @SerializedName("CanPayCash")
    private boolean canPayCash;
    @SerializedName("UpdateRequired")
    boolean updateRequired;
    @SerializedName("CanBook")
    private boolean canBook;
    @SerializedName("IsAgent")
    private boolean isAgent;
    @SerializedName("IsAdmin")
    private boolean isAdmin;
    /**
     * Newest event time seen so far. setLastEventUpdate only moves it forward, but the static
     * saveUserProfile overload overwrites it with whatever value it is given.
     */
    @SerializedName("lastUpdate")
    private long lastUpdateTimestamp;

    @SerializedName("SetPassengerInfo")
    private boolean setPassengerInfo;

    /**
     * The shared instance. It is replaced by the static saveUserProfile overload and by successful
     * loads in getInstance.
     */
    private static UserProfile mUserProfile;
    private List<BookingContent> mBookingContentList = new ArrayList<>();

    private UserProfile() {}

    /**
     * Returns the live list, not a copy, so changes made by a caller alter the cache and are saved
     * with the next save.
     */
    public List<BookingContent> getBookingList(){
        return mBookingContentList;
    }

    public PaymentMethod getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    /**
     * Runs a bubble sort: each pass swaps neighbours whenever the earlier booking has the smaller
     * date, and the loop stops after a pass with no swaps, leaving the newest dates first. For
     * dates [1,3,2], the first pass gives [3,1,2] and then [3,2,1]; the second pass makes no swaps
     * and stops. Equal dates are never swapped, so they keep their order.
     */
    public void sortBookingListByDate() {

        boolean didSort = true;
        while( didSort ) {
            didSort = false;
            for (int index=0; index < mBookingContentList.size(); index++) {
                BookingContent booking = mBookingContentList.get(index);
                if (mBookingContentList.size() > ( index + 1 )) {
                    BookingContent nextBooking = mBookingContentList.get(index + 1);
                    if( booking.getBookingDateAsNumber() < nextBooking.getBookingDateAsNumber()) {
                        swap (mBookingContentList, index, (index + 1));
                        didSort = true;
                    }
                }
            }
        }
    }

    /**
     * Both indices must lie within the list. The two elements trade places and the list size stays
     * the same.
     */
    public void swap(List<BookingContent> bookings, int index, int otherIndex) {
        BookingContent temp = bookings.get(index);
        bookings.set(index, bookings.get( otherIndex ));
        bookings.set (otherIndex, temp);
    }
    /*
        Sort the bookings by differential 'now time' against the target booking.
        This gives us a list of bookings that are in order of importance and if they have the same
        status then we will know which is closest to the current time.

        Returns a potentially shallow copy of the booking list sorted by 'importance'
     */
    private List<BookingContent> getBookingListSortedPriority(){
        // copy this list!

        final long now = Calendar.getInstance().getTimeInMillis();

        // Sorting a copy leaves the order of the cached list unchanged. The booking objects
        // themselves are shared with the cache.
        List<BookingContent> bookingList = new ArrayList<>(mBookingContentList);

        Collections.sort(bookingList, new Comparator<BookingContent>() {
            @Override
            public int compare(BookingContent first, BookingContent second) {

                int ret = 0;
                int a = 0;
                int b = 0;

                // Null entries sort after every booking, so the lookups that skip nulls reach real
                // bookings first.
                if (first == null && second == null) {
                    return 0;
                }
                if (first == null) {
                    return 1;
                }
                if (second == null) {
                    return -1;
                }
                // Lower rank sorts first: tracked bookings, then booked ones, then the rest
                switch (first.getBookingStatus()) {
                    case BookedNotActive:
                    case Confirmed:
                    case BookedActive:
                        a = 2;
                        break;
                    case VehicleArrived:
                    case Dispatched:
                    case PassengerOnBoard:
                        a = 1;
                        break;
                    default:
                        a = 3;
                        break;
                }
                switch (second.getBookingStatus() ) {
                    case BookedNotActive:
                    case Confirmed:
                    case BookedActive:
                        b = 2;
                        break;
                    case VehicleArrived:
                    case Dispatched:
                    case PassengerOnBoard:
                        b = 1;
                        break;
                    default:
                        b = 3;
                        break;
                }

                if ( a == b ) {
                    ret = 0;
                }
                else {
                    // A rank of 1 sorts before 2, and 2 sorts before 3. Statuses are compared only
                    // when the ranks differ.
                    ret = ( a > b ) ? 1 : -1;
                }

                if( ret == 0 ) {
                    /*
                      Time interval must be diff from now date
                     */
                    long aTimePeriod = a == 3 ? first.getPickupDateAsNumber() : Math.abs( first.getPickupDateAsNumber() - now );
                    long bTimePeriod = b == 3 ? second.getPickupDateAsNumber() : Math.abs( second.getPickupDateAsNumber() - now );

                    if ( aTimePeriod == bTimePeriod ) {
                        ret = 0;
                    }
                    else {
                        ret = ( aTimePeriod > bTimePeriod) ? 1 : -1;
                    }
                }

                return ret;
            }
        });

        return bookingList;

    }

    /**
     * Only the first booking with a matching id is updated. Event types not handled by the switch,
     * or an id that matches nothing, leave every booking untouched, but the save, the ServiceAPI
     * request and the UI event still run.
     */
    public void updateBookingListCache( AppEvent booking ) {

        int bookingId = booking.getBookingId();
        List<BookingContent> bookingList = UserProfile.getInstance().getBookingList();
        for( BookingContent bookingContent : getBookingList()) {
            if (bookingContent.getBookingId() == bookingId) {

                switch (booking.getEventType()) {
                    case PassengerOnBoard:
                        bookingContent.setBookingPassengerOnBoard();
                        break;
                    case VehicleArrived:
                        bookingContent.setBookingVehicleArrived();
                        break;
                    case BookingCancelled:
                        bookingContent.setBookingCancelled();
                        break;
                    case BookingCompleted:
                        bookingContent.setBookingCompleted();
                        break;
                    case BookingDispatched:
                        bookingContent.setBookingDispatched();
                        break;
                }
                break;
            }
        }

        // These steps run even when nothing matched. addBookingToUserProfile and updateBookingList
        // rely on this by passing a -1 LocationUpdate event just to save and notify.
        saveUserProfile();
        ServiceAPI.sendRequestAppEventsDelayedIfRequired( false );
        new EVENT_UI_BOOKING_LIST_UPDATED(bookingList);
    }

    /*
    We have cancelled a booking - so mark the booking cache as such and save it.
    Then report out the changes.
     */
    public void cancelAndUpdateBookingListCache( int bookingID ) {
        // Goes through the same path as a server event, so the cancellation is saved and broadcast
        // the same way.
        AppEvent appEvent = new AppEvent( bookingID, AppEventType.BookingCancelled );
        updateBookingListCache( appEvent );
    }

    /*
      Return the latest POB/ VA/ Dispatched booking
     */
    public BookingContent getLatestTrackingBooking() {

        BookingContent retBooking = null;

        // Because the list is priority-sorted, the first booking that qualifies is the most
        // relevant one.
        List<BookingContent> bookings = getBookingListSortedPriority();

        /*
            Loop through the bookings and find the first trackable booking
        */
        for ( BookingContent booking : bookings) {
            if (booking == null) {
                continue;
            }

            switch (booking.getBookingStatus()) {
                case Dispatched:
                case VehicleArrived:
                    retBooking = booking;
                    break;
                case PassengerOnBoard:
                    // A passenger-on-board booking counts only when the setting allows it;
                    // otherwise the loop moves on to the next booking.
                    if (Settings.getInstance().getTranslatedSettings().isTrackPOBEnabled()) {
                        retBooking = booking;
                    }
                    break;
                default:
                    break;
            }

            if (retBooking != null) {
                break;
            }
        }

        return retBooking;
    }


    /*
      Return the next POB/ VA/ Dispatch/ BookedActive/Confirmed/BookedNotActive booking. Depending on rules.
     */
    public BookingContent getLatestActiveBooking() {
        BookingContent retBooking = null;

        List<BookingContent> bookings = getBookingListSortedPriority();

        /*
            Firstly loop through the bookings and find the latest active booking
        */
        for ( BookingContent booking : bookings) {
            if (booking == null) {
                continue;
            }

            // These six statuses are exactly the rank 1 and 2 statuses, which sort ahead of
            // everything else. So if the first non-null booking is none of them, no later booking
            // is either.
            switch (booking.getBookingStatus()) {
                case Dispatched:
                case VehicleArrived:
                case BookedNotActive:
                case PassengerOnBoard:
                case Confirmed:
                case BookedActive:
                    retBooking = booking;
                    break;
                default:
                    break;
            }

            if (retBooking != null) {
                break;
            }

        }

        return retBooking;
    }

    /*
      Return if the user has an active booking
     */
    public boolean hasActiveBooking() {

        return getLatestActiveBooking() != null;
    }

    /**
     * Checks only the top active booking. If that booking is passenger-on-board and tracking is
     * off, the result is false even when a dispatched booking sits further down the list.
     */
    public boolean isActiveBookingDispatched () {

        BookingContent activeBooking = getLatestActiveBooking();

        if (activeBooking != null ) {
            switch ( activeBooking.getBookingStatus() ) {
                case Dispatched:
                case VehicleArrived:
                    return true;
                case PassengerOnBoard:
                    return Settings.getInstance().getTranslatedSettings().isTrackPOBEnabled();
                default:
                    break;
            }
        }
        return false;
    }



    public String getToken() {
        return token;
    }

    public UserProfile setToken( String token ) {
        this.token = token;
        return this;
    }

    public UserProfile setUserName( String userName ) {
        this.userName = userName;
        return this;
    }

    public UserProfile setTelephone( String telephone ) {
        this.telephone = telephone;
        return this;
    }

    public UserProfile setFirstName( String firstName ) {
        this.firstName = firstName;
        return this;
    }

    public UserProfile setLastName( String lastName ) {
        this.lastName = lastName;
        return this;
    }


    /**
     * The guard compares against getLastEventUpdate, which reads the shared instance.
     * setLastEventUpdate then compares again against this object's own timestamp.
     */
    public UserProfile setLatestEvent( long timestamp ){
        if( timestamp > getLastEventUpdate())
            setLastEventUpdate( timestamp );

        return this;
    }

    /**
     * Only a newer timestamp is stored, and the profile is saved only when the value changes.
     */
    public UserProfile setLastEventUpdate( long timestamp ){
        if( lastUpdateTimestamp < timestamp ) {
            lastUpdateTimestamp = timestamp;
            saveUserProfile();
        }
        return this;
    }

    /**
     * Makes userProfile the shared instance and writes it to Prefs. The timestamp is set without
     * any check, so it can move backwards.
     */
    public static void saveUserProfile( UserProfile userProfile, long lastEventTime ) {
        Debug.info();
        userProfile.lastUpdateTimestamp = lastEventTime;
        mUserProfile = userProfile;
        Prefs.getInstance( ApplicationInstance.getContext()).saveUserProfile( userProfile );
    }

    /**
     * Writes to Prefs, then calls the static overload, which writes again and makes this object
     * the shared instance.
     */
    public void saveUserProfile( ) {
        Debug.info( String.format( "UserProfile: LastUpdate = %s", lastUpdateTimestamp ) );
        Prefs.getInstance( ApplicationInstance.getContext()).saveUserProfile( this );
        saveUserProfile(this, lastUpdateTimestamp);
    }

    public static UserProfile getInstance(){
        // While logged out (no token), every call reads Prefs again, so a profile saved with a
        // token is picked up on the next call.
        if( mUserProfile == null || !isLoggedIn() ) {
            UserProfile user = Prefs.getInstance( ApplicationInstance.getContext()).loadUserProfile();
            // A failed load keeps whatever instance is already cached rather than clearing it.
            if( user != null )
                mUserProfile = user;

            Debug.info( String.format( "UserProfile: load; LastUpdate = %s", mUserProfile == null ? 0 : mUserProfile.lastUpdateTimestamp ) );
        }

        if( mUserProfile == null )
            mUserProfile = new UserProfile();

        return mUserProfile;
    }

    /**
     * Returns the output of Utility.getMD5String for the given text. setPasswordHash stores that
     * output, and getPasswordHash returns it.
     */
    public static String getPasswordHashFromClearTextPassword( String password ) {
        password = Utility.getMD5String(password);
        return password;
    }


    public void setPasswordHash( String password ) {
        this.password = getPasswordHashFromClearTextPassword( password );
    }

    public String getPasswordHash() {
        return password;
    }

    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTelephoneNumber() { return telephone; };

    /**
     * Appends the booking, then saves and notifies through the -1 LocationUpdate event, which
     * changes no booking's status.
     */
    public UserProfile addBookingToUserProfile( BookingContent booking ) {
        mBookingContentList.add( booking );
        updateBookingListCache(new AppEvent(-1, AppEventType.LocationUpdate));

        return this;
    }


    /**
     * bookingList must be non-null, because addAll is called on it. The cache is cleared and then
     * refilled in the order given.
     */
    public UserProfile updateBookingList( List<BookingContent> bookingList ) {
        mBookingContentList.clear();
        mBookingContentList.addAll(bookingList);
        updateBookingListCache(new AppEvent(-1, AppEventType.LocationUpdate));
        return this;
    }


    /**
     * Checks only the cached instance and never loads from Prefs, so it is false until getInstance
     * or a save has set an instance.
     */
    public static boolean isLoggedIn( ) {
        return ( mUserProfile != null && mUserProfile.getToken() != null  );
    }

    /**
     * getInstance never returns null, so the flag is always set and saved.
     */
    public static void setUpdateRequired() {
        UserProfile userProfile = getInstance();
        if( userProfile != null )
            userProfile.setUpdateRequired( true ).saveUserProfile();
    }


    /**
     * Only starts the logout by fetching the device token for unregistration; credentials and the
     * token are cleared later by finaliseLogout.
     */
    public static void performLogout() {
        ServiceAPI.sendFirebaseFetchDeviceTokenForUnregister();
    }

    public static void finaliseLogout() {
        Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());
        // Blanks the stored auto-login credentials so that no automatic sign-in follows.
        prefs.setAutoLoginPassword( "" );
        prefs.setAutoLoginUserName( "" );

        UserProfile profile = UserProfile.getInstance();
        // A null token makes isLoggedIn false. Saving that state means the next getInstance reload
        // also has no token.
        profile.setToken( null );
        profile.saveUserProfile();

        ServiceAPI.sendUIStateRequest();
    }

    /**
     * Returns the current profile's token, which is null after finaliseLogout.
     */
    public static String getSecureToken() {
        UserProfile userProfile = getInstance();
        String token = "";

        if( userProfile != null )
            token = userProfile.getToken();

        return token;
    }

    /**
     * A freshly created empty profile reports 0 here.
     */
    public static long getLastEventUpdate(){
        UserProfile userProfile = getInstance();
        long lastUpdate = -1;

        if( userProfile != null )
            lastUpdate = userProfile.lastUpdateTimestamp;

        return lastUpdate;
    }

    public String getUserName() { return userName; }

    public String getPostCode() { return zipCode; }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public UserProfile setUpdateRequired( boolean updateRequired ) {
        this.updateRequired = updateRequired;
        return this;
    }

    public int getUserId() {
        return userId;
    }


    /**
     * Returns the first booking with a matching id, or null when the list is empty or nothing
     * matches.
     */
    public BookingContent findBookingById( int bookingId ) {

        List<BookingContent> bookingList = getBookingList();
        BookingContent localBooking = null;

        if( bookingList != null && !bookingList.isEmpty() ) {
            for( BookingContent booking : bookingList ) {
                if( booking.getBookingId() == bookingId ) {
                    localBooking = booking;
                    break;
                }
            }
        }

        return localBooking;
    }

}
