/*
 * Holds the typed settings values and hands them out through getters, computing nothing itself. A
 * field that is never filled in keeps its Java default or the initial value given here. So lists
 * and maps that have an initializer are empty rather than null, while unset strings, images, enums
 * and objects stay null. Each getter returns the held object itself, not a copy, so a caller that
 * changes a returned list or map changes the settings for every other reader.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed application settings. Settings re-packs the name-to-value list of GetAppPreferences into
 * this class through Gson, so each field name is the preference name, and Settings also reads and
 * writes fields by these names through reflection. The value types follow the preference
 * ValueType: Colour and Int give int, Boolean gives boolean, Image gives ImagePreference, Icon gives
 * Icon, List gives a list of strings and Object gives the nested types below.
 */
public class TranslatedSettings {

    /**
     * Registration validation choice, held in validationMethod. A value read by name must match a
     * constant's spelling exactly, None included. The field has no initializer, so it stays null
     * when never set.
     */
    public enum ValidationMethod {
        None, SMS, Email
    }

    /**
     * Source of ETA values, held in androidEtaSource. Gson reads a name that matches no constant
     * as null, the same as an absent value, so readers of androidEtaSource must allow null as well
     * as GOOGLE and GHOST.
     */
    public enum EtaSource {
        GOOGLE, GHOST
    }

    /**
     * One selectable vehicle type; position is the index of its vehicle icon and marker images.
     */
    public static class VehicleSpecifications {
        /**
         * Server id of the vehicle type. Like every field here it is read through its
         * SerializedName key, not the Java field name.
         */
        @SerializedName("VehicleSpecificationId")
        int vehicleSpecificationId;

        @SerializedName("Name")
        String name;

        /**
         * Zero when the key is absent, since this is a primitive int.
         */
        @SerializedName("PassengerCount")
        int passengerCount;

        /**
         * Expected to match one of the suffixes _0 to _4 of the vehicleIcon and vehicleMarker
         * fields below, as those are the only five of each.
         */
        @SerializedName("Position")
        int position;

        // hex colour without a leading '#', e.g. "FF0000"
        @SerializedName("Color")
        String color;

        public int getVehicleSpecificationId() {
            return vehicleSpecificationId;
        }

        public String getName() {
            return name;
        }

        public int getPassengerCount() {
            return passengerCount;
        }

        public int getPosition() {
            return position;
        }

        public String getColor() {
            return color;
        }
    }

    // application texts and links
    String appTitle;
    /**
     * Each string below stays null when its preference is not set, so callers showing or opening
     * one must check for null.
     */
    String businessAddress;
    String taxiServiceTelephoneNumber;
    String email;
    String website;
    String facebook;
    String twitter;
    String privacyURL;
    String termsURL;
    String driverOnBoardingURL;
    String sagePreAuthMessageURL;
    String releaseBookingTitle;
    String defaultCurrency;
    String defaultCountry;
    String androidDirectionsAPIKey;

    // colours
    int navigationBarBGColour;
    /**
     * Colour ints default to 0 when unset, and 0 also means fully transparent black when used as a
     * colour.
     */
    int emphasisBGColour;
    int emphasisFGColour;
    int primaryBGGradientStartColour;
    int primaryBGGradientEndColour;
    int secondaryBGGradientStartColour;
    int textboxFGColour;

    // images and icons
    ImagePreference primaryBGImage;
    ImagePreference leftLogo;
    ImagePreference mapCentreMarker;
    ImagePreference vehicleIcon_0;
    ImagePreference vehicleIcon_1;
    ImagePreference vehicleIcon_2;
    ImagePreference vehicleIcon_3;
    ImagePreference vehicleIcon_4;
    ImagePreference vehicleMarker_0;
    ImagePreference vehicleMarker_1;
    ImagePreference vehicleMarker_2;
    ImagePreference vehicleMarker_3;
    ImagePreference vehicleMarker_4;
    /**
     * Of the Icon type, not ImagePreference like the images above, so it is read and drawn
     * differently from them.
     */
    Icon centreMarkerIcon;

