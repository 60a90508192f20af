package com.ralvirex.premiumapp3.services;

import android.location.Address;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.feed.CheckBookingStatus;
import com.ralvirex.premiumapp3.feed.CustomCreditCardData;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.GetAddressByQuery;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;
import com.ralvirex.premiumapp3.feed.GetNearestAddresses;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.feed.RefreshBookingDetails;
import com.ralvirex.premiumapp3.ui.datatype.GratuityCommunications;
import com.ralvirex.premiumapp3.ui.fragments.CustomMessageDialogFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.PlacesAddress;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Strings;
import com.judopay.model.Receipt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

    /**
     * Static facade between the UI and ProcessingService. Each method packs its arguments into a
     * Bundle under fixed string keys and posts one InternalMessages type. The keys must match what
     * the handler for that message reads, so renaming a key here without changing the reader
     * silently drops the value.
     */
    public class ServiceAPI {

    //  @formatter:off


    public static void sendGetAddressByQuery(String query, LatLng position) {
        Debug.info();

        // With no position no request is posted at all. Callers waiting for a response must not
        // rely on one in that case.
        if (position != null) {
            Bundle bundle = new Bundle();
            bundle.putString(GetAddressByQuery.MetaData.QUERY, query);
            bundle.putDouble(GetAddressByQuery.MetaData.LATITUDE, position.latitude);
            bundle.putDouble(GetAddressByQuery.MetaData.LONGITUDE, position.longitude);
            ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_ADDRESSES_BY_QUERY_REQUEST, bundle);
        }
    }

    public static void sendPasswordEmail(String userId) {
        Debug.info();
        Bundle bundle = new Bundle();
        bundle.putString("email", userId);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.SEND_PASSWORD_REQUEST, bundle);
    }

    /**
     * Sends a get CabX operator coverage request.
     */
    public static void sendGetCabXOperatorCoverage() {
        Debug.info();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_REQUEST);
    }

    public static void sendGetNearestAddresses(LatLng position) {
        Bundle bundle = new Bundle();
        // position is dereferenced straight away, so a null LatLng throws here, unlike
        // sendGetAddressByQuery.
        bundle.putDouble(GetNearestAddresses.MetaData.LATITUDE, position.latitude);
        bundle.putDouble(GetNearestAddresses.MetaData.LONGITUDE, position.longitude);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_NEAREST_ADDRESSES_REQUEST, bundle);
    }

    public static void sendFirebaseFetchDeviceToken() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.FIREBASE_TOKEN_REQUEST);
    }

    public static void sendRegisterForNotifications(String deviceToken) {
        Bundle bundle = new Bundle();
        // Registering and unregistering use the same "deviceToken" key, differing only by message
        // type.
        bundle.putString("deviceToken", deviceToken);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.REGISTER_FOR_NOTIFICATIONS_REQUEST, bundle);
    }

    public static void sendFirebaseFetchDeviceTokenForUnregister() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.FIREBASE_TOKEN_UNREGISTER_REQUEST);
    }

    public static void sendUnregisterForNotifications(String deviceToken) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceToken", deviceToken);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.UNREGISTER_FOR_NOTIFICATIONS_REQUEST, bundle);
    }

    public static void sendJourneyRating(int bookingId, int rating, String comment) {
        Bundle bundle = new Bundle();
        bundle.putInt("bookingId", bookingId);
        bundle.putInt("rating", rating);
        bundle.putString("feedback", comment);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.RATE_JOURNEY_REQUEST, bundle);
    }

    public static void sendDeletePaymentMethod(int paymentMethodID, int paymentMethodType) {
        // The capacity of 1 only sizes the bundle initially; it still grows if more keys are
        // added.
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("paymentMethod",
                new PaymentMethod(paymentMethodID, paymentMethodType));
        ProcessingService.sendMessage(MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_REQUEST, bundle);
    }

    public static void sendSetDefaultPaymentMethod(int paymentMethodID, int paymentMethodType) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("paymentMethod",
        new PaymentMethod(paymentMethodID, paymentMethodType));
        ProcessingService.sendMessage(MessageTypes.InternalMessages.SET_DEFAULT_PAYMENT_METHOD_REQUEST, bundle);
    }

    public static void sendGetPaymentMethodsRequest() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_PAYMENT_METHODS_REQUEST);
    }

    public static void sendGetLoyaltyRequest() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_LOYALTY_REQUEST);
    }



    public static void sendGetVZeroTokenRequest() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_VZERO_TOKEN_REQUEST);
    }



    public static void sendAddVZeroPaymentMethodRequest(String nonce, String cardholderName) {
        Bundle bundle = new Bundle();
        bundle.putString("paymentMethodNonce", nonce);
        bundle.putString("description", cardholderName);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.ADD_VZERO_PAYMENT_METHOD_REQUEST, bundle);
    }


    public static void sendGetGoogleRoute(LatLng from, LatLng to, boolean inTraffic, boolean useLatLongs) {
        Debug.info();

        // Four entries are written, matching the initial capacity.
        Bundle bundle = new Bundle(4);
        bundle.putParcelable("origin", from);
        bundle.putParcelable("destination", to);
        bundle.putBoolean("traffic", inTraffic);
        // useLatLongs is sent under the key "eta".
        bundle.putBoolean("eta", useLatLongs);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_GOOGLE_ROUTE_REQUEST, bundle);
    }


    /**
     * Sends a get car location request.
     *
     * @param bookingId   The booking id to get the car location for.
     * @param longitude   The longitude to send with the request.
     * @param latitude    The latitude to send with the request.
     * @param gpsAccuracy The GPS accuracy to send with the request.
     */
    public static void sendGetCarLocation(long bookingId, double longitude, double latitude,
                                          int gpsAccuracy) {
        Debug.info();

        //  Package the bookingId as an argument for the internal service to retrieve.
        Bundle bundle = new Bundle();
        // The booking id is a long here, whereas the other booking calls put an int under
        // "bookingId".
        bundle.putLong("bookingId", bookingId);
        // Locale.UK forces a '.' decimal separator whatever the device locale is. "%f" always
        // gives six decimals, so a longitude of -0.1 is sent as the string "-0.100000", not as a
        // double.
        bundle.putString("longitude", String.format(Locale.UK, "%f", longitude));
        // Formatted the same way as longitude so that both coordinates share one textual format.
        bundle.putString("latitude", String.format(Locale.UK, "%f", latitude));
        bundle.putInt("gpsAccuracy", gpsAccuracy);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_CAR_LOCATION_REQUEST, bundle);
    }

    /**
     * Sends a get car details request.
     *
     * @param bookingId The booking id to get the car details for.
     */
    public static void sendGetCarDetails(int bookingId) {
        Debug.info();

        //  Package the bookingId as an argument for the internal service to retrieve.
        Bundle bundle = new Bundle();
        Debug.info("Sending get car details message with bookingId = " + bookingId);
        bundle.putInt("bookingId", bookingId);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_CAR_DETAILS_REQUEST, bundle);
    }

    /**
     * Converts a Google Maps address to a LatLng.
     *
     * @param address Google Maps address
     * @return The equivalent LatLng
     */
    private static LatLng getAddressLatLng(Address address) {
        return new LatLng(address.getLatitude(), address.getLongitude());
    }


    /**
     * Gets marker positions for vehicles within radius of pickup location.
     */
    public static void sendGetVehicleMarkers(Address gmAddress, int vehicleCategoryToCheck, boolean checkForETA,
                                             int vehicleCheckRadius, boolean supressZeroSize, int vehicleSizeToCheck) {
        Debug.info();

        LatLng pickupLoc;
        // A null address sends nothing and gives no callback to the caller.
        if (gmAddress != null) {
            pickupLoc = getAddressLatLng(gmAddress);
            //  We have a pickup location so request the vehicle markers around it.
            if (pickupLoc != null) {
                //  Package the pickup location as an argument for the internal service to retrieve.
                Bundle bundle = new Bundle();

                bundle.putDouble("latitude", pickupLoc.latitude);
                bundle.putDouble("longitude", pickupLoc.longitude);
                // The radius arrives as an int but is stored as a double, so the reader must use
                // getDouble for this key.
                bundle.putDouble("radius", vehicleCheckRadius);
                bundle.putBoolean("includeEta", checkForETA);
                bundle.putInt("vehicleSpecification", vehicleCategoryToCheck);
                bundle.putInt("number", vehicleSizeToCheck);
                // The flag is written only when true, so the receiver has to treat a missing key
                // as false.
                if (supressZeroSize) {
                    bundle.putBoolean("supressZeroSize", supressZeroSize);
                }
                ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_VEHICLE_MARKERS_REQUEST, bundle);
            }
        }
    }

    /**
     * Sends a get flights by airport and airline request.
     *
     * @param airportCode Flights for specified airport.
     * @param code        Flights for specified airline.
     * @param calendar    Flights on specified calendar date.
     */
    public static void sendGetFlightsByAirportAndAirlineRequest(String airportCode, String code,
                                                                Calendar calendar) {
        Bundle bundle = new Bundle();
        // Only the calendar date is sent, as a four-digit year, two-digit month and two-digit day,
        // and the time of day is dropped. Locale.UK keeps the digits Western whatever the device
        // locale. A null calendar throws.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        bundle.putString("airportCode", airportCode);
        bundle.putString("airlineCode", code);
        bundle.putString("dateTime", dateFormat.format(calendar.getTime()));
        bundle.putInt("direction", 2);

        ProcessingService.sendMessage(
                MessageTypes.InternalMessages.GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_REQUEST, bundle);
    }

    /**
     * Sends a get airlines request.
     *
     * @param arrivalPoint Search text to filter the airlines by.
     * @param calendar     Airlines on specified calendar date.
     */
    public static void sendGetAirlinesRequest(String arrivalPoint, Calendar calendar) {
        Bundle bundle = new Bundle();
        // Same date-only format as the flights request, so both calls describe the day in one way.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        bundle.putString("searchText", arrivalPoint);
        bundle.putString("dateTime", dateFormat.format(calendar.getTime()));
        bundle.putInt("direction", 2);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_AIRLINES_REQUEST, bundle);
    }

    /**
     * Sends an application startup notification.
     */
    public static void sendApplicationStartup() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.APPLICATION_STARTUP);
    }

    /**
     * Sends an application request for cyclic app event refresh for user request.
     */
    public static void sendGetAppEventsForUserRequest() {
        ProcessingService.sendMessage(
                MessageTypes.InternalMessages.GET_APP_EVENTS_FOR_USER_REQUEST);
    }

    /**
     * Sends an application request for a refresh of app booking list for user.
     */
    public static void sendGetAppBookingListRequestForUser() {
        ProcessingService.sendMessage(
                MessageTypes.InternalMessages.GET_APP_BOOKING_LIST_FOR_USER_REQUEST);
    }

    /**
     * Sends an application request for a refresh of booking details for the input bookingId.
     *
     * @param bookingId Booking to refresh details for.
     */
    public static void sendRefreshBooking(int bookingId) {
        Bundle bundle = new Bundle();
        // The key comes from RefreshBookingDetails.MetaData so that writer and reader share one
        // constant.
        bundle.putInt(RefreshBookingDetails.MetaData.BOOKING_ID, bookingId);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.REFRESH_BOOKING_REQUEST, bundle);
    }

    /**
     * Sends an application request for a cyclic refresh of the booking status for the input
     * bookingId.
     *
     * @param bookingId Booking to refresh details for.
     */
    public static void sendCheckBookingStatus(int bookingId) {
        Bundle bundle = new Bundle();
        // The key comes from CheckBookingStatus.MetaData, keeping it in line with its reader.
        bundle.putInt(CheckBookingStatus.MetaData.BOOKING_ID, bookingId);
        // The status check is posted with a 1000 ms delay, so repeated calls space the booking
        // status polls about one second apart instead of firing at once.
        ProcessingService.sendMessageDelayed(MessageTypes.InternalMessages.CHECK_BOOKING_REQUEST,
                bundle, 1000);
    }

    /**
     * Sends a UI notification to the service to cancel the booking.
     */
    public static void sendUIBookingProcessTimeoutRequest() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.BOOKING_PROCESS_CANCELLATION_REQUEST);
    }

    /**
     * Sends a UI state request to the service.
     */
    public static void sendUIStateRequest() {
        Debug.info();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.UI_STATE_REQUEST);
    }

    public static void sendBookingCancellationRequest(int bookingId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bookingId", bookingId);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.BOOKING_CANCELLATION_REQUEST, bundle);
    }

    /**
     * Sends a booking release request.
     */
    public static void sendBookingReleaseRequest(int bookingId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bookingId", bookingId);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_BOOKING_RELEASE_REQUEST, bundle);
    }

    public static void sendBookingCancellationRequestUITimeout(int bookingId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bookingId", bookingId);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.BOOKING_CANCELLATION_REQUEST_UI_TIMEOUT, bundle);
    }

    /**
     * Send a register request from the user.
     *
     * @param fullName Users full name
     * @param email    Users email address
     * @param password Password in clear text
     * @param tempPass Password value sent in the password field
     * @param phoneNo  Users phone number
     */
    public static void sendRegisterRequest(String fullName, String email, String password, String tempPass, String phoneNo) {
        Debug.info();

        Bundle bundle = new Bundle();
        bundle.putString("fullName", fullName);
        bundle.putString("email", email);
        // The clear password and the password-field value go under separate keys. They are not
        // interchangeable, and the receiver picks which one to use.
        bundle.putString("clearPassword", password);
        bundle.putString("password", tempPass);
        bundle.putString("phoneNo", phoneNo);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.REGISTER_REQUEST, bundle);
    }

    /**
     * Send a confirmation of valid phone number and entry of confirmation code.
     *
     * @param phoneNo        The phone number of the person trying to complete registration
     * @param validationCode Entry of the validation code sent to the phone
     */
    public static void sendValidPhoneNumberRequest(String phoneNo, String validationCode) {
        Debug.info();

        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNo);
        bundle.putString("validationCode", validationCode);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.VALIDATE_PHONE_NUMBER_REQUEST, bundle);
    }

    public static void sendValidateEmailRequest(String phoneNo, String email, String validationCode) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNo);
        bundle.putString("emailAddress", email);
        bundle.putString("validationCode", validationCode);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.VALIDATE_EMAIL_REQUEST, bundle);
    }

    /**
     * Sends a resume notification to start the cyclic refresh.
     */
    public static void sendResumeRequest() {
        Debug.info();
        // Resuming restarts the cyclic refresh by sending its start event.
        ProcessingService.sendMessage(MessageTypes.InternalMessages.CYCLIC_REFRESH_EVENT_START);
    }

    /**
     * Sends a login request to the services layer.
     *
     * @param username Username of the user trying to log in
     * @param password Password of the user to try
     */
    public static void sendLoginRequest(String username, String password) {
        Debug.info();

        Bundle bundle = new Bundle();
        // The credentials are placed in the bundle as plain strings; nothing here transforms them.
        bundle.putString("userName", username);
        bundle.putString("password", password);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.LOGIN_REQUEST, bundle);
    }

    /**
     * Tells the service that the stage-two downloads have finished, by sending the preferences
     * acknowledge message.
     */
    public static void sendAppPreferencesStage2DownloadsComplete() {
        Debug.info();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_ACKNOWLEDGE);
    }

    /**
     * Sends a request to obtain the application preferences.
     */
    public static void sendAppPreferencesRequest() {
        Debug.info();
        // A stack trace is generated on every preferences request, in addition to the usual info
        // log.
        Debug.generateStackTrace();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_REQUEST);
    }

    /**
     * Messages the Processing Service when the UI times out waiting for preferences data.
     */
    public static void sendAppPreferencesTimeout() {
        // Sent when the UI stops waiting for preferences, so the service can react to the timeout.
        Debug.info();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_TIMEOUT);
    }

    /**
     * Sends a booking cancellation timeout notification to the processing service.
     */
    public static void sendBookingCancellationTimeout() {
        Debug.info();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.BOOKING_CANCELLATION_REQUEST_TIMEOUT);
    }

    /**
     * Sends a get best offer request with the input parameters.
     *
     * @param pickupAddress          Pickup address to use if any
     * @param destinationAddress     Destination address to use
     * @param pickupAddressEdited    Pickup address text as edited by the user
     * @param pickupDate             If non-null then the requested pickup date or null for ASAP
     * @param bookingType            Booking type for the request
     * @param driverNote             Any note that is to be passed to the driver
     * @param loyaltyCardNumber      The users loyalty card number if any
     * @param paymentMethodsContent  Payment method to be used
     * @param vehicleSpecification   Specification of the vehicle required by the user
     * @param etaDetails             ETA details
     * @param publishedEta           Published ETA
     * @param routeEta               The actual ETA for the route
     * @param securityCheck          Security token for the best offer call
     * @param flightDetails          Flight details
     * @param loyaltyPointsSelected  Will be true if the user wants to pay through loyalty points.
     * @param deviceData             Device data token to send with the request, if any
     * @param onlyObtainingQuotation Should be false if the user has intended to create a booking
     * @param gratuitySetting        will have a value if the gratuity setting is active
     */
    public static void sendGetBestOfferRequest(
            Address pickupAddress, Address destinationAddress, String pickupAddressEdited,
            Calendar pickupDate, GetSearchBestOfferPapp3.BookingType bookingType,
            String driverNote, String loyaltyCardNumber, GetPaymentMethodsContent paymentMethodsContent,
            int vehicleSpecification, ETADetails etaDetails, int publishedEta, int routeEta,
            String securityCheck, FlightDetails flightDetails, boolean loyaltyPointsSelected,
            String deviceData, boolean onlyObtainingQuotation,
            AppGlobals.GratuitySetting gratuitySetting) {
        //  Construct a bundle of variables that will be used to construct our request.
        Bundle bundle = new Bundle();
        bundle.putParcelable("pickupAddress", pickupAddress);
        bundle.putString("pickupAddressEdited", pickupAddressEdited);

        // A missing pickUpDate key is how an ASAP booking is signalled. The date travels as epoch
        // milliseconds, not as a Calendar.
        if (pickupDate != null) {
            bundle.putLong("pickUpDate", pickupDate.getTimeInMillis());
        }

        bundle.putString("SECURITY_CHECK", securityCheck);

        bundle.putParcelable("destinationAddress", destinationAddress);
        // Only the first address line is logged, and a null address is logged as the text "null"
        // instead of throwing.
        Debug.debug(String.format("Pickup Address: \"%s\"", pickupAddress == null ? "null" : pickupAddress.getAddressLine(0)));
        Debug.debug(String.format("Destination Address: \"%s\"", destinationAddress == null ? "null" : destinationAddress.getAddressLine(0)));

        // The enum is stored as a Serializable, so the reader must cast it back to
        // GetSearchBestOfferPapp3.BookingType.
        bundle.putSerializable("bookingType", bookingType);

        if (driverNote != null) {
            bundle.putString("driverNote", driverNote);
        }
        if (loyaltyCardNumber != null) {
            bundle.putString("loyaltyCardNumber", loyaltyCardNumber);
        }
        // Only the contained paymentMethod is forwarded, not the whole content object, and nothing
        // is written when no payment content is given.
        if (paymentMethodsContent != null) {
            bundle.putParcelable("paymentType", paymentMethodsContent.paymentMethod);

        }
        // A route ETA of zero or less is left out entirely rather than sent as 0, so the receiver
        // sees the key as absent.
        if (routeEta > 0) {
            bundle.putInt("routeETA", routeEta);
        }

        // As with routeETA, a non-positive published ETA is not written.
        if (publishedEta > 0) {
            bundle.putInt("publishedETA", publishedEta);
        }
        bundle.putInt("vehicleSpecification", vehicleSpecification);
        // The averageETA key is written even when etaDetails is null, so the receiver must handle
        // a null parcelable under this key.
        bundle.putParcelable("averageETA", etaDetails);
        // When etaDetails is present its values overwrite the publishedETA and routeETA written
        // above, whatever the publishedEta and routeEta arguments were. These lines must stay
        // after those puts for the override to hold.
        if (etaDetails != null) {
            bundle.putInt("publishedETA", etaDetails.getAverageETAInSeconds());
            bundle.putInt("routeETA", etaDetails.getMinimumAsapETAInSeconds());
        }
        bundle.putParcelable("flightDetails", flightDetails);
        // QUOTATION_ONLY is written only when true, so its absence means a real booking is
        // intended.
        if (onlyObtainingQuotation) {
            bundle.putBoolean("QUOTATION_ONLY", onlyObtainingQuotation);
        }
        if (deviceData != null) {
            bundle.putString("DEVICE_DATA", deviceData);
        }
        // useLoyalty is always written, unlike the optional keys above.
        bundle.putBoolean("useLoyalty", loyaltyPointsSelected);

        //  Pass the gratuity information through to our best offer request
        if (!onlyObtainingQuotation) {
            if (gratuitySetting != null
                    && gratuitySetting != AppGlobals.GratuitySetting.GRATUITY_SETTING_NONE) {
                GratuityCommunications gratuityData =
                        new GratuityCommunications(gratuitySetting);
                bundle.putParcelable("gratuity", gratuityData);
            }
        }

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_BEST_OFFER_REQUEST, bundle);
    }

    public static void sendBestOfferConfirm(EVENT_SEARCH_BEST_OFFER_RESPONSE bestOffer, int zoneId) {
        Bundle bundle = new Bundle();
        // bestOffer must be non-null, since its getters are called directly.
        bundle.putInt(GetAppBestOfferConfirm.MetaData.OFFER_ID, bestOffer.getOfferId());
        bundle.putDouble(GetAppBestOfferConfirm.MetaData.PREAUTH_PRICE, bestOffer.getPreAuthPrice());
        bundle.putDouble(GetAppBestOfferConfirm.MetaData.PRICE, bestOffer.getPrice());
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_BEST_OFFER_CONFIRM, bundle);
    }

    /**
     * Sends a request to obtain a current Google Maps address from a given verbal address.
     *
     * @param locationName Input to geocoder
     * @param isPickup     True if this is a pickup address
     */
    public static void sendRequestCurrentAddressByName(String locationName, boolean isPickup, LatLng biasLocation) {
        //  Add the necessary variable that will contain the information we need to pass back the
        //  event from the Processing Service.

        Bundle bundle = new Bundle();

        // This flag marks the request as a by-name lookup so that CURRENT_ADDRESS_REQUEST can tell
        // it apart from other address requests sharing that message type.
        bundle.putBoolean("local_address_lookup_byname", true);
        bundle.putString("address_first_line", locationName);
        // true means the result is for the pickup address, false for the destination.
        bundle.putBoolean("target_Address_type", isPickup);
        bundle.putInt("multi_address_lookup", 10);
        // The bias location may be null; it is stored as given.
        bundle.putParcelable("location", biasLocation);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.CURRENT_ADDRESS_REQUEST, bundle);
    }

    /**
     * Cancels latlong address lookup if any.
     */
    public static void sendCancelCurrentAddressByLatLong() {
        Debug.info();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.CANCEL_REVERSE_GEOCODE);
    }

    /**
     * Sends a request to obtain a current Google Maps address from latitude and longitude.
     *
     * @param latLng Geo-location as latitude and longitude.
     */
    public static void sendRequestCurrentAddressByLatLong(LatLng latLng) {
        // latLng is dereferenced for logging, so a null value throws before any message is posted.
        Debug.info("location = " + latLng.toString());
        Bundle bundle = new Bundle();

        // Shares the REVERSE_GEOCODE message and the "latlng" key with reverseGeocode, so both
        // paths reach the same handler.
        bundle.putParcelable("latlng", latLng);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.REVERSE_GEOCODE, bundle);
    }

    /**
     * Sends a request for autocomplete data.
     *
     * @param searchTerm User search term for autcomplete
     * @param biasPoint  Point where users current location should be used to bias autocomplete
     *                   towards
     */
    public static void sendAutocompleteLookup(String searchTerm, LatLng biasPoint) {
        Bundle bundle = new Bundle();

        bundle.putString("search_term", searchTerm);
        // The same "latlng" key is reused here, but under the AUTOCOMPLETE message it carries the
        // bias point.
        bundle.putParcelable("latlng", biasPoint);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.AUTOCOMPLETE, bundle);
    }

    /**
     * Sends a request to obtain Google Places address from verbal address.
     *
     * @param userPlace User place to find a Google Places address from
     */
    public static void sendGooglePlacesLookup(PlacesAddress userPlace) {
        Bundle bundle = new Bundle();

        // The whole PlacesAddress parcelable goes under the "place_id" key, not just an id string.
        bundle.putParcelable("place_id", userPlace);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GOOGLE_PLACE_LOOKUP, bundle);
    }

    /**
     * Sends an acknowledgment from the UI that current location was received.
     */
    public static void sendCurrentLocationAcknowledgement() {
        Debug.info();

        // The acknowledgement carries an empty bundle; only the message type matters.
        Bundle currentLocationAcknowledgeBundle = new Bundle();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.CURRENT_LOCATION_ACKNOWLEDGE, currentLocationAcknowledgeBundle);
    }

    /**
     * Saves the judo pay credit card using provided token.
     *
     * @param receipt judo pay credit card registration receipt data
     */
    public static void sendSaveJudoPayCreditCardUsingToken(Receipt receipt) {
        Debug.info();
        Bundle bundle = new Bundle();
        // The receipt is forwarded unchanged for the service to save the card from.
        bundle.putParcelable("judoReceipt", receipt);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_REQUEST, bundle);
    }

    /**
     * Saves the credit card using provided data.
     *
     * @param creditCardData credit card data
     */
    public static void sendSaveCreditCard(CustomCreditCardData creditCardData) {
        Bundle bundle = new Bundle();
        // The card data is passed whole as a parcelable under "CREDIT_CARD_DATA".
        bundle.putParcelable("CREDIT_CARD_DATA", creditCardData);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.SAVE_CREDIT_CARD_REQUEST, bundle);
    }

    /**
     * Unlike most methods here this one is an instance method, so it needs a ServiceAPI object.
     */
    public void sendValidateAccount(String cabExchangeId, String password) {
        //  Package the input parameters for the internal service to use.
        Debug.info();
        Bundle bundle = new Bundle();

        bundle.putString("cabExchangeIdentifier", cabExchangeId);
        bundle.putString("password", password);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.VALIDATE_ACCOUNT_REQUEST, bundle);
    }

    /**
     * Event to trigger the request of App Events only if there is a non-complete booking.
     *
     * @param bIsCyclicRequest is the request cyclic
     */
    public static void sendRequestAppEventsDelayedIfRequired(boolean bIsCyclicRequest) {
        Bundle requestCyclicBookingEventsBundle = new Bundle();

        // The cyclic flag is the only payload; whether events are actually requested is decided by
        // the receiver.
        requestCyclicBookingEventsBundle.putBoolean("IS_CYCLIC_REQUEST", bIsCyclicRequest);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.REQUEST_CYCLIC_BOOKING_EVENTS, requestCyclicBookingEventsBundle);
    }

    /**
     * Opens a dialog to handle a rejected credit card payment.
     */
    public static void handleJudoPayCreditCardDeclined() {
        Debug.info();
        // The dialog takes resource ids here. The error variant resolves strings itself so that it
        // can pass a free-text message.
        new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.credit_card_declined_title,
                R.string.credit_card_declined_default_message,
                R.string.credit_card_response_button_text,
                CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
    }

    /**
     * Opens a dialog to handle an erroneous credit card payment.
     */
    public static void handleJudoPayCreditCardError(String errorMessage) {
        Debug.info();
        // errorMessage is shown as given, so a null value reaches the dialog unchanged.
        new EVENT_UI_SHOW_MESSAGE_DIALOG(ApplicationInstance.getContext().getString(R.string.credit_card_error_title),
                errorMessage,
                ApplicationInstance.getContext().getString(R.string.credit_card_response_button_text),
                CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
    }

    // Clean up state after UI has shutdown
    public static void sendShutdownSignal() {
        Debug.info();
        // The location client is shut down before ProcessingService cleanup runs.
        LocationClient.getInstance().shutdownRequest();
        ProcessingService.shutdownCleanup();
    }

    /**
     * Starts true, so the class reports running until setRunning(false) is called.
     */
    private static boolean running = true;

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        // ProcessingService is told to halt or resume before the flag changes, so isRunning never
        // reports a state the service has not been given yet.
        ProcessingService.setHaltExecution(!running);
        ServiceAPI.running = running;
    }

    /**
     * Requests a page of loyalty card transactions.
     *
     * @param toDate   Latest date of the transactions to fetch
     * @param page     Page to fetch
     * @param pageSize Number of transactions per page
     */
    public static void getLoyaltyCardTransactions(Date toDate, int page, int pageSize) {
        Debug.info();
        // This format includes time down to milliseconds and uses the device locale, unlike the
        // fixed UK date-only formats above.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        Bundle bundle = new Bundle();
        bundle.putString("toDate", sdf.format(toDate));
        bundle.putInt("page", page);
        bundle.putInt("pageSize", pageSize);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_LOYALTY_CARD_TRANSACTIONS, bundle);
    }

    public static void validateEmailAddress(String emailAddress) {
        Debug.info();
        Bundle bundle = new Bundle();
        bundle.putString("emailAddress", emailAddress);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.VALIDATE_EMAIL_ADDRESS, bundle);
    }

    public static void performLoyaltyTopUp(String emailAddress, double amount, String creditCardId, String cv2) {
        Debug.info();
        Bundle bundle = new Bundle();
        bundle.putString("friendsEmail", emailAddress);
        // The amount is sent as a raw double with no rounding or currency scaling here.
        bundle.putDouble("amount", amount);
        bundle.putString("creditCardId", creditCardId);
        // An empty cv2 is treated the same as null, and in both cases the key is absent.
        if (!Strings.isNullOrEmpty(cv2)) {
            bundle.putString("cv2", cv2); // only sent when supplied
        }
        ProcessingService.sendMessage(MessageTypes.InternalMessages.TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION, bundle);
    }

    /**
     * Sends a request to obtain the address of a latitude/longitude from the geocoder.
     *
     * @param latLng LatLng to find an address for
     */
    public void reverseGeocode(LatLng latLng) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("latlng", latLng);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.REVERSE_GEOCODE, bundle);
    }

}
