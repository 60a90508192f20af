/*
 * Holds the string keys and message identifiers shared by the services package: a broadcast action
 * name prefixed with the application package name, bare keys for location and address data, and
 * the InternalMessages enum listing the internal message kinds. The enum pairs each constant with
 * a string through mappingArray, which is filled in declaration order when the enum class
 * initializes. getAction then picks the entry by the constant's ordinal. No instance state is
 * kept. The one ordering rule is that mappingArray must list the constants in exactly the order
 * they are declared.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.AppGlobals;

/**
 * Used only through its static constants and nested types; it declares no instance fields or
 * methods.
 */
public class MessageTypes {

    /**
     * Prefix for the broadcast action below, so that action follows the app's package name;
     * changing AppGlobals.PACKAGE_NAME changes the action string too.
     */
    public static final String PACKAGE_NAME = AppGlobals.PACKAGE_NAME;

    /**
     * Groups request-related names; at present it holds only the action string for the best-offer
     * broadcast.
     */
    public static class REQUEST_META_DATA
    {
        /**
         * Example: with a package name of com.example the action becomes
         * com.example.broadcast.offer_received. Android matches broadcast actions as exact
         * strings, so sender and receiver filter must both use this constant rather than a retyped
         * literal.
         */
        public static final String BROADCAST_BEST_OFFER_RECEIVED_ACTION = PACKAGE_NAME + ".broadcast.offer_received";
    }

    public static class LOCATION_META_DATA
    {
        /**
         * A bare key with no package prefix; whatever stores the location value and whatever reads
         * it must use this exact string.
         */
        public static final String LOCATION = "location";
    }

    /**
     * Plain string keys for address data; each literal is distinct, so a writer and a reader pair
     * up only by referring to the same constant.
     */
    public static class ADDRESS_META_DATA
    {
        /**
         * The value keeps its mixed case, and string keys are matched case-sensitively, so a
         * hand-typed all-lowercase version would not find the same entry.
         */
        public static final String TARGET_ADDRESS_TYPE = "target_Address_type";
        public static final String ADDRESS_LIST = "address_list";
        public static final String ADDRESS = "address";
        public static final String ADDRESS_FIRST_LINE = "address_first_line";
        /**
         * The three LOCAL_ADDRESS_LOOKUP keys differ only in their suffix, so picking the wrong
         * constant silently reads or writes a different slot instead of failing.
         */
        public static final String LOCAL_ADDRESS_LOOKUP_BYNAME = "local_address_lookup_byname";
        public static final String LOCAL_ADDRESS_LOOKUP_BYNAME_PLACES = "local_address_lookup_byname_places";
        public static final String LOCAL_ADDRESS_LOOKUP_BY_LAT_LONG = "local_address_lookup_by_lat_long";
        public static final String MULTI_ADDRESS_LOOKUP = "multi_address_lookup";
    }

    /**
     * Most constants belong to a family sharing a stem with outcome suffixes such as REQUEST,
     * ACKNOWLEDGE or ACKNOWLEDGEMENT, CANCELLED or CANCELLATION, TIMEOUT and ERROR. The spelling
     * is not uniform across families, so a name cannot be built from a stem plus a fixed suffix;
     * refer to the constant itself. Ordinals follow declaration order and drive getAction, so any
     * insertion, removal or move here must be mirrored at the same position in mappingArray.
     */
    public enum InternalMessages
    {
        /**
         * Ordinal 0, so mappingArray[0] must hold its name; every later ordinal counts on from
         * here.
         */
        APPLICATION_STARTUP,

        /**
         * SEND_PASSWORD_REQUEST has ordinal 1 and SEND_PASSWORD_TIMEOUT ordinal 4, matching
         * indexes 1 to 4 of mappingArray.
         */
        SEND_PASSWORD_REQUEST,
        SEND_PASSWORD_ACKNOWLEDGE,
        SEND_PASSWORD_CANCELLED,
        SEND_PASSWORD_TIMEOUT,

        GET_CAB_X_OPERATOR_COVERAGE_REQUEST,
        GET_CAB_X_OPERATOR_COVERAGE_ACKNOWLEDGE,
        GET_CAB_X_OPERATOR_COVERAGE_CANCELLED,
        GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT,

