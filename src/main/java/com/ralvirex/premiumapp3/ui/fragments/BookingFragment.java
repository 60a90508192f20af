/*
 * Runs the taxi booking screen: it collects pickup, destination, pickup time, payment method,
 * driver note and promotion code, asks the server for a price quote whenever one of these changes,
 * and then places the booking. Its state lives in fields that bus event handlers update, and each
 * handler then calls searchOffers or updateUI to redraw the quote and payment rows. Placing a
 * booking goes from the button through handlePlaceBookingPressed and placeBooking, which may show
 * a loyalty or security-check dialog first, to doPlaceBooking. The no-cars child screen is shown
 * at that point and a 45-second timeout starts. A confirm, error, retry or timeout event ends the
 * wait. UI changes that must wait until the fragment is resumed are queued in mUIState and applied
 * on the next updateUI call.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.content.res.Resources;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_DESTINATION_ADDRESS;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_AVERAGE_ETA;
import com.ralvirex.premiumapp3.events.EVENT_GET_VZERO_DEVICE_DATA;
import com.ralvirex.premiumapp3.events.EVENT_HIDE_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.events.EVENT_MAP_NEW_LOCATION_FOCUS_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHOD_SELECTED;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_DATE;
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_AFTER_3D_SECURE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_VEHICLE_MARKER;
import com.ralvirex.premiumapp3.events.EVENT_UI_DRIVER_NOTE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_ROUTE;
import com.ralvirex.premiumapp3.events.EVENT_UI_NO_CARS_AVAILABLE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_PROMOTION_CODE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_MARKERS_AVAILABLE;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;
import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp3Content;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.fragments.CustomMessageDialogFragment.DIALOG_PURPOSE;
import com.ralvirex.premiumapp3.ui.fragments.CustomMessageDialogFragment.DIALOG_STYLE;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethodFragment.PaymentListPageSource;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.ralvirex.premiumapp3.utils.Utility.CreditCardSecurityType;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Strings;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

@InjectLayout(R.layout.booking_screen)
public class BookingFragment extends BaseFragment
        implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String FRAGMENT_TAG                                             = BookingFragment.class.getSimpleName();
    private static final String PICKUP_ADDRESS                                           = "PICKUP_ADDRESS";
    private static final String DESTINATION_ADDRESS_KEY                                  = "DESTINATION_ADDRESS_KEY";
    private static final String VEHICLE_SPECIFICATION                                    = "VEHICLE_SPECIFICATION";
    private static final String AVERAGE_ETA_DETAILS                                      = "AVERAGE_ETA_DETAILS";
    private static final String FLIGHT_DETAILS                                           = "FLIGHT_DETAILS";
    private static final String PAYMENT_METHOD_KEY                                       = "PAYMENT_METHOD_KEY";
    private static final String PUBLISHED_ETA                                            = "PUBLISHED_ETA";
    private static final String QUOTE_KEY                                                = "QUOTE_KEY";
    /**
     * Pickups fewer than this many minutes from now, in either direction, count as immediate (Now
     * or ASAP) in getBookingTypeOrdinal; anything further out gets no immediate flag.
     */
    private final static int    NOW_ASAP_OFFSET_TIME                                     = 4;
    /**
     * The what code of the delayed Handler message that ends a booking attempt that is taking too
     * long.
     */
    private static final int    BOOKING_PROCESS_TIMEOUT                                  = 99;
    /**
     * 45 * 1000 = 45000 ms from placing or retrying a booking until mHandler gives up on it.
     */
    private static final int    HOW_LONG_SHOULD_USER_WAIT_BEFORE_GIVING_UP_ON_BOOKING_PROCESS_MS
                                                                                         = 45 * 1000;
    private static final int    ANIMATION_DURATION_MS                                    = 300;
    private static final String ANSWERS_BOOKING_PRICE                                    = "CAB_BOOKING";
    private static final String ANSWERS_BOOKING_TYPE                                     = "BOOKING_TYPE";
    private static final String ANSWERS_HAS_DESTINATION                                  = "HAS_DESTINATION";
    private static final String PLACE_BOOKING_EVENT                                      = "Booking placed";
    /**
     * Marks mEta before any average ETA event has arrived; the value is still passed to the
     * no-cars screen as "eta" in that case.
     */
    private static final int    ETA_DEFAULT_INITIALISED                                  = -1;
    /**
     * A failed quote response carrying this failure code shows the invalid loyalty card message
     * instead of the server's own reason.
     */
    private static final String LOYALTY_CARD_DOES_NOT_EXIST_CODE                         = "70";
    /**
     * 30 * 60 * 1000 = 1800000 ms, the shortest lead time allowed for a national pickup date.
     */
    private static final int    THIRTY_MINUTES_IN_MS                                     = 30 * 60 * 1000;
    /**
     * These are static, so they outlive any one instance. This class sets the destination state
     * back to NONE on back and after a confirmed booking, clears the edited flag after a
     * confirmation, and reports all three in the confirmation analytics event.
     */
    public static        LOCATION_STATE bookingPickupState                               = LOCATION_STATE.DEVICE;
    public static        LOCATION_STATE bookingDestinationState                          = LOCATION_STATE.NONE;
    public static         boolean isBookingPickupEdited = false;

    @BindString(R.string.booking_screen_title)
    public String SCREEN_TITLE;

    @BindString(R.string.booking_screen_flight_pickup_dialogue_title)
    public String FLIGHT_BOOKING_DIALOGUE_TITLE;

    @BindString(R.string.booking_screen_unable_to_change_arrival_time)
    String CANNOT_CHANGE_TIME;

    @BindString(R.string.booking_screen_invalid_payment)
    String INVALID;

    @BindString(R.string.booking_screen_cash)
    public String CASH;

    @BindString(R.string.booking_screen_quote_postfix_text_estimated)
    public String QUOTE_POSTFIX_TEXT_ESTIMATED;

    @BindString(R.string.booking_screen_quote_postfix_text_fixed)
    public String QUOTE_POSTFIX_TEXT_FIXED;

    @BindString(R.string.booking_screen_destination_text_default)
    public String DESTINATION_DEFAULT_TEXT;

    @BindString(R.string.nocarsavailable_screen_no_cars_available)
    public String NO_CARS_AVAILABLE;

    public  String              mQuoteCurrency;
    /**
     * The quote also acts as a display state: 0 hides the price, -1 shows the pulsing
     * "calculating" text while a quote-only request is in flight, and a positive value is a price
     * in mQuoteCurrency. It survives configuration changes through the saved state.
     */
    public  double              mQuote;
    /**
     * Taken from each successful quote response; ESTIMATED selects the estimated postfix text and
     * any other value selects the fixed one.
     */
    public  SearchBestOfferPapp3Content.PricingMethod mPricingMethod;
    @BindView(R.id.txtPickupDate)
    public  CustomTextView      mTxtPickupDate;
    @BindView(R.id.txtPickupAddress)
    public  TextView            mTxtPickupAddress;
    @BindView(R.id.txtAddDestination)
    public  CustomTextView      mTxtDestinationAddress;
    @BindView(R.id.promotionsTextView)
    public  CustomTextView      mTxtPromotions;
    @BindView(R.id.booking_screen)
    public  View                mBookingScreenView;
    @BindView(R.id.booking_screen_top_frame)
    public  View                mBookingScreenTopFrame;
    @BindView(R.id.booking_screen_bottom_frame)
    public  View                mBookingScreenBottomFrame;
    @BindView(R.id.booking_screen_footer)
    public  View                mBookingScreenFooter;
    @BindView(R.id.txtQuote)
    public  CustomTextView      mQuoteTextView;
    @BindView(R.id.txtGratuity)
    public  CustomTextView      mGratuityTextView;
    @BindView(R.id.txtCardDescription)
    public  TextView            mTxtCardDescription;
    @BindView(R.id.txtCardType)
    public  CustomTextView      mTxtCardType;
    @BindView(R.id.txtCardType2)
    public  CustomTextView      mTxtCardType2;
    @BindView(R.id.imgCardType)
    public  ImageView           mImgCardType;
    @BindView(R.id.row_icon_web_font)
    public  CustomTextView      mIconWebFontCardType;
    @BindView(R.id.card1Layout)
    public  View                mCard1Layout;
    @BindView(R.id.card2Layout)
    public  View                mCard2Layout;
    @BindView(R.id.row_icon_material_font)
    public  CustomTextView      mIconMaterialCardType;
    @BindView(R.id.imgPlane)
    public  CustomTextView      mIcoPlane;
    @BindView(R.id.bttSelectPaymentMethod)
    public  CustomButton        mBttCard;
    @BindView(R.id.bttAddButtonIcon)
    public  CustomButton        mBttCard2;
    @BindView(R.id.bttPlaceBooking)
    public  CustomButton        mBtnPlaceBooking;
    @BindView(R.id.bttPromotions)
    public  CustomButton        mBtnPromotions;
    /**
     * The confirmed booking from the last confirm event. It is held here so updateUI can pass it
     * to the confirmation screen once the fragment is resumed.
     */
    private BookingContent      mAppBestOfferConfirmPayload    = null;
    /**
     * True only between onViewCreated finishing and onDestroyView; updatePaymentDetails checks it
     * so it never touches views that are not yet bound.
     */
    private boolean             onViewCreated                  = false;
    private Calendar            mPickupDate;
    private Address             mDestinationAddress;
    private int                 mVehicleSpecification;
    private ETADetails          mAverageETADetails;
    private FlightDetails       mFlightDetails;
    private Address             mPickupAddress;
    private NoCarsAvailableFragment mNoCarsAvailableFragment;
    private String              mDriverNote;
    private String              mPromotionCode;
    private GetPaymentMethodsContent              mPaymentMethod;
    /**
     * The average vehicle ETA from the latest EVENT_GET_VEHICLE_AVERAGE_ETA, passed to the no-cars
     * screen under "eta".
     */
    private int                 mEta                       = ETA_DEFAULT_INITIALISED;
    /**
     * The last security check used to place a booking, kept so that a retry from the no-cars
     * screen resends the same value.
     */
    private String              mSecurityCheck             = "";
    /**
     * The latest vehicle marker event; it supplies route_eta and the average ETA that
     * getPublishedETA compares against.
     */
    private EVENT_VEHICLE_MARKERS_AVAILABLE markers         = null;
    /**
     * Device data from the activity's collection request, sent with every offer request; it stays
     * null until that event arrives.
     */
    private String              mVZeroDeviceData           = null;
    /**
     * Whether the loyalty balance pays for this booking. It is set to false each time the
     * place-booking button is pressed, on back and when the security dialog is cancelled, and set
     * to true only by the loyalty dialog's confirm button.
     */
    private boolean             useLoyalty                 = false;
    private boolean             isNationalBooking          = false;
    /**
     * The latest full payment methods result, kept so the current method can be picked again for a
     * national or local booking.
     */
    private GetPaymentMethodsResult paymentMethods         = null;
    /**
     * Route ETA copied from the vehicle markers. At 0 or above, an immediate non-prebook booking
     * is typed Now; a negative value makes it ASAP.
     */
    private long                route_eta                  = 0;
    /**
     * True when the Now flag was set on the last offer request; it is used only to label the time
     * type in the confirmation analytics.
     */
    private boolean             isInstantDispatch;
    /**
     * The loyalty card balance, stored only when it is positive; the loyalty prompt appears only
     * if it covers the whole quote.
     */
    private double              mLoyaltyBalance     = 0;
    /**
     * Set by handleBookingListResponse after a positive balance is seen. It is false whenever an
     * upcoming booking already uses loyalty or the balance is not positive.
     */
    private boolean             mShouldShowLoyaltyPopUp    = false;

    /**
     * A deferred UI action. Handlers set it and then call updateUI, which performs it only while
     * the fragment is resumed; otherwise it waits for the updateUI call in onResume.
     */
    UI_STATE    mUIState = UI_STATE.NORMAL;
    /**
     * Filled in from the user's booking list and reported in the confirmation analytics event;
     * neither affects the booking itself.
     */
    private          boolean       bookingCurrentExists  = false;
    private          boolean       bookingUpcomingExist  = false;

    /**
     * NORMAL does nothing; REMOVE_CHILD_FRAGMENT takes away the no-cars screen; HANDLE_NEXT_SCREEN
     * moves to booking confirmation and also removes the no-cars screen.
     */
    private enum UI_STATE {
        NORMAL,
        REMOVE_CHILD_FRAGMENT,
        HANDLE_NEXT_SCREEN
    }

    /**
     * Fires the booking timeout on the looper it was created on. The deferred state goes through
     * updateUI, so the no-cars screen is removed now if the fragment is resumed, or later if it is
     * not. The timeout request and the progress dismissal happen at once in either case.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == BOOKING_PROCESS_TIMEOUT) {
                mUIState = UI_STATE.REMOVE_CHILD_FRAGMENT;
                updateUI();
                timeoutBookingProcess();
            }
        }
    };

    /**
     * Builds the fragment with its pickup, vehicle, ETA, published ETA and flight arguments and
     * hands it to the presentation controller. Both addresses are logged, but the destination is
     * not stored in the arguments, so the screen always starts with no destination; one arrives
     * only through saved state or EVENT_DESTINATION_ADDRESS.
     */
    public static void show(PresentationController presentationController,
                            Address pickupAddress,
                            Address destinationAddress,
                            int vehicleSpecification,
                            ETADetails averageETADetails,
                            int publishedETA,
                            FlightDetails flightDetails) {
        Debug.info("pickup BaseAddress: " + pickupAddress + " Destination address first line: " + destinationAddress);

        BookingFragment pickupFragment = new BookingFragment();
        // The capacity of 5 matches the five values put below.
        Bundle arguments = new Bundle(5);
        arguments.putParcelable(PICKUP_ADDRESS, pickupAddress);
        arguments.putInt(VEHICLE_SPECIFICATION, vehicleSpecification);
        arguments.putParcelable(AVERAGE_ETA_DETAILS, averageETADetails);
        arguments.putInt(PUBLISHED_ETA, publishedETA);
        arguments.putParcelable(FLIGHT_DETAILS, flightDetails);
        pickupFragment.setArguments(arguments);

        presentationController.showFragment(pickupFragment);
    }

    /**
     * Removes whichever no-cars fragment is current; this runs for every REMOVE_CHILD_FRAGMENT or
     * HANDLE_NEXT_SCREEN state and after 3-D Secure.
     */
    private void removeChildFragment() {
        getChildFragmentManager()
                .beginTransaction()
                .remove(mNoCarsAvailableFragment)
                .commit();
    }

    /**
     * Copies the base parameters, adds the current average ETA and, if a pickup date has been
     * chosen, a prebook flag. It then adds a new no-cars fragment into the noCarsAvailable
     * container and keeps a reference so it can be removed later.
     */
    private void presentNoCarsAvailableScreen() {
        Bundle parameters = new Bundle(getParameters());
        parameters.putInt("eta", mEta);
        if(mPickupDate != null) {
            parameters.putBoolean("prebook", true);
        }

        mNoCarsAvailableFragment = new NoCarsAvailableFragment();
        mNoCarsAvailableFragment.setArguments(parameters);

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.noCarsAvailable, mNoCarsAvailableFragment)
                .commit();
    }

    /**
     * Each navigation button first animates the booking panels away while leaving the route on the
     * map, and opens the next screen only when that animation ends.
     */
    @OnClick({R.id.bttAddButtonIcon, R.id.bttNotesButton, R.id.bttPickupDate, R.id.bttPlaceBooking, R.id.bttPromotions, R.id.bttSelectPaymentMethod})
    public void onClickHandler(View v) {
        switch (v.getId()) {
            case R.id.bttAddButtonIcon:
                animateAwayKeepingRoute(STARTED_VIA.OTHER, new START_METHOD() {
                    @Override
                    public void start() {
                        mPresentationController.showAddDestinationScreen(mPickupAddress);
                    }
                });
                break;
            case R.id.bttNotesButton:
                animateAwayKeepingRoute(STARTED_VIA.OTHER, new START_METHOD() {
                    @Override
                    public void start() {
                        mPresentationController.showDriverNotesScreen(mDriverNote);
                    }
                });
                break;
            case R.id.bttPlaceBooking:
                handlePlaceBookingPressed();
                break;
            case R.id.bttPickupDate:
                //If a flight date is set we don't want the user to be able to change the pickup date
                if (mFlightDetails == null) {
                    animateAwayKeepingRoute(STARTED_VIA.OTHER, new START_METHOD() {
                        @Override
                        public void start() {
                            // Passes !isNationalBooking to the date picker alongside the current
                            // pickup date.
                            mPresentationController.showSelectPickupDate(mPickupDate, !isNationalBooking);
                        }
                    });
                } else {
                    new EVENT_UI_SHOW_MESSAGE_DIALOG(
                            R.string.booking_screen_flight_pickup_dialogue_title,
                            R.string.booking_screen_unable_to_change_arrival_time,
                            R.string.booking_screen_dialogue_ok,
                            DIALOG_PURPOSE.INFORMATION
                    );
                }
                break;
            case R.id.bttSelectPaymentMethod:
                    animateAwayKeepingRoute(STARTED_VIA.OTHER, new START_METHOD() {
                        @Override
                        public void start() {
                            mPresentationController.showSelectPaymentMethod(true, isNationalBooking, PaymentListPageSource.BOOKING);
                        }
                    });
                break;
            case R.id.bttPromotions:
                // The loyalty setting takes priority: the loyalty screen opens even for national
                // bookings. Promotions are blocked only when loyalty is off and the booking is
                // national.
                if (Prefs.getInstance(getContext()).useLoyalty()) {
                    animateAwayKeepingRoute(STARTED_VIA.OTHER, new START_METHOD() {
                        @Override
                        public void start() {
                            mPresentationController.showLoyaltyScreen();
                        }
                    });
                }
                else if (isNationalBooking) {
                    new EVENT_UI_SHOW_MESSAGE_DIALOG(
                            R.string.booking_details_screen_title,
                            R.string.booking_screen_promotions_unavailable_message,
                            R.string.booking_screen_dialogue_box_close,
                            DIALOG_PURPOSE.INFORMATION
                    );
                }
                else {
                    animateAwayKeepingRoute(STARTED_VIA.OTHER, new START_METHOD() {
                        @Override
                        public void start() {
                            mPresentationController.showPromotionsScreen(mPromotionCode);
                        }
                    });
                }
        }
    }

    /**
     * Asks whether to spend loyalty points only when loyalty is enabled, a payment method is set,
     * the pop-up is allowed, the booking is local and the balance covers a positive quote. For
     * example, a quote of 20 with a balance of 25 asks, but a balance of 15 does not. Both answers
     * go on to place the booking; only "yes" sets useLoyalty.
     */
    private void handlePlaceBookingPressed() {
        useLoyalty = false;
        if (Prefs.getInstance(getContext()).useLoyalty()
                && mPaymentMethod != null && mShouldShowLoyaltyPopUp && !isNationalBooking
                && mQuote > 0 && mLoyaltyBalance >= mQuote) {
            new EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.loyalty_apply_title
                    , mPaymentMethod
                            .isCardPaymentType() ? R.string.loyalty_apply_message_card :
                            R.string.loyalty_apply_message_cash
                    , R.string.yes
                    , R.string.no
                    , DIALOG_STYLE.TWO_BUTTON
                    , DIALOG_PURPOSE.INFORMATION
                    , (byte) 0
                    , 0
                    , 0
                    , -1
                    , new CustomMessageDialogFragment.OnConfirmListener() {
                        @Override
                        public void onConfirm(String text) {
                            useLoyalty = true;
                            placeBooking("");
                        }
                    }, new CustomMessageDialogFragment.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            placeBooking("");
                        }
                    }
            );
        } else {
            placeBooking("");
        }
    }

    /**
     * Checks in order: payment method, required destination, then the security check. Only the
     * third branch places the booking. When a credit card needs a CV2 or password and none has
     * been given, it shows an input dialog whose confirm button calls this method again with the
     * entered text, which then passes the third branch.
     */
    public void placeBooking(final String security_check) {
        boolean isCreditCardSelected = false;
        if (mPaymentMethod != null) {
            isCreditCardSelected = mPaymentMethod.getPaymentType() == PaymentMethod.PaymentType.CREDIT_CARD;
        }

        // A missing destination blocks the booking for national bookings, when settings force a
        // destination, or when a credit card is selected and settings force a destination for card
        // payments.
        final boolean destinationIsRequired = ((mDestinationAddress == null) && (isNationalBooking
                || Settings.getInstance().isForceDestination()
                || (isCreditCardSelected && Settings.getInstance().isForceDestinationForCreditCard())));
        final CreditCardSecurityType creditCardSecurityCheck = Settings.getInstance().getTranslatedSettings()
                .getCreditCardSecurityCheck();
        // Cleared first so a validation failure or an open dialog never leaves an old security
        // value for a later retry.
        mSecurityCheck = "";
        if(mPaymentMethod == null || mPaymentMethod.getPaymentType() == PaymentMethod.PaymentType.INVALID) {
            // No payment method chosen
            new EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.booking_details_screen_title
                    , R.string.booking_screen_invalid_payment
                    , R.string.booking_screen_dialogue_box_close
                    , DIALOG_PURPOSE.WARNING
            );
        }
        else if(destinationIsRequired) {
            // Destination required, prompt to enter it now
            new EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.booking_screen_destination_required_title
                    , R.string.booking_screen_destination_required_subtitle
                    , R.string.booking_screen_dialogue_box_close
                    , DIALOG_PURPOSE.INFORMATION
            );
        }
        else if (!isCreditCardSelected || creditCardSecurityCheck == CreditCardSecurityType.None || !Strings.isNullOrEmpty(security_check)) {
            // Places the booking, shows the no-cars screen as the waiting view, and starts the
            // 45-second timeout, in that order.
            mSecurityCheck = security_check;
            doPlaceBooking(mSecurityCheck, false, false);
            presentNoCarsAvailableScreen();
            resetUITimer();
        } else {
            int dialogTitle;
            if (creditCardSecurityCheck == CreditCardSecurityType.CV2) {
                dialogTitle = R.string.booking_screen_enter_cv2_title;
            } else {
                dialogTitle = R.string.booking_screen_enter_password_title;
            }

            // For CV2 both limits equal the card's CV2 length, so the dialog needs exactly that
            // many characters. For a password both are 0, and the confirm check then accepts any
            // non-empty text.
            int securityCheckLength = GetPaymentMethods.getCV2Length(mPaymentMethod);
            final int minLength = creditCardSecurityCheck == CreditCardSecurityType.CV2 ? securityCheckLength : 0;
            final int maxLength = creditCardSecurityCheck == CreditCardSecurityType.CV2 ? securityCheckLength : 0;
            @StringRes int hintText = creditCardSecurityCheck == CreditCardSecurityType.CV2 ? R.string.booking_screen_enter_cv2_hint : R.string.booking_screen_enter_password_hint;
            final byte flags = (byte) (3 | 4);

            int dialogMessage;
            if (creditCardSecurityCheck == CreditCardSecurityType.CV2) {
                // A four-character CV2 selects a separate message resource; any other length uses
                // the standard CV2 message.
                dialogMessage = securityCheckLength == 4 ? R.string.dialog_cv2_message_amex : R.string.dialog_cv2_message;
            } else {
                dialogMessage = R.string.dialog_password_message;
            }

            new EVENT_UI_SHOW_MESSAGE_DIALOG(
                    dialogTitle
                    , dialogMessage
                    , R.string.booking_screen_dialogue_ok
                    , R.string.booking_screen_dialogue_cancel
                    , DIALOG_STYLE.TWO_BUTTON
                    , DIALOG_PURPOSE.QUESTION
                    , flags
                    , minLength
                    , maxLength
                    , hintText
                    , new CustomMessageDialogFragment.OnConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    // The length is checked again here, so text of the wrong CV2 length, or empty
                    // text, is ignored without a message.
                    if ((minLength == 0 || text.length() == minLength) && text.length() > 0) {
                        if (creditCardSecurityCheck == CreditCardSecurityType.PASSWORD) {
                            // The password branch hashes the entered text with MD5 and compares it
                            // to the auto-login password stored in Prefs. Only a match places the
                            // booking; a mismatch shows a toast and nothing more.
                            String p = Prefs.getInstance(ApplicationInstance.getContext()).getAutoLoginPassword();
                            String hashed = Utility.getMD5String(text);
                            if (p.equals(hashed)) {
                                placeBooking(text);
                            }else{
                                Toast.makeText(getContext(), R.string.invalid_password, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            placeBooking(text);
                        }
                    }
                }
            }, new CustomMessageDialogFragment.OnCancelListener() {
                @Override
                public void onCancel() {
                    useLoyalty = false;
                }
            });
        }

    }

    /**
     * Sends either a full booking or, with getQuoteOnly, a quote request. The payment method must
     * be non-null, because the gratuity check reads it. A national app booking that would be ASAP
     * but not Now is refused with a dialog, and its quote and no-cars screen are cleared, so no
     * request is sent. A full booking also logs its type to an Answers custom event.
     */
    public void doPlaceBooking(String security_check, boolean isPreBook, boolean getQuoteOnly) {
        int bookingTypeOrdinal = getBookingTypeOrdinal(isPreBook);
        // The booking type is a set of flags made by ORing BookingType ordinals; each test here
        // masks one ordinal out of that set.
        if (Settings.getInstance().getTranslatedSettings().isNationalApp()
                && isNationalBooking
                && (bookingTypeOrdinal & GetSearchBestOfferPapp3.BookingType.ASAP.ordinal()) != 0
                && (bookingTypeOrdinal & GetSearchBestOfferPapp3.BookingType.Now.ordinal()) == 0 ) {
            new EVENT_UI_SHOW_MESSAGE_DIALOG(
                    R.string.nocarsavailable_screen_no_cars
                    , R.string.nocarsavailable_national_zone
                    , R.string.booking_screen_dialogue_box_close
                    , DIALOG_PURPOSE.INFORMATION
            );
            mQuote = 0.0;
            if (mNoCarsAvailableFragment != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(mNoCarsAvailableFragment)
                        .commit();
                mNoCarsAvailableFragment = null;
            }
            updateUI();
        } else {
            if (!getQuoteOnly) {
                boolean findPreBookOnly = true;

                boolean firstFlag = true;
                final String separator = " | ";

                // Builds the analytics label from the set flags, joined by " | ". For example, Now
                // plus National gives "Now | National", and National alone gives "National |
                // Pre-book", because Pre-book is appended whenever neither Now nor ASAP is set.
                StringBuilder sb = new StringBuilder();

                if ( ( bookingTypeOrdinal & GetSearchBestOfferPapp3.BookingType.Now.ordinal() ) != 0 ) {
                    sb.append("Now");
                    firstFlag = false;
                    findPreBookOnly = false;
                }

                if ( ( bookingTypeOrdinal & GetSearchBestOfferPapp3.BookingType.ASAP.ordinal() ) != 0 ) {
                    if ( !firstFlag ) {
                        sb.append(separator);
                    }
                    sb.append("ASAP");
                    firstFlag = false;
                    findPreBookOnly = false;
                }

                if ( ( bookingTypeOrdinal & GetSearchBestOfferPapp3.BookingType.National.ordinal() ) != 0 ) {
                    if ( !firstFlag ) {
                        sb.append(separator);
                    }
                    sb.append("National");
                    firstFlag = false;
                }

                if ( findPreBookOnly ) {
                    if ( !firstFlag ) {
                        sb.append(separator);
                    }
                    sb.append("Pre-book");
                }

                Answers.getInstance().logCustom(
                        new CustomEvent(PLACE_BOOKING_EVENT)
                                .putCustomAttribute(ANSWERS_BOOKING_TYPE, sb.toString())
                                .putCustomAttribute(ANSWERS_HAS_DESTINATION, mDestinationAddress != null ? "TRUE" : "FALSE")
                );
            } else {
                // This is to make the UI say "Loading"
                mQuote = -1;
                updateUI();
            }

            // True only when every bit of the Now ordinal is present in the flags.
            isInstantDispatch = (bookingTypeOrdinal & GetSearchBestOfferPapp3.BookingType.Now.ordinal())
                    == GetSearchBestOfferPapp3.BookingType.Now.ordinal();
            // The flag set is turned into one BookingType by getBookingType. A gratuity setting is
            // sent only when gratuity is enabled and a card payment is selected; otherwise
            // GRATUITY_SETTING_NONE is sent.
            ServiceAPI.sendGetBestOfferRequest(mPickupAddress, mDestinationAddress, getPickupAddressFirstlineAsString(), mPickupDate, getBookingType(bookingTypeOrdinal), mDriverNote, mPromotionCode, mPaymentMethod, mVehicleSpecification, mAverageETADetails, getPublishedETA(), (int) route_eta, security_check, mFlightDetails, useLoyalty, mVZeroDeviceData, getQuoteOnly, shouldGratuityApplyToBooking() ? Prefs.getInstance(getContext()).getGratuitySetting() : AppGlobals.GratuitySetting.GRATUITY_SETTING_NONE);
        }
    }

    /**
     * Returns the smaller of route_eta and the markers' average ETA, or route_eta alone when there
     * are no markers. For example, a route ETA of 12 and an average of 8 returns 8.
     */
    public int getPublishedETA(){
        int ETAUpdateInterval = (int)route_eta;
        if(markers != null && markers.getVehicleSpecificationList() != null && markers.getVehicleSpecificationList().getAverageETA() < (int)route_eta) {
            ETAUpdateInterval =  markers.getVehicleSpecificationList().getAverageETA();
        }
        return  ETAUpdateInterval;
    }

    /**
     * ORs together an immediate flag and, for national bookings, the National flag. An immediate
     * pickup is Now when route_eta is not negative and this is not a prebook retry, and ASAP
     * otherwise. A pickup 4 or more minutes away gets no immediate flag. A null pickup date
     * measures as 0 minutes, so it counts as immediate.
     */
    private int getBookingTypeOrdinal(boolean preBook) {
        final int timeOffsetInMinutes = getTimeOffsetInMinutes(mPickupDate);

        int bookingTypeOrdinal = 0;

        if (timeOffsetInMinutes < NOW_ASAP_OFFSET_TIME) {

            bookingTypeOrdinal |= (route_eta >= 0 && !preBook ? GetSearchBestOfferPapp3.BookingType.Now : GetSearchBestOfferPapp3.BookingType.ASAP).ordinal();

        }

        if (isNationalBooking) {
            bookingTypeOrdinal |= GetSearchBestOfferPapp3.BookingType.National.ordinal();
        }

        Debug.info(String.format(Locale.ENGLISH, "BOOKING_TYPE: %d", bookingTypeOrdinal));

        return bookingTypeOrdinal;
    }

    /**
     * Tells the service layer the attempt timed out and dismisses the progress screen. Callers
     * remove the no-cars screen themselves.
     */
    public void timeoutBookingProcess() {
        ServiceAPI.sendUIBookingProcessTimeoutRequest();
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Debug.info();

        // Only the destination, payment method and quote are saved; everything else is rebuilt
        // from the arguments or from later events.
        outState.putParcelable(DESTINATION_ADDRESS_KEY, mDestinationAddress);
        outState.putParcelable(PAYMENT_METHOD_KEY, mPaymentMethod);
        outState.putDouble(QUOTE_KEY, mQuote);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(DESTINATION_ADDRESS_KEY)) {
                mDestinationAddress = savedInstanceState.getParcelable(DESTINATION_ADDRESS_KEY);
            }
            if (savedInstanceState.containsKey(PAYMENT_METHOD_KEY)) {
                mPaymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD_KEY);
            }
            if (savedInstanceState.containsKey(QUOTE_KEY)) {
                mQuote = savedInstanceState.getDouble(QUOTE_KEY);
            }
        }

        // The arguments must have been set by show, because they are read here without a null
        // check. The pickup date always starts as null here, and a flight sets it again in
        // onViewCreated.
        Bundle arguments = getArguments();
        mPickupAddress = arguments.getParcelable(PICKUP_ADDRESS);
        mVehicleSpecification = arguments.getInt(VEHICLE_SPECIFICATION);
        mAverageETADetails = arguments.getParcelable(AVERAGE_ETA_DETAILS);
        mFlightDetails = arguments.getParcelable(FLIGHT_DETAILS);
        mPickupDate = null;

        // Whether the pickup lies outside the local zone decides the national flag, and this flag
        // steers payment method choice, booking type, quote price and which dialogs appear.
        isNationalBooking = !isPickupInLocalZone();
        if (paymentMethods != null && isNationalBooking) {
            updateAvailablePaymentMethods(paymentMethods);
            Debug.info(String.format("PaymentMethods: OnCreate; Selected: %s", mPaymentMethod.getPaymentType()));
        }

        String text = String.format("isNationalBooking = %s", isNationalBooking);
        Debug.warn(text);
    }

    /**
     * Needs mPickupAddress to be set, because its latitude and longitude are read directly.
     */
    private boolean isPickupInLocalZone() {
        return LocationClient.getInstance().isInLocalZone(
                new LatLng(mPickupAddress.getLatitude(), mPickupAddress.getLongitude())
        );
    }

    @Override
    public void onResume() {
        Debug.info();
        super.onResume();
        // Starts the loyalty chain: a positive balance in the reply makes
        // handleRetrieveLoyaltyBalance request the booking list, and that response decides whether
        // the loyalty prompt may appear.
        ServiceAPI.getLoyaltyCardTransactions(new Date(), 0, 0);

        //If the user has come from search destination screen then we will have the destination address
        if (mDestinationAddress == null) {
            new EVENT_SHOW_VEHICLE_MARKER(false);
        }

        // Also applies any mUIState action that was deferred while the fragment was not resumed.
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        new EVENT_HIDE_VEHICLE_MARKER(false);
    }

    @Override
    public void onDestroy() {
        Debug.info();
        // Removes pending timeout messages so the timeout cannot run after the fragment is
        // destroyed.
        new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void animateIn() {
        Debug.info();
        View myview = mBookingScreenView;
        if (myview != null) {
            AnimatorBuilder animatorBuilder = new AnimatorBuilder();
            animatorBuilder.with(myview)
                    .animateIn(ANIMATION_DURATION_MS, mBookingScreenTopFrame, mBookingScreenBottomFrame)
                    .perform();
        }

    }

    /**
     * Animates the top and bottom frames out. When the bottom animation ends it runs startMethod,
     * but only for STARTED_VIA.OTHER, so the back-button path may pass null. It then pops this
     * fragment if the controller is set to manual popping. Hiding the route happens at once,
     * before the animation starts.
     */
    private void animateAway(final STARTED_VIA via, final START_METHOD startMethod, final boolean hide_route) {
        Debug.info();
        if (hide_route) {
            new EVENT_UI_HIDE_ROUTE();
        }
        AnimatorBuilder animatorBuilder = new AnimatorBuilder();
        animatorBuilder.with(mBookingScreenView)
                .animateAway(ANIMATION_DURATION_MS, mBookingScreenTopFrame, mBookingScreenBottomFrame)
                .setBottomAnimatorListener(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Debug.info();
                        if (via == STARTED_VIA.OTHER) {
                            startMethod.start();
                        }
                        if (mPresentationController.isManualPopBackStack()) {
                            mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                        }
                    }
                }).perform();
    }

    private void animateAwayKeepingRoute(final STARTED_VIA via, final START_METHOD startMethod) {
        animateAway(via, startMethod, false);
    }

    /**
     * If no progress screen is showing, a visible fragment pops itself through the animation with
     * the route hidden. During a booking wait, back instead cancels the timer, sends the timeout
     * and dismisses the progress screen, and the fragment stays on screen.
     */
    @Override
    public void onBackKeyPressed() {
        Debug.info();
        bookingDestinationState = LOCATION_STATE.NONE;
        if (mPresentationController.getProgressWaitingScreenStatus() == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS) {
            if (isVisible()) {
                mPresentationController.setManualPopBackStack();
                animateAway(STARTED_VIA.STARTED_VIA_BACKBUTTON, null, true /*hide route*/);
            }
        } else {
            mHandler.removeCallbacksAndMessages(null);
            timeoutBookingProcess();
            mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
            mPresentationController.setManualPopBackStack();
        }
        useLoyalty = false;
    }

    /**
     * Returns the first address line, or an empty string for a null address.
     */
    public String getAddressAsString(Address address){
        String addressText = "";
        if(address != null){
            addressText = address.getAddressLine(0);
        }
        return addressText;
    }

    private String getPickupAddressFirstlineAsString() {
        return getAddressAsString(mPickupAddress);
    }

    private String getDestinationAddressFirstlineAsString() {
        return getAddressAsString(mDestinationAddress);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.info();

        // Asks the hosting activity for device data, so this fragment must be hosted by
        // MapViewActivity; the data comes back through handleGetVZeroDeviceData.
        requestVZeroDeviceData();

        String destinationAddress = getDestinationAddressFirstlineAsString();
        mTxtPickupAddress.setText(getPickupAddressFirstlineAsString());

        if(!Strings.isNullOrEmpty(destinationAddress)){
            mTxtDestinationAddress.setText(destinationAddress);
        } else {
            mTxtDestinationAddress.setText(DESTINATION_DEFAULT_TEXT);
        }
        //If a flight was specified set a default pickupDateTime of 30 minutes after the flights arrival
        if(mFlightDetails!=null){
            mPickupDate = Calendar.getInstance();
            mPickupDate.setTime(Utility.getDateFromString(mFlightDetails.arrivalDate, false));
            mPickupDate.add(Calendar.MINUTE, 30);
        }
        // The animation and map focus are posted so that they run after the view has been laid
        // out.
        view.post(new Runnable() {
            @Override
            public void run() {
                animateIn();
                new EVENT_MAP_NEW_LOCATION_FOCUS_REQUIRED(mPickupAddress);
            }
        });
        if (mPickupDate == null) {
            mTxtPickupDate.setText(getString(R.string.booking_screen_button_text_pickup_date));
        } else {
            final CharSequence relativetime = DateUtils.getRelativeDateTimeString(getContext(), mPickupDate.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
            mTxtPickupDate.setText(String.format("%s", relativetime));
        }

        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
        // Both frames report layout changes to onGlobalLayout so the map padding keeps up with the
        // panel sizes; onDestroyView removes the listeners.
        mBookingScreenTopFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mBookingScreenFooter.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mIcoPlane.setVisibility((mFlightDetails == null) ? View.GONE : View.VISIBLE);

        updateRouteETA();
        // Set last, so payment rows are drawn only once every view above has been filled in.
        onViewCreated = true;
    }

    /**
     * Turns the panel sizes into map padding for the left, top, right and bottom edges. For
     * example, with a marker height of 40 px, a padding of 16 px and a 100 px footer, the sides
     * get 20 + 16 = 36 and the bottom gets 116. The top adds the top frame's x position, the
     * footer height, the marker height and the padding.
     */
    @Override
    public void onGlobalLayout() {
        if (mBookingScreenBottomFrame != null && mBookingScreenTopFrame != null) {
            Resources resources = getResources();
            final int mapMarkerHeight = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height);
            final int mapPaddingBottom = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_padding);
            final int mapVisibility = (int)(mapMarkerHeight * 0.5f) + mapPaddingBottom;
            final int headerSpaceInMap = (int) mBookingScreenTopFrame.getX() + mBookingScreenFooter.getHeight() + mapMarkerHeight + mapPaddingBottom;
            final int footerSpaceInMap = mBookingScreenFooter.getHeight() + mapPaddingBottom;

            new EVENT_UI_UPDATE_MAP_PADDING(mapVisibility, headerSpaceInMap, mapVisibility, footerSpaceInMap);
        }
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        onViewCreated = false;
        mBookingScreenTopFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mBookingScreenFooter.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDestroyView();
    }

    /**
     * Replaces the main container and records the transaction under this fragment's tag, so
     * popping the back stack returns to the earlier screen.
     */
    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm) {
        return fm.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    /**
     * Pops the back stack itself and returns null instead of giving the caller a transaction.
     */
    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm) {
        Debug.info("Popping the back-stack...");
        mPresentationController.popBackstack();

        return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    private interface START_METHOD {
        void start();
    }

    /**
     * Hides all five payment views so that updatePaymentDetails can show exactly the pair that
     * suits the current type.
     */
    private void resetPaymentUI() {
        // Starting from clean UI situation
        mTxtCardDescription.setVisibility(View.GONE);
        mTxtCardType2.setVisibility(View.GONE);
        mIconWebFontCardType.setVisibility(View.GONE);
        mIconMaterialCardType.setVisibility(View.GONE);
        mTxtCardType.setVisibility(View.GONE);
     }

    /**
     * Shows a description and one icon view chosen by payment type. Cash and invalid use the
     * resource strings and the second card-type view; PayPal and credit card use the web-font
     * icon; personal accounts use the material icon; purse accounts use the first card-type view.
     * A credit card without card data shows only its icon.
     */
    private void updatePaymentDetails() {
        Debug.info();

        if (onViewCreated && mPaymentMethod != null) {

            resetPaymentUI();

            switch (mPaymentMethod.getPaymentType()) {
                case CASH:
                    mTxtCardDescription.setText(CASH);
                    mTxtCardDescription.setVisibility(View.VISIBLE);
                    mTxtCardType2.setText(GetPaymentMethods.getPaymentMethodIcon(mPaymentMethod));
                    mTxtCardType2.setVisibility(View.VISIBLE);
                    break;
                case INVALID:
                    mTxtCardDescription.setText(INVALID);
                    mTxtCardDescription.setVisibility(View.VISIBLE);
                    mTxtCardType2.setText(GetPaymentMethods.getPaymentMethodIcon(mPaymentMethod));
                    mTxtCardType2.setVisibility(View.VISIBLE);
                    break;
                case PAYPAL:
                    mTxtCardDescription.setText(mPaymentMethod.description);
                    mTxtCardDescription.setVisibility(View.VISIBLE);
                    mIconWebFontCardType.setText(GetPaymentMethods.getPaymentMethodIcon(mPaymentMethod));
                    mIconWebFontCardType.setVisibility(View.VISIBLE);
                    break;
                case PERSONAL_ACCOUNT:
                    mTxtCardDescription.setText(mPaymentMethod.description);
                    mTxtCardDescription.setVisibility(View.VISIBLE);
                    mIconMaterialCardType.setText(GetPaymentMethods.getPaymentMethodIcon(mPaymentMethod));
                    mIconMaterialCardType.setVisibility(View.VISIBLE);
                    break;
                case PURSE_ACCOUNT:
                    mTxtCardDescription.setText(mPaymentMethod.description);
                    mTxtCardDescription.setVisibility(View.VISIBLE);
                    mTxtCardType.setText(GetPaymentMethods.getPaymentMethodIcon(mPaymentMethod));
                    mTxtCardType.setVisibility(View.VISIBLE);
                    break;
                case CREDIT_CARD:
                    if (mPaymentMethod.creditCardData != null) {
                        mTxtCardDescription.setText(Utility.getCreditCardLastFour(8, mPaymentMethod.creditCardData.creditCardLastFour));
                        mTxtCardDescription.setVisibility(View.VISIBLE);
                    }
                    mIconWebFontCardType.setText(GetPaymentMethods.getPaymentMethodIcon(mPaymentMethod));
                    mIconWebFontCardType.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the absolute number of whole minutes between the pickup and now, so past times count
     * as well. For example, 210000 ms away gives 3 minutes, which is below the Now/ASAP limit; a
     * null pickup gives 0.
     */
    private int getTimeOffsetInMinutes(Calendar pickupDateTime) {
        int minutes = 0;
        if (pickupDateTime != null) {
            Calendar now = Calendar.getInstance();
            long nowInMillis = now.getTimeInMillis();
            long pickupDateTimeInMillis = pickupDateTime.getTimeInMillis();
            long diffInMillis = Math.abs(pickupDateTimeInMillis - nowInMillis);
            minutes = (int) (diffInMillis / (60 * 1000)); // millis to minutes
        }
        return minutes;
    }

    /**
     * Matches the flag set to the constant with the same ordinal, and the last match wins. A set
     * that equals no single ordinal, such as two flags combined, falls back to PreBook.
     */
    private GetSearchBestOfferPapp3.BookingType getBookingType(int bookingType) {
        GetSearchBestOfferPapp3.BookingType bookingTypeEnum = GetSearchBestOfferPapp3.BookingType.PreBook;
        GetSearchBestOfferPapp3.BookingType[] bookingTypeEnumValues = GetSearchBestOfferPapp3.BookingType.values();
        for (GetSearchBestOfferPapp3.BookingType bookingTypeEnumCandidate : bookingTypeEnumValues) {
            if (bookingTypeEnumCandidate.ordinal() == bookingType) {
                bookingTypeEnum = bookingTypeEnumCandidate;
            }
        }
        return bookingTypeEnum;
    }

    /**
     * Without a destination or a valid payment method no quote is asked for and the price is
     * hidden. Every path through here ends in an updateUI call.
     */
    private void searchOffers() {
        if (mDestinationAddress == null || mPaymentMethod == null || mPaymentMethod.getPaymentType() == PaymentMethod.PaymentType.INVALID) {
            mQuote = 0;
            updateUI();
        } else {
            doPlaceBooking("", false, true);
        }
    }

    /**
     * This is the sector that will make sure gratuity options will be allowed to show up for the
     * given booking.
     *
     * @return true if necessary items (settings/payment type) are available for requesting a quote.
     * <br> false otherwise.
     */
    private boolean shouldGratuityApplyToBooking() {
        return Prefs.getInstance(getContext()).isGratuityEnabled() && mPaymentMethod.isCardPaymentType();
    }

    /**
     * Runs only while resumed. It first performs and clears the deferred mUIState action, then
     * draws the quote and payment rows when a payment method exists, and finally sets the
     * promotions button labels for loyalty mode.
     */
    private void updateUI() {
        if (isResumed()) {
            switch (mUIState) {
                case REMOVE_CHILD_FRAGMENT:
                    removeChildFragment();
                    break;
                case HANDLE_NEXT_SCREEN:
                    handleNextScreenFragmentIfPossible(mAppBestOfferConfirmPayload);
                    removeChildFragment();
                    break;
            }
            mUIState = UI_STATE.NORMAL;

            if (mPaymentMethod != null) {
                if (mQuote != 0) {
                    mQuoteTextView.setVisibility(View.VISIBLE);

                    if (0 < mQuote) {
                        boolean showQuote = false;
                        // Each setting entry is parsed as an integer and compared with the payment
                        // method's type. After the first match, the short-circuit skips parsing
                        // for the rest. An entry that is not a number throws
                        // NumberFormatException.
                        for (String pt : Settings.getInstance().getTranslatedSettings().getShowBookingQuotes()) {
                            if (showQuote || Integer.parseInt(pt) == mPaymentMethod.getPaymentMethodType()) {
                                showQuote = true;
                            }
                        }
                        if (showQuote) {
                            String quote = String.format("%s %s"
                                    , Utility.getFormattedPrice(mQuoteCurrency, (float) mQuote)
                                    , mPricingMethod == SearchBestOfferPapp3Content.PricingMethod.ESTIMATED ? QUOTE_POSTFIX_TEXT_ESTIMATED : QUOTE_POSTFIX_TEXT_FIXED
                            );
                            mQuoteTextView.setText(quote);
                            // Stops the pulsing that the "calculating" state started.
                            mQuoteTextView.clearAnimation();
                            Prefs preferences = Prefs.getInstance(getContext());

                            if (shouldGratuityApplyToBooking() && preferences.getGratuitySetting() != AppGlobals.GratuitySetting.GRATUITY_SETTING_NONE) {
                                mGratuityTextView.setText(Utility.getGratuityText(preferences));
                                mGratuityTextView.setVisibility(View.VISIBLE);
                            } else {
                                mGratuityTextView.setVisibility(View.GONE);
                            }
                        } else {
                            mQuoteTextView.setVisibility(View.GONE);
                        }
                    } else {
                        // This is to make the UI say "Loading"
                        mQuoteTextView.setText(getString(R.string.booking_screen_calculating_price));
                        // Fades from fully opaque to clear in 500 ms, reverses and repeats
                        // forever, until a price arrives and clears it.
                        Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
                        animation1.setRepeatMode(Animation.REVERSE);
                        animation1.setDuration(500);
                        animation1.setRepeatCount(Animation.INFINITE);
                        mQuoteTextView.startAnimation(animation1);
                    }
                } else {
                    mQuoteTextView.setVisibility(View.GONE);
                }

                updatePaymentDetails();
            }
            if (Prefs.getInstance(getContext()).useLoyalty()) {
                mBtnPromotions.setText(R.string.icon_ic_fa_star);
                mTxtPromotions.setText(R.string.loyalty_screen_title);
            }
            // The colour is set on every resumed update, whether or not loyalty mode is on.
            mBtnPromotions.setTextColor(ContextCompat.getColor(getContext(), R.color.booking_screen_bottom_frame_side_button_icons_colour));
        }
    }

    /**
     * Keeps the user's current choice as long as it is still in the updated list. Only a missing
     * or removed method is replaced, by the result's current method for this booking's zone, and
     * only then is the stored list refreshed.
     */
    @Subscribe
    public void handlePaymentMethodsUpdated(EVENT_PAYMENT_METHODS_UPDATED event) {
        Debug.info();
        if (mPaymentMethod == null || !event.getPaymentMethods().contains(mPaymentMethod)) {
            mPaymentMethod = event.getPaymentMethodsResult().getCurrentPaymentMethod(isNationalBooking);
            paymentMethods = event.getPaymentMethodsResult();
            updateUI();
        }
    }

    /**
     * A user's selection always replaces the method and asks for a new quote.
     */
    @Subscribe
    public void handlePaymentMethodSelected(EVENT_PAYMENT_METHOD_SELECTED event) {
        Debug.info();
        mPaymentMethod = event.getSelectedPaymentMethod();
        searchOffers();
    }

    private void updateAvailablePaymentMethods(GetPaymentMethodsResult paymentMethods) {
        if (paymentMethods != null) {
            mPaymentMethod = paymentMethods.getCurrentPaymentMethod(isNationalBooking);
            if (mPaymentMethod != null) {
                Debug.info(String.format("PaymentMethods: Available; paymentMethod: %s", mPaymentMethod.getPaymentType()));
                updateUI();
            }
        }
    }

    /**
     * The event's current method is stored first but then replaced by the result's choice for the
     * national or local zone whenever the list is non-null.
     */
    @Subscribe
    public void handlePaymentMethodsAvailable(EVENT_PAYMENT_METHODS_AVAILABLE event) {
        Debug.info();
        paymentMethods = event.getPaymentMethods();
        mPaymentMethod = event.getCurrentPaymentMethod();
        updateAvailablePaymentMethods(paymentMethods);
    }

    /**
     * The event must carry a non-null address, because its coordinates are read. After requesting
     * a new quote, it either asks for a route or, when the route lookup is turned off, posts a
     * route response with only the two endpoints one second later.
     */
    @Subscribe
    public void handleDestinationAddressUpdated(EVENT_DESTINATION_ADDRESS event) {
        Debug.info();
        mDestinationAddress = event.getDestinationAddress();
        searchOffers();

        LatLng origin = new LatLng(mPickupAddress.getLatitude(), mPickupAddress.getLongitude());
        LatLng destination = new LatLng(mDestinationAddress.getLatitude(), mDestinationAddress.getLongitude());
        if (Settings.getInstance().getTranslatedSettings().shouldGetGoogleRoute()) {
            ServiceAPI.sendGetGoogleRoute(origin, destination, false, false);
        } else {
            ApplicationInstance.mBus.postDelayed(new EVENT_GET_GOOGLE_ROUTE_RESPONSE(origin, destination), 1000L);
        }
    }

    @Subscribe
    public void handlePickupDateUpdated(EVENT_PICKUP_DATE event) {
        Debug.info();
        final Calendar now = Calendar.getInstance();

        Calendar calendar = EVENT_PICKUP_DATE.getPickupDate();

        // A national pickup sooner than 30 minutes from now is pushed out to now plus 30 minutes
        // and then rounded up to the next 5-minute mark. For example, 10:47 becomes 10:50 and
        // 10:50 stays as it is. A null date clears the pickup time and makes the booking
        // immediate.
        if ( isNationalBooking
             && calendar != null
             && calendar.getTimeInMillis() < ( now.getTimeInMillis() + THIRTY_MINUTES_IN_MS)) {

            calendar.setTimeInMillis(now.getTimeInMillis() + THIRTY_MINUTES_IN_MS);
            int mins = calendar.get(Calendar.MINUTE) % 5;
            if (mins > 0) {
                calendar.add(Calendar.MINUTE, 5 - mins);
            }
        }

        mPickupDate = calendar;
        searchOffers();
    }

    /**
     * A failure shows an error dialog and hides the price. On success, a national booking in the
     * national app quotes the pre-authorised price instead of the plain price, and the currency
     * and pricing method are taken from the response content.
     */
    @Subscribe
    public void handleSearchBestOfferResponse(EVENT_SEARCH_BEST_OFFER_RESPONSE event) {
        Debug.info();
        if (!event.isSuccess()) {
            String errorMsg =  event.getFailureCode().equalsIgnoreCase(LOYALTY_CARD_DOES_NOT_EXIST_CODE) ?
                    getString(R.string.booking_screen_invalid_loyalty_card) :
                    event.getFailureReason();
            new EVENT_UI_SHOW_MESSAGE_DIALOG(
                    getString(R.string.booking_screen_error_dialog_title),
                    errorMsg,
                    getString(R.string.booking_screen_dialog_close),
                    DIALOG_PURPOSE.WARNING);
            mQuote = 0;
        } else {
            mQuote = (isNationalBooking && Settings.getInstance().getTranslatedSettings().isNationalApp()) ? event.getPreAuthPrice() : event.getPrice();
            mQuoteCurrency = event.getSearchBestOffer().payload.content.currency;
            mPricingMethod = event.getSearchBestOffer().payload.content.getPricingMethod();
        }
        updateUI();
    }

    @Subscribe
    public void handleSearchBestOfferCarUnavailable(EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE event) {
        mQuote = 0;
        updateUI();
    }

    /**
     * Does nothing unless the fragment is visible. Otherwise it animates out and then pops this
     * screen automatically before showing the confirmation for the booking.
     */
    public void handleNextScreenFragmentIfPossible(final BookingContent booking) {
        if (isVisible()) {
            animateAwayKeepingRoute(STARTED_VIA.OTHER, new START_METHOD() {
                @Override
                public void start() {
                    mPresentationController.setAutoPopBackStack();
                    mPresentationController.popBackstack();
                    mPresentationController.showBookingConfirmationScreen(booking);
                }
            });
        }
    }

    /**
     * Records analytics for the confirmed booking, with a purchase event only for a positive
     * price. It then stores the booking as in progress and defers moving to the confirmation
     * screen through HANDLE_NEXT_SCREEN, so the move happens the next time the fragment is resumed
     * and updateUI runs.
     */
    @Subscribe
    public void handleSearchBestOfferConfirm(EVENT_SEARCH_BEST_OFFER_CONFIRM event) {
        Debug.info();
        mAppBestOfferConfirmPayload = event.getBestOfferConfirm().payload.content;
        Answers.getInstance().logCustom(
                new CustomEvent("Booking Details")
                        .putCustomAttribute("Pickup type", bookingPickupState.getName())
                        .putCustomAttribute("Pickup address edited", String.valueOf(isBookingPickupEdited))
                        .putCustomAttribute("Destination type", bookingDestinationState.toString())
                        .putCustomAttribute("Time type", mAppBestOfferConfirmPayload.isAsap() ? "ASAP" : isInstantDispatch ? "Instant dispatch" : "Future")
                        .putCustomAttribute("Payment type", mPaymentMethod.getPaymentType().getPrettyName())
                        .putCustomAttribute("Loyalty used", String.valueOf(mAppBestOfferConfirmPayload.hasLoyalty()))
                        .putCustomAttribute("Promo code used", String.valueOf(mAppBestOfferConfirmPayload.getHasPromo() != null ? mAppBestOfferConfirmPayload.getHasPromo() : !Strings.isNullOrEmpty(mPromotionCode)))
                        .putCustomAttribute("Has current booking/s", String.valueOf(bookingCurrentExists))
                        .putCustomAttribute("Has Upcoming booking/s", String.valueOf(bookingUpcomingExist))
        );

        isBookingPickupEdited = false;
        if(mAppBestOfferConfirmPayload.getPrice() != null && mAppBestOfferConfirmPayload.getPrice() > 0) {
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putSuccess(true)
                    .putItemPrice(new BigDecimal(mAppBestOfferConfirmPayload.getPrice()))
                    .putCurrency(Currency.getInstance(mAppBestOfferConfirmPayload.getCurrency()))
                    .putItemName(ANSWERS_BOOKING_PRICE));
        }
        bookingDestinationState = LOCATION_STATE.NONE;
        LocationClient.getInstance().setInProgressBooking(event.getBestOfferConfirm().payload.content);
        mUIState = UI_STATE.HANDLE_NEXT_SCREEN;
        updateUI();
    }

    /**
     * Ends the wait in every case. A response carrying a 3-D Secure result opens that screen and
     * returns without an error dialog, and the booking then goes on through
     * handlePlaceBookingAfter3DSecure. Otherwise the first info message's details are shown,
     * falling back to the no-cars text.
     */
    @Subscribe
    public void handleSearchBestOfferConfirmError(EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR event) {
        mUIState = UI_STATE.REMOVE_CHILD_FRAGMENT;
        updateUI();
        timeoutBookingProcess();

        String errorMessage = NO_CARS_AVAILABLE;
        GetAppBestOfferConfirm bestOfferConfirm  = event.getBestOfferConfirm();
        if(bestOfferConfirm != null) {
            if ( bestOfferConfirm.payload != null
                    && bestOfferConfirm.payload.content != null
                    && bestOfferConfirm.payload.content.getThreeDSecureResult() != null) {
                final BookingContent content = bestOfferConfirm.payload.content;
                mPresentationController.showThreeDSecureScreen(content);
                return;
            } else {
                errorMessage = (bestOfferConfirm.payload != null && bestOfferConfirm.payload.info != null && bestOfferConfirm.payload.info.messages != null && bestOfferConfirm.payload.info.messages
                        .size() > 0) ? bestOfferConfirm.payload.info.messages.get(0).details :
                        getString(R.string.nocarsavailable_screen_no_cars_available);
            }
        }
        new EVENT_UI_SHOW_MESSAGE_DIALOG(
                getString(R.string.booking_screen_error_dialog_title),
                errorMessage,
                getString(R.string.booking_screen_dialog_close),
                DIALOG_PURPOSE.WARNING);
    }

    @Subscribe
    public void handleVehicleAverageETA(EVENT_GET_VEHICLE_AVERAGE_ETA event) {
        Debug.info();
        mEta = event.getAverageETA();
    }

    /**
     * Restarts the 45-second timeout window. Any pending timeout is removed first, so only one is
     * ever queued.
     */
    private void resetUITimer() {
        if (mHandler.hasMessages(BOOKING_PROCESS_TIMEOUT)) {
            mHandler.removeMessages(BOOKING_PROCESS_TIMEOUT);
        }
        mHandler.sendMessageDelayed(Message.obtain(mHandler, BOOKING_PROCESS_TIMEOUT), HOW_LONG_SHOULD_USER_WAIT_BEFORE_GIVING_UP_ON_BOOKING_PROCESS_MS);
    }

    /**
     * Any answer restarts the timer. Yes places the booking again with the prebook flag, which
     * turns Now into ASAP in getBookingTypeOrdinal. No queues removal of the no-cars screen and
     * requests a fresh quote, and the updateUI call at the end of that path carries out the
     * removal.
     */
    @Subscribe
    public void handleRetryBooking(EVENT_UI_NO_CARS_AVAILABLE_RESPONSE event) {
        Debug.info("answer = " + event.getResponse());
        resetUITimer();
        if (event.getResponse()) {
            doPlaceBooking(mSecurityCheck, true, false);
        } else {
            mUIState = UI_STATE.REMOVE_CHILD_FRAGMENT;
            searchOffers();
        }
    }

    @Subscribe
    public void handleDriverNoteAvailable(EVENT_UI_DRIVER_NOTE_AVAILABLE event) {
        Debug.info("driver note = " + event.getDriverNote());
        mDriverNote = event.getDriverNote();
    }

    @Subscribe
    public void handlePromotionCodeAvailable(EVENT_UI_PROMOTION_CODE_AVAILABLE event) {
        Debug.info("promotion code = " + event.getPromotionCode());
        mPromotionCode = event.getPromotionCode();
        searchOffers();
    }

    /**
     * Moves to confirmation and removes the no-cars screen at once, without going through
     * mUIState.
     */
    @Subscribe
    public void handlePlaceBookingAfter3DSecure(EVENT_PLACE_BOOKING_AFTER_3D_SECURE event) {
        handleNextScreenFragmentIfPossible(event.getBooking());
        removeChildFragment();
    }

    @Subscribe
    public void handleVehicleMarkersAvailable(EVENT_VEHICLE_MARKERS_AVAILABLE markers) {
        this.markers = markers;
        updateRouteETA();
    }

    /**
     * Acts only while visible. A positive balance is stored and the booking list is requested to
     * decide the loyalty prompt; zero or less blocks the prompt and leaves any earlier balance in
     * place.
     */
    @Subscribe
    public void handleRetrieveLoyaltyBalance(EVENT_GET_LOYALTY_CARD_TRANSACTIONS eventLoyaltyTransaction) {
        if(isVisible()) {
            if (eventLoyaltyTransaction.content.balance > 0) {
                mLoyaltyBalance = eventLoyaltyTransaction.content.balance;
                ServiceAPI.sendGetAppBookingListRequestForUser();
            } else {
                mShouldShowLoyaltyPopUp = false;
            }
        }
    }

    private void requestVZeroDeviceData() {
        MapViewActivity activity = ((MapViewActivity) getActivity());
        activity.collectVZeroDeviceData();
    }

    @Subscribe
    public void handleGetVZeroDeviceData(EVENT_GET_VZERO_DEVICE_DATA event_get_vzero_device_data) {
        mVZeroDeviceData = event_get_vzero_device_data.getDeviceData();
    }

    /**
     * Marks a current booking when any booking is dispatched, has its vehicle arrived or has the
     * passenger on board. The loyalty prompt is allowed unless an upcoming booking already uses
     * loyalty, and an empty list allows it.
     */
    @Subscribe
    public void handleBookingListResponse(EVENT_BOOKING_LIST_FOR_USER_RESPONSE event) {
        bookingCurrentExists = false;
        bookingUpcomingExist = false;
        boolean shouldShowLoyaltyPopUp = true;
        for (BookingContent content : event.getBookingList()) {
            switch (content.getBookingStatus()) {
                case Dispatched:
                case VehicleArrived:
                case PassengerOnBoard:
                    bookingCurrentExists = true;
                    break;
                default:
                    break;
            }
            if (content.isUpcoming()) {
                bookingUpcomingExist = true;
            }
            if (content.isUpcoming() && content.hasLoyalty()) {
                shouldShowLoyaltyPopUp = false;
            }
        }
        mShouldShowLoyaltyPopUp = shouldShowLoyaltyPopUp;
    }

    /**
     * Each constant carries a display name. The pickup state is reported with that name, while the
     * destination state is reported through toString, which gives the constant's own name.
     */
    public enum LOCATION_STATE {
        NONE("None")
        , DEVICE("User location")
        , MAP_LOCATION("Map")
        , MAP_LOCATION_SEARCH("Search")
        , MAP_LOCATION_AIRPORT("Airport")
        , MAP_LOCATION_RECENT("Recent list")
        , MAP_LOCATION_POPULAR("Popular list");

        private final String name;

        private LOCATION_STATE(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Copies the route ETA only when markers and a pickup address exist, so route_eta keeps its
     * previous value, 0 at first, until then.
     */
    private void updateRouteETA() {
        if(markers != null && mPickupAddress != null){
            route_eta = markers.getVehicleSpecificationList().getRouteEta();
        }

    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
