package com.ralvirex.premiumapp3.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings.Secure;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.JudoShield;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.datatype.GratuityCommunications;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.judopay.Judo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static helpers shared across the app: server URLs and request bodies, image loading, dates,
 * prices, keyboard/intents and the JudoPay card entry.
 */
public class Utility {

    /** Request code the JudoPay card entry answers with in onActivityResult. */
    public static final int JUDO_REQUEST_CODE = 100;

    /**
     * Four digits, each 0 to 9, so a code may start with 0 (e.g. "0427"). It is built as text, so
     * that zero is kept.
     */
    private static final int PIN_CODE_LENGTH = 4;
    /**
     * The exact length of the international mile: 5000 m gives about 3.107 miles.
     */
    private static final float METRES_PER_MILE = 1609.344f;

    /** Date and time as sent to the server and read back from it, e.g. "2024-05-01 14:30:00". */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * The longest pattern comes first. Parsing stops where a pattern ends, so "yyyy-MM-dd" tried
     * first would accept a full timestamp and drop its time.
     */
    private static final String[] DATE_PARSE_FORMATS = {DATE_TIME_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Null until judoPayInitialise finds the settings ready. judoAddCard retries the set-up while
     * it is null.
     */
    private static Judo mJudo;

    /** Picasso keeps only weak references to its targets: these are held until they answer. */
    private static final Set<Target> mPendingTargets = new HashSet<Target>();

    public enum CreditCardProvider {
        JudoPay, Braintree, Custom
    }

    public enum CreditCardSecurityType {
        None, CV2, PASSWORD
    }

    /** Where a loaded image is placed inside the requested width x height. */
    public enum Gravity {
        CENTRE, BOTTOMCENTRE
    }

    public interface ImageLoadInterface {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /** A text selection: lastDigitIndex is the index just after the last digit (exclusive end). */
    public static class FirstAndLastResult {
        public int firstDigitIndex;
        public int lastDigitIndex;

        public FirstAndLastResult(int firstDigitIndex, int lastDigitIndex) {
            this.firstDigitIndex = firstDigitIndex;
            this.lastDigitIndex = lastDigitIndex;
        }
    }

    // ---- server calls -------------------------------------------------------------------------

    private static Uri.Builder getUriBuilder(String name) {
        Uri.Builder builder = new Uri.Builder()
                .scheme(BuildConfig.HTTP_SCHEME)
                .authority(BuildConfig.TARGET_HOST);
        // Empty segments (TARGET_PATH1 in this build) are left out.
        for (String segment : new String[]{BuildConfig.TARGET_PATH1, BuildConfig.TARGET_PATH2, name}) {
            if (!StringIsNullOrEmpty(segment)) {
                builder.appendPath(segment);
            }
        }
        return builder;
    }

    /**
     * URL of a booking-server call, e.g. https://booking-api.example/TaxiProApi.svc/Login.
     */
    public static String getUri(String name) {
        return getUriBuilder(name).build().toString();
    }

    /**
     * The request body: every key of the bundle with its value. Parcelables and enums stay objects,
     * so Gson writes them by their (SerializedName) fields and names; a nested Bundle becomes a
     * nested map. Null values are dropped by Gson.
     */
    public static Map<String, Object> bundletoMap(Bundle bundle) {
        // Always a new map, empty for a null or empty bundle, never null.
        Map<String, Object> map = new HashMap<String, Object>();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                value = bundletoMap((Bundle) value);
            }
            map.put(key, value);
        }
        return map;
    }

    public static long stopWatchStart() {
        return System.currentTimeMillis();
    }

    /** Milliseconds since the given stopWatchStart value. */
    public static long stopWatchStop(long startTime) {
        // A wall-clock difference: a change of the device clock in between shifts the result and
        // may make it negative.
        return System.currentTimeMillis() - startTime;
    }

    public static int minValue(int a, int b) {
        return Math.min(a, b);
    }

    public static int maxValue(int a, int b) {
        return Math.max(a, b);
    }

    // ---- strings, numbers, hashes -------------------------------------------------------------

