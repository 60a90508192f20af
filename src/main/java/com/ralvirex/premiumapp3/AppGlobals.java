/*
 * Collects app-wide constants in one place: string values that read as names of server operations
 * (booking, loyalty, login, address lookup, payments, notifications, preferences), two feature
 * switches, integer tuning values for vehicle markers, analytics sampling and location updates, a
 * preference key, a map point-of-interest type, and an enum of gratuity choices. Every field is
 * static and final, so nothing here changes at run time. The strings and primitives are
 * compile-time constants that Java inlines into callers, so changing one means rebuilding those
 * callers; only PACKAGE_NAME is computed, when the class is first loaded.
 */
package com.ralvirex.premiumapp3;

public class AppGlobals {
    public static final String GET_BOOKING_BY_ID_API = "GetAppBookingById";
    public static final String GET_LOYALTY_API = "GetLoyalty";
    public static final String LOGIN_URL_API = "Login";
    public static final String GET_APP_EVENTS_FOR_USER_API = "GetAppEventsForUser";
    public static final String GET_VEHICLE_MARKERS_API = "GetVehicleMarkers";
    public static final String ROUTING_API = "Route";
    public static final String SAVE_ACCOUNT_API = "SaveNonPurseBookingAccount";
    public static final String RATE_JOURNEY_API = "RateJourney";
    /**
     * Holds the same string as SAVE_PROFILE_API, so a password change and a profile save both name
     * the one operation "SaveProfile".
     */
    public static final String CHANGE_PASSWORD_API = "SaveProfile";
    public static final boolean CONFIRMATION_BYPASS_ENABLED = true;
    public static final String CONFIRMATION_USER_BYPASS_CODE = "0000";

    public static final String AUTOCOMPLETE_API = "Autocomplete";
    public static final String GEOCODE_API = "Geocode";
    public static final String BEST_OFFER_SEARCH_API = "SearchBestOfferPapp3";
    public static final String BEST_OFFER_CONFIRM_API = "AppConfirmOffer";
    public static final String VALIDATE_PHONENUMBER_API = "ValidatePhoneNumber";
    public static final String ADDRESS_DETAIL_API = "AddressDetail";
    public static final String REGISTER_API = "Register";
    public static final String SAVE_PROFILE_API = "SaveProfile";
    public static final String VALIDATE_ACCOUNT_API = "ValidateNonPurseBookingAccount";
    public static final String GET_CAR_DETAILS_API = "GetCarDetails";
    public static final String GET_CAR_LOCATION_API = "GetCarLocation";
    public static final String SEND_PASSWORD_EMAIL = "SendPasswordEmail";
    public static final String VALIDATE_EMAIL_ADDRESS = "ValidateEmailAddress";
    public static final String VALIDATE_EMAIL_API = "ValidateEmail";

    public static final String GET_RECENT_DESTINATION_ADDRESS_API = "GetAppRecents";

    public static final String GET_FLIGHT_AIRLINES_API = "GetAirlines";
    public static final String GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_API = "GetFlightsByAirportAndAirline";

    public static final String GET_PAYMENT_METHODS_API = "GetPaymentMethods";
    public static final String SET_DEFAULT_PAYMENT_METHOD_API = "SetAppDefaultPaymentMethod";
    public static final String DELETE_PAYMENT_METHOD_API = "AppDeletePaymentMethod";
    public static final String ADD_VZERO_PAYMENT_METHOD = "AddVZeroPaymentMethod";
    public static final String SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_API = "SaveJudoPayCreditCardUsingToken";
    public static final String GET_VZERO_CLIENT_TOKEN = "GetVZeroClientToken";
    public static final String SAVE_CREDIT_CARD_API = "SaveCreditCardUsingTransaction";
    public static final String HTTP_CDN_API = "GetImageForPreferenceName";
    public static final String HTTP_CDN_DRIVER_API = "GetDriverImageForBooking";
    public static final String GET_BOOKING_RELEASE_API = "ReleaseBooking";
    public static final String GET_APPLICATION_PREFERENCES_API = "GetAppPreferences";
    public static final String GET_APPLICATION_PREFERENECES_BYNAME_API = "GetAppPreferenceByName";
    public static final String BOOKING_CANCELLATION_REQUEST_API = "AppCancelBooking";
    public static final String REGISTER_NOTIFICATIONS = "RegisterDeviceForNotifications";
    public static final String UNREGISTER_NOTIFICATIONS = "UnRegisterDeviceForNotifications";
    public static final String GET_NEAREST_ADDRESSES_API = "AppGetNearestAddresses";
    public static final String GET_POPULAR_ADDRESSES_API = "AppGetPopularAddresses";
    public static final String GET_APP_BOOKING_LIST_FOR_USER_API = "GetAppBookingListForUser";
    public static final String GET_LOYALTY_CARD_TRANSACTIONS = "GetLoyaltyCardTransactionsFromDate";
    public static final String TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION = "TopUpLoyaltyWithCreditCardTransaction";

    public static final String GET_ADDRESS_BY_QUERY_API = "AppGetAddressesByQuery";
    /**
     * Derived by reflection from this class's own package when the class loads, so it follows the
     * package declaration above (com.ralvirex.premiumapp3) rather than the installed application
     * ID.
     */
    public static final String PACKAGE_NAME = AppGlobals.class.getPackage().getName();

    public static final String GET_CAB_X_OPERATOR_COVERAGE_API = "GetCabXOperatorCoverage";

    /**
     * Fixed marker request values: a radius of 812 and a car count of 5; the radius unit is not
     * stated here.
     */
    public static final int GET_VEHICLE_MARKERS_RADIUS = 812;
    public static final int GET_VEHICLE_MARKERS_NUMBER_OF_CARS = 5;

    public static final int ANALYTICS_NUMBER_OF_SAMPLES = 10;

    /**
     * Location intervals in milliseconds: a normal period of 5000 ms (one update every 5 s) and a
     * fastest period of 1000 ms, so up to five updates fit in one normal period.
     */
    public static final int LOCATION_UPDATE_INTERVAL_MS = 5000;
    public static final int LOCATION_FASTEST_UPDATE_INTERVAL_MS = 1000;

    /**
     * The string is the preference key itself; it does not encode a gratuity amount.
     */
    public static final String GRATUITY_DEFAULT_VALUE_KEY = "GratuityDefaultValueKey";
    public static final boolean TAXI_MAP_MARKERS_ENABLED = true;
    public static final String TYPE_TAXI_POI = "POI_TAXIS";

    /**
     * Four choices in declaration order, ordinals 0 to 3 from GRATUITY_SETTING_NONE to
     * GRATUITY_SETTING_20; anything that stores ordinal() values depends on this order staying
     * fixed.
     */
    public enum GratuitySetting {
        GRATUITY_SETTING_NONE,
        GRATUITY_SETTING_10,
        GRATUITY_SETTING_15,
        GRATUITY_SETTING_20,
    }
}