    // feature flags
    boolean nationalApp;
    boolean loyaltyEnabled;
    boolean loyaltyGiftingEnabled;
    boolean gratuityEnabled;
    boolean driverOnBoardingEnabled;
    boolean trackPOBEnabled;
    boolean rateOnComplete;
    // MapViewActivity shows the booking count bubble until told otherwise
    boolean showBookingCountNotificationEnabled = true;
    /**
     * Unlike showBookingCountNotificationEnabled above, these flags have no initializer, so an
     * unset flag reads as false.
     */
    boolean showCancellationReasons;
    boolean showJourneyPreferences;
    boolean skipConfirmBooking;
    boolean allowAddressEdit;
    boolean metricDistanceUnits;
    boolean forceDestination;
    boolean forceDestinationForCreditCard;
    boolean shouldGetGoogleRoute;
    boolean shouldUseGeocoder;

    // payments
    boolean judoPayEnabled;
    boolean judoSandbox;
    boolean judoAVSEnabled;
    String judoId;
    String judoToken;
    String judoSecret;
    /**
     * Stays null when unset, as does creditCardSecurityCheck, so a switch on either must handle
     * null first.
     */
    Utility.CreditCardProvider creditCardProvider;
    Utility.CreditCardSecurityType creditCardSecurityCheck;
    // payment type numbers (as strings) for which the booking screen shows the quote
    List<String> showBookingQuotes = new ArrayList<String>();

    // registration
    ValidationMethod validationMethod;
    // country name to telephone area code
    Map<String, String> areaCodes = new LinkedHashMap<String, String>();

    // map, vehicles and ETA
    LatLng defaultLocation;
    AgentCoverage agentCoverage;
    /**
     * Starts empty, not null, so the vehicle type list can be looped over before any value has
     * been set.
     */
    List<VehicleSpecifications> vehicleSpecifications = new ArrayList<VehicleSpecifications>();
    /**
     * Defaults to the app-wide constant, so the number of cars stays defined when the preference
     * is missing.
     */
    int numberOfVehiclesOnMap = AppGlobals.GET_VEHICLE_MARKERS_NUMBER_OF_CARS;
    // metres; zero or less means no limit
    int googleRouteEtaRadius;
    // seconds
    int maxDirectETABeforeAverage;
    EtaSource androidEtaSource;

    // airport code to airport name
    Map<String, String> airportPickups;
    /**
     * Starts as an empty list, so the city list is never null unless a null value is written into
     * it.
     */
    List<CityEntry> cities = new ArrayList<CityEntry>();