    public static boolean StringIsNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the server stores passwords. */
    public static String getMD5String(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 is named so the hash does not depend on the device's default charset. A null
            // text throws NullPointerException.
            byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking to 0..255 gives exactly two digits per byte: a byte of -1 prints as
                // "ff", not as a sign-extended "ffffffff".
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isValidEmail(String email) {
        // Only the check ignores spaces around the address; the caller's value keeps them.
        return !StringIsNullOrEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** A colour given as 8 hex digits AARRGGBB (a leading '#' is allowed). */
    public static int getIntFromHexValue(String value) {
        // Null throws NullPointerException. Six digits "RRGGBB" read as alpha 0, a fully
        // transparent colour.
        String hex = value.startsWith("#") ? value.substring(1) : value;
        // Parsed as long because "FF000000" is above Integer.MAX_VALUE. The cast keeps the low 32
        // bits, so "#FF000000" gives -16777216, and digits beyond eight are dropped.
        return (int) Long.parseLong(hex, 16);
    }

    public static float getDPToPixels(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ApplicationInstance.getContext().getResources().getDisplayMetrics());
    }

    public static float getDistanceInMiles(float metres) {
        return metres / METRES_PER_MILE;
    }

    /** Random digits for the phone/e-mail confirmation code. */
    public static String getAutoGeneratedPINCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder pin = new StringBuilder(PIN_CODE_LENGTH);
        for (int i = 0; i < PIN_CODE_LENGTH; i++) {
            pin.append(random.nextInt(10));
        }
        return pin.toString();
    }

    public static String getFormattedPrice(String currency, float price) {
        return getFormattedPrice(currency, price, false);
    }