        GET_ADDRESSES_BY_QUERY_REQUEST,
        GET_ADDRESSES_BY_QUERY_ACKNOWLEDGE,
        GET_ADDRESSES_BY_QUERY_CANCELLED,
        GET_ADDRESSES_BY_QUERY_TIMEOUT,

        /**
         * Unlike its neighbours, this family has no CANCELLED member, so code expecting the same
         * set of outcomes for every family cannot assume one here.
         */
        GET_POPULAR_ADDRESSES_REQUEST,
        GET_POPULAR_ADDRESSES_ACKNOWLEDGE,
        GET_POPULAR_ADDRESSES_TIMEOUT,

        GET_NEAREST_ADDRESSES_REQUEST,
        GET_NEAREST_ADDRESSES_ACKNOWLEDGE,
        GET_NEAREST_ADDRESSES_CANCELLED,
        GET_NEAREST_ADDRESSES_TIMEOUT,

        NOTIFICATION_UPDATE_LAST_EVENT,

        FIREBASE_TOKEN_REQUEST,
        FIREBASE_TOKEN_ACKNOWLEDGE,


        REGISTER_FOR_NOTIFICATIONS_REQUEST,
        REGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE,
        REGISTER_FOR_NOTIFICATIONS_CANCELLED,
        REGISTER_FOR_NOTIFICATIONS_TIMEOUT,

        RATE_JOURNEY_REQUEST,
        RATE_JOURNEY_ACKNOWLEDGE,

        /**
         * This family and the next add an ERROR member between CANCELLED and TIMEOUT, giving five
         * members each.
         */
        DELETE_PAYMENT_METHOD_REQUEST,
        DELETE_PAYMENT_METHOD_ACKNOWLEDGE,
        DELETE_PAYMENT_METHOD_CANCELLED,
        DELETE_PAYMENT_METHOD_ERROR,
        DELETE_PAYMENT_METHOD_TIMEOUT,

        SET_DEFAULT_PAYMENT_METHOD_REQUEST,
        SET_DEFAULT_PAYMENT_METHOD_ACKNOWLEDGE,
        SET_DEFAULT_PAYMENT_METHOD_CANCELLED,
        SET_DEFAULT_PAYMENT_METHOD_ERROR,
        SET_DEFAULT_PAYMENT_METHOD_TIMEOUT,

        SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_REQUEST,
        SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_ACKNOWLEDGE,
        SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_CANCELLED,
        SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_ERROR,

        UI_STATE_REQUEST,
        UI_STATE_ACKNOWLEDGE,

        REGISTER_REQUEST,
        REGISTER_ACKNOWLEDGE,
        REGISTER_CANCELLED,

        VALIDATE_PHONE_NUMBER_REQUEST,
        VALIDATE_PHONE_NUMBER_ACKNOWLEDGE,
        VALIDATE_PHONE_NUMBER_CANCELLED,

        VALIDATE_EMAIL_REQUEST,
        VALIDATE_EMAIL_ACKNOWLEDGE,
        VALIDATE_EMAIL_CANCELLED,

        /**
         * REQUEST stays inside each outcome name here (LOGIN_REQUEST_ACKNOWLEDGE), unlike most
         * families, whose outcomes replace REQUEST with the suffix.
         */
        LOGIN_REQUEST,
        LOGIN_REQUEST_ACKNOWLEDGE,
        LOGIN_REQUEST_CANCELLED,

        /**
         * Six members: besides the request and two timeouts, this family has a delayed refresh and
         * a progress update.
         */
        GET_APP_PREFERENCES_REQUEST,
        GET_APP_PREFERENCES_ACKNOWLEDGE,
        GET_APP_PREFERENCES_TIMEOUT,
        GET_APP_PREFERENCES_ALL_TIMEOUT,
        GET_APP_PREFERENCES_REFRESH_REQUEST_DELAYED,
        GET_APP_PREFERENCES_PROGRESS_UPDATE,

        /**
         * A lone acknowledgement with no REQUEST constant of its own.
         */
        CURRENT_LOCATION_ACKNOWLEDGE,

        CURRENT_ADDRESS_REQUEST,
        CURRENT_ADDRESS_ACKNOWLEDGE,
        CURRENT_ADDRESS_CANCELLED,