    public String getAppTitle() {
        return appTitle;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public String getTaxiServiceTelephoneNumber() {
        return taxiServiceTelephoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getPrivacyURL() {
        return privacyURL;
    }

    public String getTermsURL() {
        return termsURL;
    }

    public String getDriverOnBoardingURL() {
        return driverOnBoardingURL;
    }

    public String getSagePreAuthMessageURL() {
        return sagePreAuthMessageURL;
    }

    public String getReleaseBookingTitle() {
        return releaseBookingTitle;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public String getDefaultCountry() {
        return defaultCountry;
    }

    public String getAndroidDirectionsAPIKey() {
        return androidDirectionsAPIKey;
    }

    public int getNavigationBarBGColour() {
        return navigationBarBGColour;
    }

    public int getEmphasisBGColour() {
        return emphasisBGColour;
    }

    public int getTextboxFGColour() {
        return textboxFGColour;
    }

    public ImagePreference getPrimaryBGImage() {
        return primaryBGImage;
    }

    public ImagePreference getLeftLogo() {
        return leftLogo;
    }

    public ImagePreference getMapCentreMarker() {
        return mapCentreMarker;
    }

    public ImagePreference getVehicleIcon_0() {
        return vehicleIcon_0;
    }

    public ImagePreference getVehicleIcon_1() {
        return vehicleIcon_1;
    }

    public ImagePreference getVehicleIcon_2() {
        return vehicleIcon_2;
    }

    public ImagePreference getVehicleIcon_3() {
        return vehicleIcon_3;
    }

    public ImagePreference getVehicleIcon_4() {
        return vehicleIcon_4;
    }

    public ImagePreference getVehicleMarker_0() {
        return vehicleMarker_0;
    }

    public ImagePreference getVehicleMarker_1() {
        return vehicleMarker_1;
    }

    public ImagePreference getVehicleMarker_2() {
        return vehicleMarker_2;
    }

    public ImagePreference getVehicleMarker_3() {
        return vehicleMarker_3;
    }

    public ImagePreference getVehicleMarker_4() {
        return vehicleMarker_4;
    }

    public Icon getCentreMarkerIcon() {
        return centreMarkerIcon;
    }

    public boolean isNationalApp() {
        return nationalApp;
    }

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public boolean isLoyaltyGiftingEnabled() {
        return loyaltyGiftingEnabled;
    }

    public boolean isGratuityEnabled() {
        return gratuityEnabled;
    }

    public boolean isDriverOnBoardingEnabled() {
        return driverOnBoardingEnabled;
    }

    public boolean isTrackPOBEnabled() {
        return trackPOBEnabled;
    }

    public boolean isRateOnComplete() {
        return rateOnComplete;
    }

    public boolean isShowBookingCountNotificationEnabled() {
        return showBookingCountNotificationEnabled;
    }

    public boolean isShowCancellationReasons() {
        return showCancellationReasons;
    }

    public boolean isShowJourneyPreferences() {
        return showJourneyPreferences;
    }

    public boolean isSkipConfirmBooking() {
        return skipConfirmBooking;
    }

    public boolean isAllowAddressEdit() {
        return allowAddressEdit;
    }

    public boolean isMetricDistanceUnits() {
        return metricDistanceUnits;
    }

    public boolean isForceDestination() {
        return forceDestination;
    }

    public boolean isForceDestinationForCreditCard() {
        return forceDestinationForCreditCard;
    }

    public boolean shouldGetGoogleRoute() {
        return shouldGetGoogleRoute;
    }

    public boolean shouldUseGeocoder() {
        return shouldUseGeocoder;
    }

    public boolean isJudoPayEnabled() {
        return judoPayEnabled;
    }

    public boolean isJudoSandbox() {
        return judoSandbox;
    }

    public boolean isJudoAVSEnabled() {
        return judoAVSEnabled;
    }

    public String getJudoId() {
        return judoId;
    }

    public String getJudoToken() {
        return judoToken;
    }

    public String getJudoSecret() {
        return judoSecret;
    }

    public Utility.CreditCardProvider getCreditCardProvider() {
        return creditCardProvider;
    }

    public Utility.CreditCardSecurityType getCreditCardSecurityCheck() {
        return creditCardSecurityCheck;
    }

    /**
     * Returns the live list. For example, removing "1" from it here stops the quote for payment
     * type 1 for every later reader.
     */
    public List<String> getShowBookingQuotes() {
        return showBookingQuotes;
    }

    public ValidationMethod getValidationMethod() {
        return validationMethod;
    }

    public Map<String, String> getAreaCodes() {
        // Returns the live map. The initial LinkedHashMap keeps countries in the order they were
        // put in, which affects any list built from it.
        return areaCodes;
    }

    public LatLng getDefaultLocation() {
        // Null when no default location was set, so map code must have its own fallback position.
        return defaultLocation;
    }

    public AgentCoverage getAgentCoverage() {
        return agentCoverage;
    }

    public List<VehicleSpecifications> getVehicleSpecifications() {
        return vehicleSpecifications;
    }

    public int getNumberOfVehiclesOnMap() {
        // Holds AppGlobals.GET_VEHICLE_MARKERS_NUMBER_OF_CARS unless the preference replaces it.
        return numberOfVehiclesOnMap;
    }

    public int getGoogleRouteEtaRadius() {
        return googleRouteEtaRadius;
    }

    public int getMaxDirectETABeforeAverage() {
        return maxDirectETABeforeAverage;
    }

    public EtaSource getAndroidEtaSource() {
        return androidEtaSource;
    }

    public Map<String, String> getAirportPickups() {
        // May be null, as the field has no initial map, so check before looking up an airport
        // code.
        return airportPickups;
    }

    public List<CityEntry> getCities() {
        return cities;
    }
}