    /**
     * Price in the given ISO currency, in the device's format (e.g. "£12.50"). With
     * trimWholeAmount a whole amount is shown without decimals ("£12").
     */
    public static String getFormattedPrice(String currency, float price, boolean trimWholeAmount) {
        // An exact float test: 12.0f counts as whole, 12.01f does not.
        boolean whole = trimWholeAmount && price == Math.floor(price);
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currency));
            if (whole) {
                format.setMinimumFractionDigits(0);
                format.setMaximumFractionDigits(0);
            }
            return format.format(price);
        } catch (IllegalArgumentException | NullPointerException e) {
            // Not an ISO code (or none): the text given is put in front of the amount.
            return (currency == null ? "" : currency)
                    + String.format(Locale.getDefault(), whole ? "%.0f" : "%.2f", price);
        }
    }

    /** The tip chosen in the gratuity setting, e.g. "+ 10% Tip". */
    public static String getGratuityText(Prefs preferences) {
        GratuityCommunications gratuity = new GratuityCommunications(preferences.getGratuitySetting());
        // %% is a literal percent sign. The cast drops any fraction, so 12.5 is shown as "12%".
        return String.format(Locale.getDefault(), "+ %d%% %s", (int) gratuity.getValue(),
                ApplicationInstance.getContext().getString(R.string.tip));
    }

    /** The card number masked to the given length, ending in the last four: "**** **** **** 1234". */
    public static String getCreditCardLastFour(int length, String lastFour) {
        // Length 16 and "1234" give twelve stars and then 1234, grouped in fours. A lastFour as
        // long as length or longer gets no stars, and null counts as no digits.
        String digits = lastFour == null ? "" : lastFour;
        StringBuilder masked = new StringBuilder();
        for (int i = digits.length(); i < length; i++) {
            masked.append('*');
        }
        masked.append(digits);
        StringBuilder grouped = new StringBuilder();
        // Groups count from the left, so the short group comes last: length 15 gives "**** ****
        // ***1 234".
        for (int i = 0; i < masked.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(masked.charAt(i));
        }
        return grouped.toString();
    }

    public static boolean containsDigit(String text) {
        // (?s) lets . cross line breaks, so a digit after a newline still counts. matches() needs
        // the whole text, hence .* on both sides.
        return text != null && text.matches("(?s).*\\d.*");
    }

    /** The span from the first digit to the last one (e.g. a house number) to select. */
    public static FirstAndLastResult findFirstAndLastDigit(String text) {
        // Null text throws NullPointerException. "Flat 12, 34" gives (5, 11), which spans the
        // comma between the numbers. No digit gives (0, 0), an empty selection at the start.
        int first = -1;
        int last = -1;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return first < 0 ? new FirstAndLastResult(0, 0) : new FirstAndLastResult(first, last + 1);
    }

    public static boolean containsSpaceAsFirstCharacter(TextView textView) {
        CharSequence text = textView.getText();
        return text != null && text.length() > 0 && text.charAt(0) == ' ';
    }

    public static String addSpaceAsFirstCharacter(TextView textView) {
        // Only returns the new text; the view keeps its text until the caller sets it.
        return " " + textView.getText();
    }

    // ---- dates ------------------------------------------------------------------------------

    /** "yyyy-MM-dd HH:mm:ss" in the device's time zone (e.g. a card's creation time). */
    public static String getFormattedDateFromDateObject(Date date) {
        if (date == null) {
            return null;
        }
        // A new format each call, as SimpleDateFormat is not safe to share between threads. The
        // fixed locale keeps Latin digits whatever the device language.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.UK).format(date);
    }

    /** ISO 8601 with the device's offset, e.g. "2024-05-01T14:30:00+01:00" (a pickup time). */
    public static String getFormattedDateFromDateObjectWithTimezone(Date date) {
        // A null date throws NullPointerException, unlike the method above. A negative offset
        // "-0530" becomes "-05:30".
        String text = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format(date);
        // Z gives "+0100"; the colon makes it the extended ISO form.
        return text.substring(0, text.length() - 2) + ":" + text.substring(text.length() - 2);
    }

    /** The present time in the pickup-time form (an ASAP booking). */
    public static String getCurrentFormattedDate() {
        return getFormattedDateFromDateObjectWithTimezone(new Date());
    }

    /**
     * Reads a server date "yyyy-MM-dd HH:mm:ss" (a 'T' separator, fractions and a zone suffix are
     * ignored; "yyyy-MM-dd HH:mm" and "yyyy-MM-dd" are read too) as UTC or as local time. Null if
     * it cannot be read.
     */
    public static Date getDateFromString(String date, boolean isUtc) {
        if (StringIsNullOrEmpty(date)) {
            return null;
        }
        String text = date.trim();
        // Index 10 is the character right after "yyyy-MM-dd".
        if (text.length() > 10 && text.charAt(10) == 'T') {
            text = text.substring(0, 10) + ' ' + text.substring(11);
        }
        for (String pattern : DATE_PARSE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.UK);
            // Non-lenient: a month 13 or day 32 fails instead of rolling into the next year or
            // month.
            format.setLenient(false);
            if (isUtc) {
                // Without isUtc the device's default time zone applies.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            // This parse returns null instead of throwing, and it stops at the first character the
            // pattern does not cover. That is how fractions and a zone suffix are ignored.
            Date parsed = format.parse(text, new ParsePosition(0));
            if (parsed != null) {
                return parsed;
            }
        }
        Debug.info("unreadable date: " + date);
        return null;
    }

    /** A local date as "Today, 14:30", "Tomorrow, 09:00", "in 3 days, 10:15" or a full date. */
    public static String getFriendlyDate(String localDate) {
        Date date = getDateFromString(localDate, false);
        if (date == null) {
            // An unreadable date is shown as given, and null as empty text.
            return localDate == null ? "" : localDate;
        }
        // Within a week of now the day is given relatively (today, tomorrow, in 3 days), further
        // off as a full date. The time is always added.
        return DateUtils.getRelativeDateTimeString(ApplicationInstance.getContext(), date.getTime(),
                DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
    }

    /** A local date as its time only when it is today, otherwise as short date and time. */
    public static String getShortFormattedDateTime(String localDate) {
        Date date = getDateFromString(localDate, false);
        if (date == null) {
            return localDate == null ? "" : localDate;
        }
        int flags = DateUtils.FORMAT_SHOW_TIME;
        // Today is judged by the device clock and time zone.
        if (!DateUtils.isToday(date.getTime())) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        }
        return DateUtils.formatDateTime(ApplicationInstance.getContext(), date.getTime(), flags);
    }

    // ---- locations and addresses --------------------------------------------------------------

    /** No position, or the 0,0 a missing fix reads as. */
    public static boolean isNullIsland(LatLng latLng) {
        // Only exactly 0,0 counts; a fix a metre away does not.
        return latLng == null || (latLng.latitude == 0 && latLng.longitude == 0);
    }

    public static boolean isSame(LatLng a, LatLng b) {
        if (a == null || b == null) {
            // Two nulls are the same; one null against a position is not.
            return a == b;
        }
        // An exact comparison: positions that differ in the last digit are different.
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }

    public static boolean isSame(Location a, Location b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }

    /** Whether the point lies inside the polygon. */
    public static boolean contains(List<LatLng> polygon, LatLng latLng) {
        // Geodesic edges follow great circles, not straight lines on the map. PolyUtil takes the
        // point first.
        return PolyUtil.containsLocation(latLng, polygon, true);
    }

    /**
     * A one-line address ("12 High St, Town AB1 2CD, UK") is split at its first comma into line 0
     * ("12 High St") and line 1 (the rest), the two lines the app shows.
     */
    public static void formatSingleLineAddress(Address address) {
        // Addresses of more than one line are left alone. After a split there are two lines, so a
        // second call changes nothing.
        if (address == null || address.getMaxAddressLineIndex() > 0) {
            return;
        }
        String line = address.getAddressLine(0);
        if (line == null) {
            return;
        }
        int comma = line.indexOf(',');
        // A comma at the start, or no comma, leaves the line as it is.
        if (comma > 0) {
            address.setAddressLine(0, line.substring(0, comma).trim());
            address.setAddressLine(1, line.substring(comma + 1).trim());
        }
    }

    // ---- device, keyboard, intents, notifications ---------------------------------------------

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first so the keyboard has a view to type into. SHOW_IMPLICIT lets the system
        // decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void openWebPage(Activity activity, String url) {
        if (activity == null || StringIsNullOrEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url);
        }
        startActivity(activity, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void sendEmail(Activity activity, String emailAddress) {
        if (activity == null || StringIsNullOrEmpty(emailAddress)) {
            return;
        }
        // A mailto URI with SENDTO goes to apps that send e-mail; fromParts encodes the address.
        startActivity(activity, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null)));
    }

    private static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Debug.info("no activity for " + intent);
        }
    }

    /** The e-mail addresses of the accounts on the device, at most max of them. */
    public static List<String> getEmailAccounts(int max) {
        List<String> emails = new ArrayList<String>();
        try {
            Account[] accounts = AccountManager.get(ApplicationInstance.getContext()).getAccounts();
            for (Account account : accounts) {
                // The check comes before each add, so the list never exceeds max, and max 0 or
                // less gives an empty list. Duplicate names are skipped.
                if (emails.size() >= max) {
                    break;
                }
                if (isValidEmail(account.name) && !emails.contains(account.name)) {
                    emails.add(account.name);
                }
            }
        } catch (SecurityException e) {
            Debug.info("no permission to read the accounts");
        }
        return emails;
    }

    /**
     * The device's own number without leading zeros, to follow the area code the user picks.
     * Throws SecurityException without the phone permission.
     */
    public static String getTelephoneNumberSupressLeadingZero() {
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationInstance.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String number = telephonyManager == null ? null : telephonyManager.getLine1Number();
        if (number == null) {
            return "";
        }
        // Spaces and dashes go first, then leading zeros: "0 12-345" gives "12345". A number
        // starting with '+' keeps all its digits, and all zeros give empty text.
        number = number.replaceAll("[\\s-]", "");
        int start = 0;
        while (start < number.length() && number.charAt(start) == '0') {
            start++;
        }
        return number.substring(start);
    }

    /** A notification is raised only while the app is not on screen. */
    public static boolean shouldShowNotication() {
        return !MapViewActivity.isAppVisible();
    }

    public static void clearOutstandingNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll removes every notification this app has shown.
            notificationManager.cancelAll();
        }
    }

    // ---- images -------------------------------------------------------------------------------

    /** URL of a preference image: .../TaxiProApi.svc/GetImageForPreferenceName?name=<name>. */
    private static String getImageUri(ImagePreference image) {
        // appendQueryParameter encodes the name, so spaces or '&' in it stay part of the value.
        return getUriBuilder(AppGlobals.HTTP_CDN_API).appendQueryParameter("name", image.name).build().toString();
    }

    private static RequestCreator loadPreferenceImage(Context context, ImagePreference image, int width, int height,
                                                      int colour, Gravity gravity, boolean circular) {
        String url = getImageUri(image);
        // A new signature (new preferences) gives a new cache key, so a stale image is not reused.
        return PicassoCache.getPicassoInstance(context)
                .load(url)
                .stableKey(url + "#" + image.signature)
                .transform(new PlacementTransformation(width, height, colour, gravity, circular));
    }

    /**
     * Loads a preference image, tinted with colour (0 keeps its own colours) and placed by gravity
     * in a width x height bitmap, and hands it to the callback on the main thread.
     */
    public static void LoadImageFromWeb(Context context, ImagePreference image, int width, int height, int colour,
                                        Gravity gravity, ImageLoadInterface callback) {
        if (image == null || StringIsNullOrEmpty(image.name)) {
            Debug.info("no image to load");
            // Called at once on the caller's thread, before this returns, not later when a load
            // answers.
            callback.onFailure();
            return;
        }
        loadInto(loadPreferenceImage(context, image, width, height, colour, gravity, false), callback);
    }

    /**
     * These overloads take colour before width and height, while the callback one takes it after.
     * All are ints, so a swap still compiles.
     */
    public static void LoadImageFromWeb(Context context, ImagePreference image, int colour, int width, int height,
                                        ImageView imageView, Gravity gravity) {
        LoadImageFromWeb(context, image, colour, width, height, imageView, gravity, false);
    }

    /**
     * Loads a preference image into the view, tinted and placed as above; circular crops it to the
     * centred circle.
     */
    public static void LoadImageFromWeb(Context context, ImagePreference image, int colour, int width, int height,
                                        ImageView imageView, Gravity gravity, boolean circular) {
        if (image == null || StringIsNullOrEmpty(image.name) || imageView == null) {
            Debug.info("no image to load");
            return;
        }
        loadPreferenceImage(context, image, width, height, colour, gravity, circular).into(imageView);
    }

    /**
     * Loads the driver's photo for a booking from
     * .../TaxiProApi.svc/GetDriverImageForBooking?bookingId=<id> and hands it to the callback.
     */
    public static void loadDriverImageData(ImageView imageView, int bookingId, ImageLoadInterface callback) {
        String url = getUriBuilder(AppGlobals.HTTP_CDN_DRIVER_API)
                .appendQueryParameter("bookingId", String.valueOf(bookingId)).build().toString();
        // The view only supplies a Context. The bitmap goes to the callback, not into the view,
        // and it is neither resized nor tinted.
        loadInto(PicassoCache.getPicassoInstance(imageView.getContext()).load(url), callback);
    }

    private static void loadInto(RequestCreator request, final ImageLoadInterface callback) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mPendingTargets.remove(this);
                callback.onSuccess(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                mPendingTargets.remove(this);
                callback.onFailure();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Added before into(), because Picasso may answer from its memory cache inside into(), and
        // the remove must come after the add. into() must run on the main thread and Picasso
        // answers targets there, so the unsynchronised set is used from that thread only.
        mPendingTargets.add(target);
        request.into(target);
    }

    /**
     * Scales the image to fit inside width x height (keeping its proportions), places it centred or
     * at the bottom centre, tints it and optionally crops the result to a centred circle. A size of
     * 0 takes the image's own.
     */
    private static class PlacementTransformation implements Transformation {
        private final int mWidth;
        private final int mHeight;
        private final int mColour;
        private final Gravity mGravity;
        private final boolean mCircular;

        PlacementTransformation(int width, int height, int colour, Gravity gravity, boolean circular) {
            mWidth = width;
            mHeight = height;
            mColour = colour;
            mGravity = gravity;
            mCircular = circular;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // For example, a 200x100 image asked as 100x100 gives scale 0.5: 100x50 at left 0, top
            // 25 (CENTRE) or top 50 (BOTTOMCENTRE). A smaller image is enlarged.
            int outWidth = mWidth > 0 ? mWidth : source.getWidth();
            int outHeight = mHeight > 0 ? mHeight : source.getHeight();
            float scale = Math.min((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
            // At least 1 pixel, so a very thin image still gets a non-empty rectangle.
            int width = Math.max(1, Math.round(source.getWidth() * scale));
            int height = Math.max(1, Math.round(source.getHeight() * scale));
            int left = (outWidth - width) / 2;
            int top = mGravity == Gravity.BOTTOMCENTRE ? outHeight - height : (outHeight - height) / 2;

            Bitmap placed = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            if (mColour != 0) {
                // SRC_IN keeps the image's alpha and replaces its colours, giving a flat shape in
                // mColour.
                paint.setColorFilter(new PorterDuffColorFilter(mColour, PorterDuff.Mode.SRC_IN));
            }
            new Canvas(placed).drawBitmap(source, null, new Rect(left, top, left + width, top + height), paint);
            // Picasso requires a transformation that returns a new bitmap to recycle the source,
            // and throws otherwise. The source is not used after this.
            source.recycle();
            if (!mCircular) {
                return placed;
            }

            // The circle's side is the shorter side. For 120x80 it is 80, and the shader shifts 20
            // left so the middle 80x80 is cut out.
            int size = Math.min(outWidth, outHeight);
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(placed, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(outWidth - size) / 2f, -(outHeight - size) / 2f);
            shader.setLocalMatrix(matrix);
            circlePaint.setShader(shader);
            new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, circlePaint);
            // The circle already holds its pixels, so placed can go.
            placed.recycle();
            return circle;
        }

        @Override
        public String key() {
            // Must hold every field that changes the output, because two transformations with the
            // same key share a cached bitmap.
            return "placement(" + mWidth + "x" + mHeight + "," + mColour + "," + mGravity + "," + mCircular + ")";
        }
    }

    // ---- JudoPay ------------------------------------------------------------------------------

    /** Sets up the JudoPay card entry with the account keys from the server preferences. */
    public static void judoPayInitialise() {
        Settings settings = Settings.getInstance();
        // While the settings are not ready, mJudo stays null and no card entry opens.
        if (!settings.isSystemReady()) {
            Debug.info("settings not ready, JudoPay not initialised");
            return;
        }
        mJudo = new Judo(settings.getJudoId(), settings.getJudoToken(), settings.getJudoSecret(),
                settings.isJudoSandbox(), settings.isJudoAVSEnabled());
        Debug.info("JudoPay initialised, enabled = " + settings.isJudoPayEnabled());
    }

    /** Opens the JudoPay card entry; its Receipt comes back to the fragment's onActivityResult (100). */
    public static void judoAddCard(Fragment fragment) {
        if (mJudo == null) {
            judoPayInitialise();
        }
        // Checked again, because the set-up does nothing while the settings are not ready.
        if (mJudo == null) {
            Debug.info("JudoPay not initialised, no card entry");
            return;
        }
        // The Receipt arrives in the fragment's onActivityResult with JUDO_REQUEST_CODE, the code
        // to check for there.
        mJudo.registerCard(fragment, JUDO_REQUEST_CODE);
    }

    /** Judo endDate "MM/YY": the month. */
    public static String getMonthFromJudoEndDate(String endDate) {
        return splitJudoEndDate(endDate)[0];
    }

    /** Judo endDate "MM/YY": the year. */
    public static String getYearFromJudoEndDate(String endDate) {
        return splitJudoEndDate(endDate)[1];
    }

    private static String[] splitJudoEndDate(String endDate) {
        // Exactly one '/' gives its two trimmed halves. Null, no slash or more than one gives two
        // empty strings, so callers get neither null nor an index error.
        String[] parts = endDate == null ? new String[0] : endDate.trim().split("/");
        return parts.length == 2 ? new String[]{parts[0].trim(), parts[1].trim()} : new String[]{"", ""};
    }

    /** Device details for the JudoPay fraud check sent with a booking confirmation. */
    public static JudoShield getJudoShield(Context context) {
        LatLng location = LocationClient.getInstance().getRealLocationLatLng();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager == null ? null : telephonyManager.getNetworkCountryIso();
        // Without a mobile network the ISO code can be empty. The locale's country is taken
        // instead, and it can be empty too.
        if (StringIsNullOrEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);

        // JudoShield is built only from a Parcel (through its CREATOR), in its own field order.
        Parcel parcel = Parcel.obtain();
        try {
            // With no known position, 0,0 is written.
            parcel.writeDouble(location == null ? 0 : location.latitude);
            parcel.writeDouble(location == null ? 0 : location.longitude);
            // Upper-cased with a fixed locale, so the case mapping does not vary with the device
            // language.
            parcel.writeString(countryCode.toUpperCase(Locale.UK));
            parcel.writeString(Build.MANUFACTURER + " " + Build.MODEL);
            parcel.writeString("Android " + Build.VERSION.RELEASE);
            parcel.writeString(Locale.getDefault().toString());
            parcel.writeString(androidId);
            // A fresh session id for each check.
            parcel.writeString(UUID.randomUUID().toString().replace("-", ""));
            // Rewinds to the start: reading begins at the current position, which after the writes
            // is the end.
            parcel.setDataPosition(0);
            return JudoShield.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled even if the creator throws; each obtain needs one recycle.
            parcel.recycle();
        }
    }
}