        /**
         * From here through the GET_CAR_LOCATION family the acknowledgement suffix is
         * ACKNOWLEDGEMENT rather than ACKNOWLEDGE.
         */
        GET_GOOGLE_ROUTE_REQUEST,
        GET_GOOGLE_ROUTE_ACKNOWLEDGEMENT,
        GET_GOOGLE_ROUTE_CANCELLED,

        GET_CAR_DETAILS_REQUEST,
        GET_CAR_DETAILS_ACKNOWLEDGEMENT,
        GET_CAR_DETAILS_CANCELLED,
        GET_CAR_DETAILS_ERROR,
        GET_CAR_DETAILS_TIMEOUT,

        GET_CAR_LOCATION_REQUEST,
        GET_CAR_LOCATION_ACKNOWLEDGEMENT,
        GET_CAR_LOCATION_CANCELLED,
        GET_CAR_LOCATION_TIMEOUT,

        GET_VEHICLE_MARKERS_REQUEST,
        GET_VEHICLE_MARKERS_ACKNOWLEDGE,
        GET_VEHICLE_MARKERS_CANCELLED,

        GET_BEST_OFFER_REQUEST,
        GET_BEST_OFFER_ACKNOWLEDGE,
        GET_BEST_OFFER_ERROR,

        /**
         * GET_BEST_OFFER_CONFIRM carries no REQUEST suffix; it is the request member of its own
         * five-member family.
         */
        GET_BEST_OFFER_CONFIRM,
        GET_BEST_OFFER_CONFIRM_ACKNOWLEDGE,
        GET_BEST_OFFER_CONFIRM_CANCELLED,
        GET_BEST_OFFER_CONFIRM_TIMEOUT,
        GET_BEST_OFFER_CONFIRM_ERROR,

        GET_PAYMENT_METHODS_REQUEST,
        GET_PAYMENT_METHODS_ACKNOWLEDGE,
        GET_PAYMENT_METHODS_CANCELLED,

        GET_RECENT_DESTINATION_ADDRESSES_REQUEST,
        GET_RECENT_DESTINATION_ADDRESSES_ACKNOWLEDGE,
        GET_RECENT_DESTINATION_ADDRESSES_CANCELLED,

        /**
         * Cancellation has two timeout members, one plain and one with UI in its name, both
         * declared after the acknowledgement.
         */
        BOOKING_CANCELLATION_REQUEST,
        BOOKING_CANCELLATION_ACKNOWLEDGE,
        BOOKING_CANCELLATION_REQUEST_TIMEOUT,
        BOOKING_CANCELLATION_REQUEST_UI_TIMEOUT,

        BOOKING_PROCESS_CANCELLATION_REQUEST,
        BOOKING_PROCESS_CANCELLATION_ACKNOWLEDGEMENT,

        GET_APP_BOOKING_LIST_FOR_USER_REQUEST,
        GET_APP_BOOKING_LIST_FOR_USER_ACKNOWLEDGEMENT,
        GET_APP_BOOKING_LIST_FOR_USER_CANCELLED,

        GET_APP_EVENTS_FOR_USER_REQUEST,
        GET_APP_EVENTS_FOR_USER_ACKNOWLEDGEMENT,
        GET_APP_EVENTS_FOR_USER_CANCELLED,

        /**
         * These two cyclic-refresh members have no request or acknowledgement partners;
         * REQUEST_CYCLIC_BOOKING_EVENTS at the end of the enum is a separate constant.
         */
        CYCLIC_REFRESH_EVENT_ACTION,
        CYCLIC_REFRESH_EVENT_START,

        HTTP_AUTHENTICATION_FAILURE,

        VALIDATE_ACCOUNT_REQUEST,
        VALIDATE_ACCOUNT_ACKNOWLEDGEMENT,
        VALIDATE_ACCOUNT_CANCELLED,

        SAVE_ACCOUNT_REQUEST,
        SAVE_ACCOUNT_ACKNOWLEDGEMENT,

        SAVE_PROFILE_REQUEST,
        SAVE_PROFILE_ACKNOWLEDGEMENT,
        SAVE_PROFILE_CANCELLED,

        CHANGE_PASSWORD_REQUEST,
        CHANGE_PASSWORD_ACKNOWLEDGEMENT,

        SAVE_CREDIT_CARD_REQUEST,
        SAVE_CREDIT_CARD_ACKNOWLEDGEMENT,

        GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_REQUEST,
        GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_ACKNOWLEDGE,
        GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_CANCELLED,

        GET_AIRLINES_REQUEST,
        GET_AIRLINES_ACKNOWLEDGE,
        GET_AIRLINES_CANCELLED,

        GET_BOOKING_RELEASE_REQUEST,
        GET_BOOKING_RELEASE_ACKNOWLEDGE,
        GET_BOOKING_RELEASE_CANCELLED,

        REFRESH_BOOKING_REQUEST,
        REFRESH_BOOKING_ACKNOWLEDGE,
        REFRESH_BOOKING_CANCELLED,

        CHECK_BOOKING_REQUEST,
        CHECK_BOOKING_ACKNOWLEDGE,
        CHECK_BOOKING_CANCELLED,
        CHECK_BOOKING_ERROR,

        /**
         * TIMEOUT is declared before CANCELLED in this family, the reverse of
         * REGISTER_FOR_NOTIFICATIONS, and mappingArray keeps that same order.
         */
        UNREGISTER_FOR_NOTIFICATIONS_REQUEST,
        UNREGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE,
        UNREGISTER_FOR_NOTIFICATIONS_TIMEOUT,
        UNREGISTER_FOR_NOTIFICATIONS_CANCELLED,

        FIREBASE_TOKEN_UNREGISTER_REQUEST,
        FIREBASE_TOKEN_UNREGISTER_ACKNOWLEDGE,

        /**
         * The next three families end their cancel member with CANCELLATION rather than CANCELLED;
         * GET_LOYALTY_CANCELLED returns to the usual form.
         */
        VALIDATE_EMAIL_ADDRESS,
        VALIDATE_EMAIL_ADDRESS_CANCELLATION,

        GET_LOYALTY_CARD_TRANSACTIONS,
        GET_LOYALTY_CARD_TRANSACTIONS_CANCELLATION,

        TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION,
        TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION_ACKNOWLEDGE,
        TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION_CANCELLATION,

        GET_LOYALTY_REQUEST,
        GET_LOYALTY_ACKNOWLEDGE,
        GET_LOYALTY_CANCELLED,

        /**
         * The ERROR member is declared before REQUEST, so this family's ordinals do not follow the
         * request-first order used elsewhere; mappingArray mirrors it exactly.
         */
        GET_VZERO_TOKEN_ERROR,
        GET_VZERO_TOKEN_REQUEST,
        GET_VZERO_TOKEN_ACKNOWLEDGE,
        GET_VZERO_TOKEN_CANCELLED,

        ADD_VZERO_PAYMENT_METHOD_REQUEST,
        ADD_VZERO_PAYMENT_METHOD_ACKNOWLEDGE,

        /**
         * Here CANCEL is a prefix (CANCEL_REVERSE_GEOCODE), and that member sits between the
         * request and its acknowledgement.
         */
        REVERSE_GEOCODE,
        CANCEL_REVERSE_GEOCODE,
        REVERSE_GEOCODE_ACKNOWLEDGEMENT,
        REVERSE_GEOCODE_TIMEOUT,

        AUTOCOMPLETE,
        AUTOCOMPLETE_ACKNOWLEDGEMENT,

        GOOGLE_PLACE_LOOKUP,
        GOOGLE_PLACE_LOOKUP_ACKNOWLEDGEMENT,
        GOOGLE_PLACE_LOOKUP_TIMEOUT,

        /**
         * Holds the highest ordinal, so if mappingArray were one entry short anywhere above,
         * getAction for this constant would throw ArrayIndexOutOfBoundsException.
         */
        REQUEST_CYCLIC_BOOKING_EVENTS;

        /**
         * Java creates enum constants before running the remaining static initializers, so every
         * toString() call here sees a constructed constant. InternalMessages does not override
         * toString, so each entry is the constant's own name; for example mappingArray[2] is
         * SEND_PASSWORD_ACKNOWLEDGE. The array length must equal the number of constants, and each
         * index must hold the name of the constant with that ordinal.
         */
        static String[] mappingArray = {
                APPLICATION_STARTUP.toString(),

                SEND_PASSWORD_REQUEST.toString(),
                SEND_PASSWORD_ACKNOWLEDGE.toString(),
                SEND_PASSWORD_CANCELLED.toString(),
                SEND_PASSWORD_TIMEOUT.toString(),

                GET_CAB_X_OPERATOR_COVERAGE_REQUEST.toString(),
                GET_CAB_X_OPERATOR_COVERAGE_ACKNOWLEDGE.toString(),
                GET_CAB_X_OPERATOR_COVERAGE_CANCELLED.toString(),
                GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT.toString(),

                GET_ADDRESSES_BY_QUERY_REQUEST.toString(),
                GET_ADDRESSES_BY_QUERY_ACKNOWLEDGE.toString(),
                GET_ADDRESSES_BY_QUERY_CANCELLED.toString(),
                GET_ADDRESSES_BY_QUERY_TIMEOUT.toString(),


                GET_POPULAR_ADDRESSES_REQUEST.toString(),
                GET_POPULAR_ADDRESSES_ACKNOWLEDGE.toString(),
                GET_POPULAR_ADDRESSES_TIMEOUT.toString(),

                GET_NEAREST_ADDRESSES_REQUEST.toString(),
                GET_NEAREST_ADDRESSES_ACKNOWLEDGE.toString(),
                GET_NEAREST_ADDRESSES_CANCELLED.toString(),
                GET_NEAREST_ADDRESSES_TIMEOUT.toString(),

                NOTIFICATION_UPDATE_LAST_EVENT.toString(),

                FIREBASE_TOKEN_REQUEST.toString(),
                FIREBASE_TOKEN_ACKNOWLEDGE.toString(),

                REGISTER_FOR_NOTIFICATIONS_REQUEST.toString(),
                REGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE.toString(),
                REGISTER_FOR_NOTIFICATIONS_CANCELLED.toString(),
                REGISTER_FOR_NOTIFICATIONS_TIMEOUT.toString(),

                RATE_JOURNEY_REQUEST.toString(),
                RATE_JOURNEY_ACKNOWLEDGE.toString(),

                DELETE_PAYMENT_METHOD_REQUEST.toString(),
                DELETE_PAYMENT_METHOD_ACKNOWLEDGE.toString(),
                DELETE_PAYMENT_METHOD_CANCELLED.toString(),
                DELETE_PAYMENT_METHOD_ERROR.toString(),
                DELETE_PAYMENT_METHOD_TIMEOUT.toString(),

                SET_DEFAULT_PAYMENT_METHOD_REQUEST.toString(),
                SET_DEFAULT_PAYMENT_METHOD_ACKNOWLEDGE.toString(),
                SET_DEFAULT_PAYMENT_METHOD_CANCELLED.toString(),
                SET_DEFAULT_PAYMENT_METHOD_ERROR.toString(),
                SET_DEFAULT_PAYMENT_METHOD_TIMEOUT.toString(),

                SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_REQUEST.toString(),
                SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_ACKNOWLEDGE.toString(),
                SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_CANCELLED.toString(),
                SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_ERROR.toString(),

                UI_STATE_REQUEST.toString(),
                UI_STATE_ACKNOWLEDGE.toString(),

                REGISTER_REQUEST.toString(),
                REGISTER_ACKNOWLEDGE.toString(),
                REGISTER_CANCELLED.toString(),

                VALIDATE_PHONE_NUMBER_REQUEST.toString(),
                VALIDATE_PHONE_NUMBER_ACKNOWLEDGE.toString(),
                VALIDATE_PHONE_NUMBER_CANCELLED.toString(),

                VALIDATE_EMAIL_REQUEST.toString(),
                VALIDATE_EMAIL_ACKNOWLEDGE.toString(),
                VALIDATE_EMAIL_CANCELLED.toString(),

                LOGIN_REQUEST.toString(),
                LOGIN_REQUEST_ACKNOWLEDGE.toString(),
                LOGIN_REQUEST_CANCELLED.toString(),

                GET_APP_PREFERENCES_REQUEST.toString(),
                GET_APP_PREFERENCES_ACKNOWLEDGE.toString(),
                GET_APP_PREFERENCES_TIMEOUT.toString(),
                GET_APP_PREFERENCES_ALL_TIMEOUT.toString(),
                GET_APP_PREFERENCES_REFRESH_REQUEST_DELAYED.toString(),
                GET_APP_PREFERENCES_PROGRESS_UPDATE.toString(),

                CURRENT_LOCATION_ACKNOWLEDGE.toString(),

                CURRENT_ADDRESS_REQUEST.toString(),
                CURRENT_ADDRESS_ACKNOWLEDGE.toString(),
                CURRENT_ADDRESS_CANCELLED.toString(),

                GET_GOOGLE_ROUTE_REQUEST.toString(),
                GET_GOOGLE_ROUTE_ACKNOWLEDGEMENT.toString(),
                GET_GOOGLE_ROUTE_CANCELLED.toString(),

                GET_CAR_DETAILS_REQUEST.toString(),
                GET_CAR_DETAILS_ACKNOWLEDGEMENT.toString(),
                GET_CAR_DETAILS_CANCELLED.toString(),
                GET_CAR_DETAILS_ERROR.toString(),
                GET_CAR_DETAILS_TIMEOUT.toString(),

                GET_CAR_LOCATION_REQUEST.toString(),
                GET_CAR_LOCATION_ACKNOWLEDGEMENT.toString(),
                GET_CAR_LOCATION_CANCELLED.toString(),
                GET_CAR_LOCATION_TIMEOUT.toString(),


                GET_VEHICLE_MARKERS_REQUEST.toString(),
                GET_VEHICLE_MARKERS_ACKNOWLEDGE.toString(),
                GET_VEHICLE_MARKERS_CANCELLED.toString(),

                GET_BEST_OFFER_REQUEST.toString(),
                GET_BEST_OFFER_ACKNOWLEDGE.toString(),
                GET_BEST_OFFER_ERROR.toString(),

                GET_BEST_OFFER_CONFIRM.toString(),
                GET_BEST_OFFER_CONFIRM_ACKNOWLEDGE.toString(),
                GET_BEST_OFFER_CONFIRM_CANCELLED.toString(),
                GET_BEST_OFFER_CONFIRM_TIMEOUT.toString(),
                GET_BEST_OFFER_CONFIRM_ERROR.toString(),

                GET_PAYMENT_METHODS_REQUEST.toString(),
                GET_PAYMENT_METHODS_ACKNOWLEDGE.toString(),
                GET_PAYMENT_METHODS_CANCELLED.toString(),

                GET_RECENT_DESTINATION_ADDRESSES_REQUEST.toString(),
                GET_RECENT_DESTINATION_ADDRESSES_ACKNOWLEDGE.toString(),
                GET_RECENT_DESTINATION_ADDRESSES_CANCELLED.toString(),

                BOOKING_CANCELLATION_REQUEST.toString(),
                BOOKING_CANCELLATION_ACKNOWLEDGE.toString(),
                BOOKING_CANCELLATION_REQUEST_TIMEOUT.toString(),
                BOOKING_CANCELLATION_REQUEST_UI_TIMEOUT.toString(),

                BOOKING_PROCESS_CANCELLATION_REQUEST.toString(),
                BOOKING_PROCESS_CANCELLATION_ACKNOWLEDGEMENT.toString(),

                GET_APP_BOOKING_LIST_FOR_USER_REQUEST.toString(),
                GET_APP_BOOKING_LIST_FOR_USER_ACKNOWLEDGEMENT.toString(),
                GET_APP_BOOKING_LIST_FOR_USER_CANCELLED.toString(),

                GET_APP_EVENTS_FOR_USER_REQUEST.toString(),
                GET_APP_EVENTS_FOR_USER_ACKNOWLEDGEMENT.toString(),
                GET_APP_EVENTS_FOR_USER_CANCELLED.toString(),

                CYCLIC_REFRESH_EVENT_ACTION.toString(),
                CYCLIC_REFRESH_EVENT_START.toString(),

                HTTP_AUTHENTICATION_FAILURE.toString(),

                VALIDATE_ACCOUNT_REQUEST.toString(),
                VALIDATE_ACCOUNT_ACKNOWLEDGEMENT.toString(),
                VALIDATE_ACCOUNT_CANCELLED.toString(),

                SAVE_ACCOUNT_REQUEST.toString(),
                SAVE_ACCOUNT_ACKNOWLEDGEMENT.toString(),

                SAVE_PROFILE_REQUEST.toString(),
                SAVE_PROFILE_ACKNOWLEDGEMENT.toString(),
                SAVE_PROFILE_CANCELLED.toString(),


                CHANGE_PASSWORD_REQUEST.toString(),
                CHANGE_PASSWORD_ACKNOWLEDGEMENT.toString(),

                SAVE_CREDIT_CARD_REQUEST.toString(),
                SAVE_CREDIT_CARD_ACKNOWLEDGEMENT.toString(),

                GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_REQUEST.toString(),
                GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_ACKNOWLEDGE.toString(),
                GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_CANCELLED.toString(),

                GET_AIRLINES_REQUEST.toString(),
                GET_AIRLINES_ACKNOWLEDGE.toString(),
                GET_AIRLINES_CANCELLED.toString(),

                GET_BOOKING_RELEASE_REQUEST.toString(),
                GET_BOOKING_RELEASE_ACKNOWLEDGE.toString(),
                GET_BOOKING_RELEASE_CANCELLED.toString(),

                REFRESH_BOOKING_REQUEST.toString(),
                REFRESH_BOOKING_ACKNOWLEDGE.toString(),
                REFRESH_BOOKING_CANCELLED.toString(),

                CHECK_BOOKING_REQUEST.toString(),
                CHECK_BOOKING_ACKNOWLEDGE.toString(),
                CHECK_BOOKING_CANCELLED.toString(),
                CHECK_BOOKING_ERROR.toString(),

                UNREGISTER_FOR_NOTIFICATIONS_REQUEST.toString(),
                UNREGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE.toString(),
                UNREGISTER_FOR_NOTIFICATIONS_TIMEOUT.toString(),
                UNREGISTER_FOR_NOTIFICATIONS_CANCELLED.toString(),

                FIREBASE_TOKEN_UNREGISTER_REQUEST.toString(),
                FIREBASE_TOKEN_UNREGISTER_ACKNOWLEDGE.toString(),

                VALIDATE_EMAIL_ADDRESS.toString(),
                VALIDATE_EMAIL_ADDRESS_CANCELLATION.toString(),

                GET_LOYALTY_CARD_TRANSACTIONS.toString(),
                GET_LOYALTY_CARD_TRANSACTIONS_CANCELLATION.toString(),

                TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION.toString(),
                TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION_ACKNOWLEDGE.toString(),
                TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION_CANCELLATION.toString(),

                GET_LOYALTY_REQUEST.toString(),
                GET_LOYALTY_ACKNOWLEDGE.toString(),
                GET_LOYALTY_CANCELLED.toString(),

                GET_VZERO_TOKEN_ERROR.toString(),
                GET_VZERO_TOKEN_REQUEST.toString(),
                GET_VZERO_TOKEN_ACKNOWLEDGE.toString(),
                GET_VZERO_TOKEN_CANCELLED.toString(),

                ADD_VZERO_PAYMENT_METHOD_REQUEST.toString(),
                ADD_VZERO_PAYMENT_METHOD_ACKNOWLEDGE.toString(),

                REVERSE_GEOCODE.toString(),
                CANCEL_REVERSE_GEOCODE.toString(),
                REVERSE_GEOCODE_ACKNOWLEDGEMENT.toString(),
                REVERSE_GEOCODE_TIMEOUT.toString(),

                AUTOCOMPLETE.toString(),
                AUTOCOMPLETE_ACKNOWLEDGEMENT.toString(),

                GOOGLE_PLACE_LOOKUP.toString(),
                GOOGLE_PLACE_LOOKUP_ACKNOWLEDGEMENT.toString(),
                GOOGLE_PLACE_LOOKUP_TIMEOUT.toString(),

                REQUEST_CYCLIC_BOOKING_EVENTS.toString(),
        };

        /**
         * Looks the string up by ordinal instead of computing it. Example:
         * GET_CAB_X_OPERATOR_COVERAGE_REQUEST has ordinal 5, so the result is mappingArray[5], the
         * string GET_CAB_X_OPERATOR_COVERAGE_REQUEST. While the array matches the enum, the result
         * equals im.name(). If a constant were added to the enum but not to the array, each
         * constant from that point on would return the name of the one declared after it, and the
         * last would throw.
         */
        static public String getAction(InternalMessages im)
        {
            // A null argument throws NullPointerException at ordinal(); no bounds check is made
            // beyond the array's own.
            return mappingArray[im.ordinal()];
        }
    }
}
