package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import standin.BookingServer.Raw;
import standin.BookingServer.Req;

import static standin.BookingServer.GSON;

/**
 * The booking server's work, one method per call of the app (named as the URL names them): accounts and sessions,
 * payment methods, loyalty, quotes and bookings that move on with the clock, vehicles, addresses, routes, flights,
 * preferences and their images. State lives in memory for the life of the server; the fixed data (preferences,
 * vehicles, addresses, airports, flights, fares) comes from standin-data.json.
 */
final class Service {
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";   // Utility.getDateFromString reads it as local time
    static final int CASH_TYPE = 1, CARD_TYPE = 2, PAYPAL_TYPE = 3, ACCOUNT_TYPE = 4;
    // GetSearchBestOfferPapp3.BookingType ordinals, used as a bitmask
    static final int ASAP = 1, NOW = 2;
    static final Map<String, String> LABELS = new HashMap<String, String>();
    static final List<String> SESSION_CALLS = Arrays.asList(("SaveProfile ValidateEmailAddress RegisterDeviceForNotifications "
            + "UnRegisterDeviceForNotifications GetAppEventsForUser GetAppRecents SearchBestOfferPapp3 AppConfirmOffer "
            + "GetAppBookingListForUser GetAppBookingById AppCancelBooking ReleaseBooking RateJourney GetCarDetails GetCarLocation "
            + "GetPaymentMethods SetAppDefaultPaymentMethod AppDeletePaymentMethod SaveJudoPayCreditCardUsingToken "
            + "SaveCreditCardUsingTransaction GetVZeroClientToken AddVZeroPaymentMethod ValidateNonPurseBookingAccount "
            + "SaveNonPurseBookingAccount GetLoyaltyCardTransactionsFromDate TopUpLoyaltyWithCreditCardTransaction").split(" "));

    static {
        String[] labels = {"DISPATCHED", "Dispatched", "VEHICLEARRIVED", "Vehicle arrived", "PASSENGERONBOARD", "On board",
                "COMPLETED", "Completed", "CANCELLED", "Cancelled"};
        for (int i = 0; i < labels.length; i += 2) LABELS.put(labels[i], labels[i + 1]);
    }

    private final JsonObject mData;
    private final double mTimeScale;
    private final SecureRandom mRandom = new SecureRandom();
    private final List<User> mUsers = new ArrayList<User>();
    private final Map<String, User> mSessions = new HashMap<String, User>();
    private final List<Car> mCars = new ArrayList<Car>();
    private final List<JsonObject> mAddresses = new ArrayList<JsonObject>();
    private final Map<Integer, Offer> mOffers = new HashMap<Integer, Offer>();
    private final Map<Integer, Booking> mBookings = new LinkedHashMap<Integer, Booking>();
    private final Map<String, Object> mPendingAuth = new HashMap<String, Object>();   // PaReq -> Booking or TopUp
    private int mNextId = 1000;

    static final class User {
        int id;
        double loyalty;
        String email, md5, first, last, phone, vZeroToken;
        Pay def;
        final List<Pay> pays = new ArrayList<Pay>();
        final Set<String> devices = new HashSet<String>();
        final List<JsonObject> txns = new ArrayList<JsonObject>(), events = new ArrayList<JsonObject>();
    }

    static final class Pay {
        int id, type, cardType;
        String description, lastFour, expiry;
    }

    static final class Car {
        JsonObject data;
        double lat, lng, heading;
        Booking busy;
    }

    /** A quote: what was asked, its price and the car in reach. */
    static final class Offer {
        int id, spec, type, eta;
        User user;
        JsonObject from, to, gratuity, promo;
        long pickupAt, made;
        Pay pay;
        double price, preAuth;
        boolean loyalty, asap;
        String pickupMessage, note;
    }

    /** A booking and its timeline: when the car is sent, arrives, picks up and drops off. */
    static final class Booking {
        int id;
        Offer offer;
        String status, pickupMessage;
        long made, dispatchAt = Long.MAX_VALUE, arriveAt, onBoardAt, completeAt;
        Car car;
        List<double[]> approach, journey;
        boolean authorised, rated, released;
    }

    static final class TopUp {
        User to, from;
        double amount;
        Pay pay;
    }

    Service() {
        mData = loadData();
        String scale = System.getProperty("standin.timeScale");
        mTimeScale = scale != null ? Double.parseDouble(scale) : timing("timeScale", 1);
        for (JsonObject v : list("vehicles")) {
            Car car = new Car();
            car.data = v;
            car.lat = num(v, "Latitude", 0);
            car.lng = num(v, "Longitude", 0);
            car.heading = num(v, "Heading", 0);
            mCars.add(car);
        }
        for (JsonObject a : list("addresses")) {
            mAddresses.add(a);
            a.addProperty("Index", mAddresses.size());   // SearchId, AddressId and place_id
        }
    }

    /** The data file: -Dstandin.data, else standin/standin-data.json on the class path, else in the source tree. */
    static JsonObject loadData() {
        String name = "stubs/server/standin/standin-data.json";
        try (InputStream in = System.getProperty("standin.data") != null ? new FileInputStream(System.getProperty("standin.data"))
                : Service.class.getResource("standin-data.json") != null ? Service.class.getResourceAsStream("standin-data.json")
                : new File(name).exists() ? new FileInputStream(name)
                // run from elsewhere: target/test-classes -> the project's folder
                : new FileInputStream(new File(new File(Service.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                        .getParentFile().getParentFile(), name))) {
            return new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("standin: cannot read standin-data.json", e);
        }
    }

    /** The objects of one array of the data file. */
    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : mData.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The object of a data file array whose field has the value (ignoring case). */
    private JsonObject find(String key, String field, Object value) {
        for (JsonObject o : list(key)) if (String.valueOf(str(o, field)).equalsIgnoreCase(String.valueOf(value))) return o;
        return null;
    }

    Object call(Req r) {
        switch (r.name) {   // calls without a session
            case "GetAppPreferences": return preferences(r);
            case "GetAppPreferenceByName": return preferenceByName(r);
            case "GetImageForPreferenceName": return preferenceImage(r);
            case "GetDriverImageForBooking": return driverImage(r);
            case "GetCabXOperatorCoverage": return ok(r, mData.get("coverage"));
            case "Login": return login(r);
            case "Register": return register(r);
            case "ValidatePhoneNumber": return sendCode(r, true);
            case "ValidateEmail": return sendCode(r, false);
            case "SendPasswordEmail": return sendPassword(r);
            case "AppGetNearestAddresses": return nearest(r);
            case "AppGetAddressesByQuery": return byQuery(r);
            case "AppGetPopularAddresses": return popular(r);
            case "GetVehicleMarkers": return markers(r);
            case "GetAirlines": return airlines(r);
            case "GetFlightsByAirportAndAirline": return flights(r);
            case "ThreeDSecure": return threeDSecure(r);
            case "Route": return route(r);
            case "Autocomplete": return autocomplete(r);
            case "AddressDetail": return placeDetail(r);
            case "Geocode": return geocode(r);
            default: break;
        }
        if (!SESSION_CALLS.contains(r.name)) return null;
        if ("RateJourney".equals(r.name)) r.result = "GetCarDetails";   // the root key the app reads
        String token = r.str("token");
        User u = token == null ? null : mSessions.get(token);
        if (u == null) return error(r, "Err002", "Your session has ended, please sign in again", null);
        switch (r.name) {
            case "SaveProfile": return r.body.has("clearPassword") ? changePassword(r, u) : saveProfile(r, u);
            case "ValidateEmailAddress": return findFriend(r);
            case "RegisterDeviceForNotifications": return device(r, u, true);
            case "UnRegisterDeviceForNotifications": return device(r, u, false);
            case "GetAppEventsForUser": return events(r, u);
            case "GetAppRecents": return recents(r, u);
            case "SearchBestOfferPapp3": return search(r, u);
            case "AppConfirmOffer": return confirm(r, u);
            case "GetAppBookingListForUser": return bookingList(r, u);
            case "GetAppBookingById": return bookingById(r, u);
            case "AppCancelBooking": return cancel(r, u);
            case "ReleaseBooking": return release(r, u);
            case "RateJourney": return rate(r, u);
            case "GetCarDetails": return carDetails(r, u);
            case "GetCarLocation": return carLocation(r, u);
            case "GetPaymentMethods": return paymentMethods(r, u);
            case "SetAppDefaultPaymentMethod": return setDefault(r, u);
            case "AppDeletePaymentMethod": return deletePay(r, u);
            case "SaveJudoPayCreditCardUsingToken": return saveJudoCard(r, u);
            case "SaveCreditCardUsingTransaction": return saveCard(r, u);
            case "GetVZeroClientToken": return vZeroToken(r, u);
            case "AddVZeroPaymentMethod": return addPayPal(r, u);
            case "ValidateNonPurseBookingAccount": return validateAccount(r);
            case "SaveNonPurseBookingAccount": return saveAccount(r, u);
            case "GetLoyaltyCardTransactionsFromDate": return loyalty(r, u);
            default: return topUp(r, u);   // TopUpLoyaltyWithCreditCardTransaction
        }
    }

    // ---- envelopes

    static JsonObject o(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** {"<Name>Result": {"Info": {"Status", "Messages"}, "Content"}} */
    static JsonObject envelope(String name, String status, String code, String details, Object content) {
        JsonArray messages = new JsonArray();
        if (details != null) messages.add(o("Code", code, "Details", details, "Summary", details));
        return o(name + "Result", o("Info", o("Status", status, "Messages", messages), "Content", content));
    }

    static JsonObject ok(Req r, Object content) {
        return envelope(r.result, "SUCCESS", null, null, content);
    }

    static JsonObject error(Req r, String code, String details, Object content) {
        return envelope(r.result, "ERROR", code, details, content);
    }

    // ---- preferences and images

    private JsonObject preferences(Req r) {
        int maxStage = r.integer("maxStage", Integer.MAX_VALUE);
        JsonArray prefs = new JsonArray();
        for (JsonObject p : list("preferences")) if (p.get("Stage").getAsInt() <= maxStage) prefs.add(preference(p, false));
        return ok(r, o("Preferences", prefs, "LastModified", str(mData, "lastModified"),
                "ExpiryTimeInSeconds", mData.get("preferencesExpirySeconds")));
    }

    private JsonObject preferenceByName(Req r) {
        JsonObject p = find("preferences", "Name", r.str("name"));
        return p == null ? error(r, "Err011", "No such preference", null) : ok(r, preference(p, true));
    }

    /** A preference as sent: the value as a string, "@key" naming a part of the data file. */
    private JsonObject preference(JsonObject p, boolean withPrimary) {
        JsonElement v = p.get("Value");
        String value = v.isJsonPrimitive() ? v.getAsString() : v.toString();
        if (value.startsWith("@")) value = mData.get(value.substring(1)).toString();
        String type = str(p, "ValueType");
        JsonObject out = o("Name", str(p, "Name"), "MimeType", "Image".equals(type) ? "image/png" : "text/plain",
                "Stage", p.get("Stage"), "Platform", "Android", "Value", value, "ValueType", type);
        if (withPrimary) out.addProperty("IsPrimary", true);
        return out;
    }

    /** The image an Image preference names (?name=), drawn from its "Image" entry in the data file. */
    private Raw preferenceImage(Req r) {
        JsonObject p = find("preferences", "Name", r.str("name"));
        if (p == null || !p.has("Image")) return Raw.NOT_FOUND;
        JsonObject image = p.getAsJsonObject("Image");
        return Raw.png(Geo.png(image.get("Width").getAsInt(), image.get("Height").getAsInt(), str(image, "Colour"),
                image.has("Round") && image.get("Round").getAsBoolean()));
    }

    /** The photo of the driver of the booking's car (?bookingId=). */
    private Raw driverImage(Req r) {
        Booking b = mBookings.get(r.integer("bookingId", -1));
        return b == null || b.car == null ? Raw.NOT_FOUND : Raw.png(Geo.png(96, 96, str(b.car.data, "DriverColour"), true));
    }

    // ---- accounts

    private User byEmail(String email) {
        for (User u : mUsers) if (u.email.equalsIgnoreCase(String.valueOf(email).trim())) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : mUsers) if (digits(u.phone).equals(digits(phone))) return u;
        return null;
    }

    private JsonObject profile(User u, String token) {
        int lastEvent = u.events.isEmpty() ? 0 : u.events.get(u.events.size() - 1).get("EventId").getAsInt();
        return o("Token", token, "Password", u.md5, "ClearPassword", false, "UserId", u.id, "UserName", u.email,
                "FirstName", u.first, "LastName", u.last, "Telephone", u.phone, "Country", str(mData, "country"),
                "CountryCode", mData.get("countryCode"), "AgentId", vendor("AgentId"),
                "AgentName", vendor("Name"), "AllowCabXBookings", "true", "Roles", "Customer",
                "DefaultPaymentMethod", o("Id", u.def.id, "Type", u.def.type), "EnableQuickBooking", true,
                "EnableBookingTemplates", false, "CanPayCreditCard", true, "ForceDisableCreditCard", false,
                "ForceDestinationForCreditCard", false, "CanPayCash", true, "UpdateRequired", false, "CanBook", true,
                "IsAgent", false, "IsAdmin", false, "lastUpdate", lastEvent, "SetPassengerInfo", false);
    }

    private String session(User u) {
        String token = new BigInteger(128, mRandom).toString(16);
        mSessions.put(token, u);
        return token;
    }

    private JsonObject login(Req r) {
        if (compareVersions(r.str("appVersion", "0"), str(mData, "minimumAppVersion")) < 0) {
            JsonObject reply = error(r, "Err010", "Please install the new version of the app", null);
            reply.getAsJsonObject("LoginResult").getAsJsonObject("Info").getAsJsonArray("Messages").get(0)
                    .getAsJsonObject().addProperty("Url", str(mData, "upgradeUrl"));
            return reply;
        }
        User u = byEmail(r.str("userName"));
        if (u == null || !u.md5.equalsIgnoreCase(r.str("password", ""))) {
            return error(r, "Err001", "The e-mail address or password is not correct", null);
        }
        String token = session(u);
        Booking active = null;
        for (Booking b : mBookings.values()) if (b.offer.user == u && isActive(advance(b))) active = b;
        return ok(r, o("Token", token, "BookingId", active == null ? null : String.valueOf(active.id),
                "MyProfile", profile(u, token)));
    }

    private JsonObject register(Req r) {
        String email = r.str("email", "").trim(), phone = r.str("phoneNo", "").trim(), name = r.str("fullName", "").trim();
        String md5 = r.str("password");
        if (md5 == null || md5.isEmpty()) md5 = md5(r.str("clearPassword", ""));
        if (!isEmail(email)) return error(r, "Err003", "Please give a valid e-mail address", null);
        if (byEmail(email) != null) return error(r, "Err003", "Email already in use", null);
        if (!isPhone(phone)) return error(r, "Err004", "Please give a valid phone number", null);
        if (byPhone(phone) != null) return error(r, "Err004", "Phone number already registered", null);
        if (name.isEmpty() || r.str("clearPassword", "").length() < 4) {
            return error(r, "Err005", "Please give your name and a password of at least 4 characters", null);
        }
        User u = new User();
        u.id = mUsers.size() + 1;
        u.email = email;
        u.md5 = md5.toLowerCase(Locale.ROOT);
        u.phone = phone;
        setName(u, name);
        u.def = addPay(u, CASH_TYPE, "Cash");
        mUsers.add(u);
        String token = session(u);
        return ok(r, o("MyProfile", profile(u, token), "Token", token, "BookingId", null));
    }

    private static void setName(User u, String fullName) {
        int space = fullName.trim().lastIndexOf(' ');
        u.first = space < 0 ? fullName.trim() : fullName.trim().substring(0, space).trim();
        u.last = space < 0 ? "" : fullName.trim().substring(space + 1);
    }

    /** The code the app made is sent by SMS or e-mail (here: written to the server's output). */
    private JsonObject sendCode(Req r, boolean sms) {
        String to = r.str(sms ? "phoneNumber" : "emailAddress", "");
        if (sms ? !isPhone(to) : !isEmail(to)) {
            return error(r, sms ? "Err004" : "Err003", "Please give a valid " + (sms ? "phone number" : "e-mail address"), false);
        }
        outbox((sms ? "SMS to " : "E-mail to ") + to, "Your confirmation code is " + r.str("validationCode"));
        return ok(r, true);
    }

    private JsonObject sendPassword(Req r) {
        User u = byEmail(r.str("email"));
        if (u == null) return error(r, "Err001", "No account uses this e-mail address", false);
        outbox("E-mail to " + u.email, "To choose a new password, open " + str(mData, "passwordResetUrl")
                + "?user=" + u.id + "&code=" + new BigInteger(64, mRandom).toString(36));
        return ok(r, true);
    }

    private static void outbox(String to, String text) {
        System.out.println("standin: " + to + ": " + text);
    }

    private JsonObject saveProfile(Req r, User u) {
        String email = r.str("userName", u.email).trim(), phone = r.str("telephone", u.phone);
        if (!isPhone(phone)) return error(r, "Err004", "Please give a valid phone number", false);
        User other = byPhone(phone);
        if (other != null && other != u) return error(r, "Err004", "Phone number already registered", false);
        if (!r.str("fullName", "").trim().isEmpty()) setName(u, r.str("fullName"));
        u.phone = phone;
        other = byEmail(email);
        if (other != null && other != u) return envelope(r.name, "WARNING", "Err003", "Email already in use", true);
        if (!isEmail(email)) return envelope(r.name, "WARNING", "Err003", "The e-mail address is not valid", true);
        u.email = email;
        return ok(r, true);
    }

    private JsonObject changePassword(Req r, User u) {
        if (r.str("clearPassword", "").length() < 4) return error(r, "Err005", "The password is too short", false);
        String md5 = r.str("password");
        u.md5 = (md5 == null || md5.isEmpty() ? md5(r.str("clearPassword")) : md5).toLowerCase(Locale.ROOT);
        return ok(r, true);
    }

    private JsonObject findFriend(Req r) {
        User friend = byEmail(r.str("emailAddress"));
        return ok(r, o("UserExists", friend != null, "Name", friend == null ? null : (friend.first + " " + friend.last).trim(),
                "Telephone", friend == null ? null : friend.phone));
    }

    private JsonObject device(Req r, User u, boolean register) {
        String device = r.str("deviceToken");
        if (device == null || device.isEmpty()) return error(r, "Err012", "No device token", false);
        if (register) u.devices.add(device);
        else u.devices.remove(device);
        return ok(r, true);
    }

    // ---- payment methods

    private JsonObject payJson(Pay p) {
        return o("Id", p.id, "Type", p.type);
    }

    private Pay pay(User u, JsonObject method) {
        int id = method == null ? -1 : (int) num(method, "Id", -1);
        for (Pay p : u.pays) if (p.id == id) return p;
        return null;
    }

    private boolean inUse(Pay p) {
        for (Booking b : mBookings.values()) if (b.offer.pay == p && isUpcoming(advance(b))) return true;
        return false;
    }

    private JsonObject paymentMethods(Req r, User u) {
        JsonArray list = new JsonArray();
        for (Pay p : u.pays) {
            list.add(o("CreditCardData", p.type == CARD_TYPE ? o("CreditCardLastFour", p.lastFour, "CreditCardType",
                    p.cardType, "ExpiryDate", p.expiry) : null, "Description", p.description, "IsDefault", p == u.def,
                    "IsInUse", true, "PaymentMethodId", payJson(p)));
        }
        for (JsonElement type : mData.getAsJsonArray("paymentTypesOffered")) {   // kinds the user may add: not in use
            list.add(o("Description", "", "IsDefault", false, "IsInUse", false, "PaymentMethodId", o("Id", 0, "Type", type)));
        }
        return ok(r, list);
    }

    private JsonObject setDefault(Req r, User u) {
        Pay p = pay(u, r.obj("paymentMethod"));
        if (p == null) return error(r, "Err006", "This payment method is not known", null);
        u.def = p;
        return ok(r, payJson(p));
    }

    private JsonObject deletePay(Req r, User u) {
        Pay p = pay(u, r.obj("paymentMethod"));
        if (p == null) return error(r, "Err006", "This payment method is not known", null);
        if (p.type == CASH_TYPE) return error(r, "Err013", "Cash can not be removed", payJson(p));
        if (inUse(p)) return error(r, "Err013", "This payment method is used by a booking", payJson(p));
        u.pays.remove(p);
        if (u.def == p) u.def = u.pays.get(0);
        return ok(r, payJson(p));
    }

    private Pay addPay(User u, int type, String description) {
        Pay p = new Pay();
        p.id = ++mNextId;
        p.type = type;
        p.description = description;
        u.pays.add(p);
        return p;
    }

    private Pay addCard(User u, String lastFour, int cardType, String month, String year) {
        String[] names = {"Card", "Mastercard", "Visa", "American Express", "Discover", "Maestro", "Diners Club"};
        Pay p = addPay(u, CARD_TYPE, names[cardType] + " ending " + lastFour);
        p.lastFour = lastFour;
        p.cardType = cardType;
        p.expiry = String.format(Locale.ROOT, "%02d/%02d", Integer.parseInt(month), Integer.parseInt(year) % 100);
        return p;
    }

    private static boolean expired(String month, String year) {
        try {
            int y = Integer.parseInt(year.trim());
            return YearMonth.of(y < 100 ? 2000 + y : y, Integer.parseInt(month.trim())).isBefore(YearMonth.now());
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** A card JudoPay has tokenised: the receipt's last four, type and expiry. */
    private JsonObject saveJudoCard(Req r, User u) {
        String last = r.str("creditCardNumber", ""), month = r.str("expirationMonth", ""), year = r.str("expirationYear", "");
        if (r.str("creditCardToken", "").isEmpty() || r.str("consumerToken", "").isEmpty() || !last.matches("\\d{4}")) {
            return error(r, "Err014", "The card could not be saved", 0);
        }
        if (expired(month, year)) return error(r, "Err014", "The card has expired", 0);
        int type = r.integer("judoType", 0);   // read in the server's own CreditCardType numbering
        return ok(r, addCard(u, last, type >= 0 && type <= 6 ? type : 0, month, year).id);
    }

    /** A card typed into the card form: number (Luhn), expiry and security code are checked. */
    private JsonObject saveCard(Req r, User u) {
        String number = digits(r.str("creditCardNumber", "")), month = r.str("expirationMonth", ""), year = r.str("expirationYear", "");
        if (number.length() < 12 || number.length() > 19 || !luhn(number)) return error(r, "Err014", "The card number is not valid", 0);
        if (expired(month, year)) return error(r, "Err014", "The card has expired", 0);
        int type = cardType(number);
        if (!r.str("CVCCode", "").matches(type == 3 ? "\\d{4}" : "\\d{3}")) {
            return error(r, "Err014", "The security code is not valid", 0);
        }
        return ok(r, addCard(u, number.substring(number.length() - 4), type, month, year).id);
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** CreditCardType from the number's prefix: 1 Mastercard, 2 Visa, 3 Amex, 4 Discover, 5 Maestro, 6 Diners. */
    static int cardType(String n) {
        String[] prefixes = {"(5[1-5]|2[2-7])", "4", "3[47]", "(6011|65)", "(50|5[6-9]|6)", "3[068]"};
        for (int i = 0; i < prefixes.length; i++) if (n.matches(prefixes[i] + "\\d+")) return i + 1;
        return 0;
    }

    private JsonObject vZeroToken(Req r, User u) {
        if (u.vZeroToken == null) {
            u.vZeroToken = java.util.Base64.getEncoder().encodeToString(GSON.toJson(o("version", 2,
                    "authorizationFingerprint", new BigInteger(160, mRandom).toString(16), "customerId", u.id,
                    "environment", "sandbox")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return ok(r, u.vZeroToken);
    }

    private JsonObject addPayPal(Req r, User u) {
        if (r.str("paymentMethodNonce", "").isEmpty()) return error(r, "Err015", "PayPal did not authorise the account", null);
        return ok(r, payJson(addPay(u, PAYPAL_TYPE, "PayPal " + r.str("description", "").trim())));
    }

    private JsonObject account(String identifier, String password) {
        JsonObject a = find("bookingAccounts", "Identifier", String.valueOf(identifier).trim());
        return a != null && str(a, "Password").equals(password) ? a : null;
    }

    private JsonObject validateAccount(Req r) {
        JsonObject a = account(r.str("cabExchangeIdentifier"), r.str("password"));
        return a == null ? error(r, "Err016", "The account or its password is not correct", "") : ok(r, str(a, "Name"));
    }

    private JsonObject saveAccount(Req r, User u) {
        JsonObject a = account(r.str("cabExchangeIdentifer", r.str("cabExchangeIdentifier")), r.str("password"));
        if (a == null) return error(r, "Err016", "The account or its password is not correct", 0);
        for (Pay p : u.pays) {
            if (p.type == ACCOUNT_TYPE && p.description.equals(str(a, "Name"))) return ok(r, p.id);
        }
        return ok(r, addPay(u, ACCOUNT_TYPE, str(a, "Name")).id);
    }

    /** A card whose last four digits the data file lists needs the 3-D Secure step. */
    private boolean needs3ds(Pay p) {
        return p != null && p.type == CARD_TYPE && mData.getAsJsonArray("threeDSecureCardsEndingIn").contains(new JsonPrimitive(p.lastFour));
    }

    private JsonObject threeDSecureRequest(Object pending) {
        String paReq = new BigInteger(96, mRandom).toString(36);
        mPendingAuth.put(paReq, pending);
        String base = "https://booking-api.example/TaxiProApi.svc/ThreeDSecure/";
        return o("PaReq", paReq, "AcsUrl", base + "Acs", "ThreeDSecurePostPge", base + "Post");
    }

    /**
     * The 3-D Secure web pages: the explanation page (PreAuth), the post page that takes PaReq and shows the card
     * issuer's question (Post), and the answer (Acs), which authorises or refuses the booking or top-up and ends on
     * the page name the app watches for.
     */
    private Raw threeDSecure(Req r) {
        String step = r.rest.isEmpty() ? "" : r.rest.get(0);
        if (step.equals("Post")) {
            String paReq = r.str("PaReq", "");
            if (!mPendingAuth.containsKey(paReq)) return Raw.html("<p>This authorisation has expired.</p>");
            String form = "<form method='post' action='" + r.str("AcsUrl", "Acs") + "'><input type='hidden' name='PaReq' value='" + paReq + "'>"
                    + "<button name='answer' value='yes'>Authorise</button> <button name='answer' value='no'>Decline</button></form>";
            return Raw.html("<h3>Your card issuer asks you to authorise this payment</h3>" + form);
        }
        if (step.equals("Acs")) {
            Object pending = mPendingAuth.remove(r.str("PaReq", ""));
            boolean yes = "yes".equals(r.str("answer"));
            if (pending instanceof Booking) {
                Booking b = (Booking) pending;
                b.authorised = yes;
                if (yes) schedule(b, now());
                else setStatus(b, "CANCELLED", now(), "BookingCancelled", "The card payment was not authorised");
                return Raw.redirect(yes ? "ViewBooking?bookingId=" + b.id : "termurl?bookingId=" + b.id);
            }
            if (pending instanceof TopUp) {
                if (yes) credit((TopUp) pending);
                return Raw.redirect(yes ? "SagePayAuthorized" : "SagePayUnauthorized");
            }
            return Raw.redirect("termurl");
        }
        if (step.equals("PreAuth")) return Raw.html("<p>Your card issuer will now ask you to confirm this payment.</p>");
        return Raw.html("<p>" + (step.startsWith("SagePayUn") || step.equals("termurl") ? "Not authorised." : "Thank you.") + "</p>");
    }

    // ---- loyalty

    private void transaction(User u, double amount, String description, String type) {
        u.loyalty = round(u.loyalty + amount);
        u.txns.add(o("Amount", round(amount), "Balance", u.loyalty, "LocalTime", date(now()), "Time", utc(now()),
                "Description", description, "Type", type, "At", now()));
    }

    private JsonObject loyalty(Req r, User u) {
        long to = parseDate(r.str("toDate"), now()) + 999;   // to the end of that second
        int page = Math.max(0, r.integer("page", 0)), size = Math.max(0, r.integer("pageSize", 0));
        List<JsonObject> before = new ArrayList<JsonObject>();
        for (JsonObject t : u.txns) if (t.get("At").getAsLong() <= to) before.add(0, t);
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(before.size(), (page + 1) * size); i++) {
            JsonObject t = before.get(i).deepCopy();
            t.remove("At");
            out.add(t);
        }
        return ok(r, o("Balance", u.loyalty, "TotalCount", before.size(), "Transactions", out));
    }

    private void credit(TopUp t) {
        transaction(t.to, t.amount, t.to == t.from ? "Top-up with " + t.pay.description
                : "Gift from " + t.from.first + " " + t.from.last, "TopUp");
    }

    private JsonObject topUp(Req r, User u) {
        String email = r.str("friendsEmail", "").trim();
        TopUp t = new TopUp();
        t.from = u;
        t.to = email.isEmpty() ? u : byEmail(email);
        t.amount = round(r.num("amount", 0));
        Pay card = null;
        for (Pay p : u.pays) if (String.valueOf(p.id).equals(r.str("creditCardId")) && p.type == CARD_TYPE) card = p;
        t.pay = card;
        if (t.to == null) return error(r, "Err017", "No account uses the e-mail address " + email, null);
        if (card == null) return error(r, "Err006", "Please choose a card for the top-up", null);
        if (t.amount <= 0 || t.amount > num(mData.getAsJsonObject("loyalty"), "maximumTopUp", 500)) {
            return error(r, "Err018", "The amount is not allowed", null);
        }
        String cv2 = r.str("cv2");
        if (cv2 != null && !cv2.matches(card.cardType == 3 ? "\\d{4}" : "\\d{3}")) {
            return error(r, "Err009", "The security code is not correct", null);
        }
        JsonObject auth = null;
        if (needs3ds(card)) auth = threeDSecureRequest(t);
        else credit(t);
        return ok(r, o("Balance", o("Currency", str(mData, "currency"), "Value", t.to.loyalty), "Email", t.to.email,
                "SagePayThreeDAuthResult", auth));
    }

    // ---- quotes and bookings

    private JsonObject spec(int id) {
        return find("vehicleSpecifications", "VehicleSpecificationId", id);
    }

    private double timing(String key, double fallback) {
        return num(mData.getAsJsonObject("timing"), key, fallback);
    }

    private String vendor(String key) {
        return str(mData.getAsJsonObject("vendor"), key);
    }

    private double speed() {   // metres per second
        return timing("speedKmh", 30) / 3.6;
    }

    private long seconds(String key) {   // a duration of the data file's timing, in scaled milliseconds
        return (long) (timing(key, 0) * 1000 / mTimeScale);
    }

    private long travel(double metres) {
        return (long) (metres / speed() * 1000 / mTimeScale);
    }

    /** The free cars of the specification within the road distance of the point, nearest first. */
    private List<Car> freeCars(int spec, double[] at, double radius) {
        List<Car> free = new ArrayList<Car>();
        for (Car c : mCars) {
            if (c.busy == null && c.data.get("VehicleSpecificationId").getAsInt() == spec && road(c, at) <= radius) free.add(c);
        }
        free.sort(Comparator.comparingDouble(c -> road(c, at)));
        return free;
    }

    private Car nearestFree(int spec, double[] at, double radius) {
        List<Car> free = freeCars(spec, at, radius);
        return free.isEmpty() ? null : free.get(0);
    }

    private static double road(Car c, double[] at) {
        return Geo.road(c.lat, c.lng, at[0], at[1]);
    }

    /** Seconds until the car could be at the point: dispatch plus driving; -1 when there is no car. */
    private int eta(Car c, double[] at) {
        return c == null ? -1 : (int) (timing("dispatchSeconds", 0) + road(c, at) / speed());
    }

    private static double[] latLng(JsonObject a) {
        if (a == null) return null;
        for (String[] k : new String[][] {{"Latitude", "Longitude"}, {"latitude", "longitude"}, {"mLatitude", "mLongitude"},
                {"lat", "lng"}}) {
            double lat = num(a, k[0], Double.NaN), lng = num(a, k[1], Double.NaN);
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) return new double[] {lat, lng};
        }
        return null;
    }

    private static String firstLine(JsonObject a) {
        String line = str(a, "FirstLine");
        if (line == null && a.has("mAddressLines")) line = str(a.getAsJsonObject("mAddressLines"), "0");
        return line == null ? str(a, "mFeatureName") : line;
    }

    private JsonObject search(Req r, User u) {
        JsonObject failed = o("IsAvailable", false, "OfferId", 0);
        double[] from = latLng(r.obj("pickupAddress")), to = latLng(r.obj("destinationAddress"));
        if (from == null || (from[0] == 0 && from[1] == 0)) return error(r, "Err019", "Please choose the pickup address", failed);
        JsonObject spec = spec(r.integer("vehicleSpecification", -1));
        if (spec == null) return error(r, "Err020", "This vehicle type is not offered", failed);
        Offer o = new Offer();
        o.user = u;
        o.made = now();
        o.spec = spec.get("VehicleSpecificationId").getAsInt();
        o.from = o("FirstLine", firstLine(r.obj("pickupAddress")), "Latitude", from[0], "Longitude", from[1]);
        o.to = to == null ? null : o("FirstLine", firstLine(r.obj("destinationAddress")), "Latitude", to[0], "Longitude", to[1]);
        o.type = r.integer("bookingType", ASAP);
        o.pickupAt = parseDate(r.str("pickUpDate"), now());
        o.asap = (o.type & (ASAP | NOW)) != 0
                || o.pickupAt < now() + 60000L * (long) timing("prebookMinutes", 15);
        if (o.asap) o.pickupAt = now();
        o.pay = r.obj("paymentType") == null ? u.def : pay(u, r.obj("paymentType"));
        if (o.pay == null) return error(r, "Err006", "This payment method is not known", failed);
        o.loyalty = r.bool("useLoyalty");
        o.gratuity = r.obj("gratuity");
        o.note = r.str("driverNote", "").trim();

        Car car = nearestFree(o.spec, from, timing("searchRadiusMetres", 10000));
        o.eta = eta(car, from);
        boolean fleet = false;   // a car of the type, busy or farther: a booking for as soon as possible can wait for it
        for (Car c : mCars) fleet |= c.data.get("VehicleSpecificationId").getAsInt() == o.spec;
        if (o.asap && car == null && ((o.type & NOW) != 0 || !fleet)) {
            failed.addProperty("IsAvailable", fleet);
            return error(r, "Err007", "There are no cars available near the pickup", failed);
        }

        double km = to == null ? 0 : Geo.road(from[0], from[1], to[0], to[1]) / 1000;
        JsonObject fares = mData.getAsJsonObject("fares");
        double price = Math.max(num(fares, "minimum", 0), num(fares, "flagFall", 0) + num(fares, "perKm", 0) * km)
                * num(spec, "PriceFactor", 1);
        String code = r.str("loyaltyCardNumber", "").trim();
        JsonObject content = o("IsAvailable", true, "Currency", str(mData, "currency"), "EtaSeconds", o.eta,
                "EtaInSeconds", o.eta, "VehicleType", str(spec, "Name"), "VehicleCategory", str(spec, "Name"),
                "VendorName", vendor("Name"), "VendorPhone", vendor("Phone"),
                "Luggage", 0, "PricingMethod", to == null ? "estimated" : "fixed", "AllowCabXBookings", "true",
                "AgentFleetId", vendor("Id"), "PaymentIsSecuredOnline", o.pay.type == CARD_TYPE);
        if (!code.isEmpty()) {
            o.promo = find("promotions", "Code", code);
            if (o.promo == null) return refused(r, content, "70", "The promotion code " + code + " is not known");
            price = price * (100 - num(o.promo, "Percent", 0)) / 100;
            content.addProperty("Promotions", str(o.promo, "Description"));
        }
        o.price = round(price);
        o.preAuth = round(price * num(fares, "preAuthFactor", 1));
        if (o.loyalty && u.loyalty < o.price) return refused(r, content, "71", "Your loyalty balance does not cover this journey");
        for (JsonObject a : list("airports")) {   // a pickup at an airport waits for the passenger
            if (dist(a, from) < num(a, "PickupRadiusMetres", 0)) o.pickupMessage = str(mData, "airportPickupMessage");
        }
        o.id = ++mNextId;
        mOffers.put(o.id, o);
        content.addProperty("OfferId", o.id);
        content.addProperty("SearchId", String.valueOf(o.id));
        content.addProperty("Price", o.price);
        content.addProperty("PreAuthPrice", o.preAuth);
        content.addProperty("PickupMessage", o.pickupMessage);
        return ok(r, content);
    }

    /** A search answered with a reason it cannot be booked as asked (the app shows FailureReason). */
    private static JsonObject refused(Req r, JsonObject content, String code, String reason) {
        content.addProperty("FailureCode", code);
        content.addProperty("FailureReason", reason);
        content.addProperty("OfferId", 0);
        return ok(r, content);
    }

    private JsonObject confirm(Req r, User u) {
        Offer o = mOffers.get(r.integer("offerId", -1));
        if (o == null || o.user != u || now() - o.made > 15 * 60000L) {
            return error(r, "Err008", "The offer has expired, please search again", null);
        }
        String cv2 = r.str("cv2");
        if (o.pay.type == CARD_TYPE && cv2 != null && !cv2.isEmpty() && !cv2.matches("\\d{3,4}") && !md5(cv2).equalsIgnoreCase(u.md5)) {
            return error(r, "Err009", "The security code is not correct", null);
        }
        if ((o.type & NOW) != 0 && nearestFree(o.spec, latLng(o.from), timing("searchRadiusMetres", 10000)) == null) {
            return error(r, "Err007", "The car is no longer available", null);
        }
        mOffers.remove(o.id);
        Booking b = new Booking();
        b.id = o.id;
        b.offer = o;
        b.made = now();
        b.pickupMessage = o.pickupMessage;
        if (r.obj("gratuity") != null) o.gratuity = r.obj("gratuity");
        b.status = "BOOKEDNOTACTIVE";
        mBookings.put(b.id, b);
        if (!o.note.isEmpty()) outbox("Note for the driver of journey " + b.id, o.note);   // passed on with the job
        if (o.loyalty) transaction(u, -o.price, "Journey " + b.id, "Journey");
        if (needs3ds(o.pay)) {
            JsonObject content = booking(b);
            content.add("SagePayThreeDAuthResult", threeDSecureRequest(b));
            return error(r, "Err021", "Your card issuer asks you to authorise this payment", content);
        }
        b.authorised = o.pay.type == CARD_TYPE;
        schedule(b, now());
        return ok(r, booking(b));
    }

    /** Sets when the car is sent: at once for now, ahead of the pickup time for later, not before release when held. */
    private void schedule(Booking b, long now) {
        if (b.pickupMessage != null && !b.released) {
            b.status = "CONFIRMED";
            return;
        }
        b.status = b.offer.asap ? "BOOKEDACTIVE" : "BOOKEDNOTACTIVE";
        long lead = b.offer.eta > 0 ? (long) (b.offer.eta * 1000 / mTimeScale) : seconds("dispatchSeconds");
        b.dispatchAt = b.offer.asap ? now + seconds("dispatchSeconds") : Math.max(now, scaled(b.offer.pickupAt) - lead);
    }

    /** A wall-clock time in the future, brought nearer by the time scale. */
    private long scaled(long at) {
        return now() + (long) ((at - now()) / mTimeScale);
    }

    /** Moves the booking on to where the clock has brought it, recording an event for each step. */
    private Booking advance(Booking b) {
        long now = now();
        while (true) {
            String s = b.status;
            if (("BOOKEDACTIVE".equals(s) || "BOOKEDNOTACTIVE".equals(s)) && now >= b.dispatchAt) {
                double[] p = latLng(b.offer.from), q = latLng(b.offer.to);
                Car car = nearestFree(b.offer.spec, p, Double.MAX_VALUE);
                if (car == null) {
                    b.dispatchAt = now + seconds("dispatchSeconds");   // tries again when a car is free
                    return b;
                }
                b.car = car;
                car.busy = b;
                b.approach = Geo.path(car.lat, car.lng, p[0], p[1]);
                b.arriveAt = b.dispatchAt + travel(Geo.length(b.approach));
                b.onBoardAt = b.arriveAt + seconds("waitSeconds");
                b.journey = q == null ? null : Geo.path(p[0], p[1], q[0], q[1]);
                b.completeAt = b.onBoardAt + (q == null ? seconds("asDirectedSeconds") : travel(Geo.length(b.journey)));
                setStatus(b, "DISPATCHED", b.dispatchAt, "BookingDispatched", String.format(Locale.UK,
                        "Your taxi %s, a %s %s %s, is on its way", str(car.data, "Registration"), str(car.data, "Colour"),
                        str(car.data, "Make"), str(car.data, "Model")));
            } else if ("DISPATCHED".equals(s) && now >= b.arriveAt) {
                setStatus(b, "VEHICLEARRIVED", b.arriveAt, "VehicleArrived", "Your taxi " + str(b.car.data, "Registration")
                        + " is waiting at " + str(b.offer.from, "FirstLine"));
            } else if ("VEHICLEARRIVED".equals(s) && now >= b.onBoardAt) {
                setStatus(b, "PASSENGERONBOARD", b.onBoardAt, "PassengerOnBoard", "Have a good journey");
            } else if ("PASSENGERONBOARD".equals(s) && now >= b.completeAt) {
                setStatus(b, "COMPLETED", b.completeAt, "BookingCompleted", "You have arrived, thank you for travelling with us");
                if (!b.offer.loyalty) {
                    double points = b.offer.price * num(mData.getAsJsonObject("loyalty"), "earnPercent", 0) / 100;
                    if (points > 0) transaction(b.offer.user, points, "Points for journey " + b.id, "Earned");
                }
            } else {
                return b;
            }
        }
    }

    private void setStatus(Booking b, String status, long at, String eventType, String message) {
        b.status = status;
        if (b.car != null && ("COMPLETED".equals(status) || "CANCELLED".equals(status))) {
            double[] end = "COMPLETED".equals(status) ? Geo.along(b.journey != null ? b.journey : b.approach, 1) : carPosition(b);
            b.car.lat = end[0];
            b.car.lng = end[1];
            b.car.busy = null;
        }
        List<JsonObject> events = b.offer.user.events;
        int id = events.isEmpty() ? 1 : events.get(events.size() - 1).get("EventId").getAsInt() + 1;
        events.add(o("BookingId", b.id, "EventId", id, "EventMessage", message, "EventStatusLabel", LABELS.get(status),
                "EventTime", date(Math.min(at, now())), "EventType", eventType, "DisplayEventToUser", true));
    }

    /** Where the booking's car is now: {lat, lng, heading}. */
    private double[] carPosition(Booking b) {
        long now = now();
        if ("DISPATCHED".equals(b.status)) {
            return Geo.along(b.approach, (now - b.dispatchAt) / (double) Math.max(1, b.arriveAt - b.dispatchAt));
        }
        if ("PASSENGERONBOARD".equals(b.status) && b.journey != null) {
            return Geo.along(b.journey, (now - b.onBoardAt) / (double) Math.max(1, b.completeAt - b.onBoardAt));
        }
        return Geo.along(b.approach, 1);
    }

    static boolean isUpcoming(Booking b) {
        return b.status.startsWith("BOOKED") || b.status.equals("CONFIRMED") || isActive(b);
    }

    static boolean isActive(Booking b) {
        return b.status.equals("DISPATCHED") || b.status.equals("VEHICLEARRIVED") || b.status.equals("PASSENGERONBOARD");
    }

    private JsonObject booking(Booking b) {
        Offer o = b.offer;
        return o("BookingId", b.id, "BookingStatus", b.status, "BookingReferenceShort", "ZD" + b.id,
                "BookingDate", date(b.made), "LocalPickupDate", date(o.pickupAt), "BookingType", o.type,
                "FromAddress", o.from, "ToAddress", o.to, "Price", o.price, "Currency", str(mData, "currency"),
                "PricingMethod", o.to == null ? "estimated" : "fixed", "Gratuity", o.gratuity,
                "PaymentType", o.loyalty ? "Loyalty" : o.pay.description, "HasLoyalty", o.loyalty, "HasPromo", o.promo != null,
                "VehicleSpecification", str(spec(o.spec), "Name"), "VehicleDetails", b.car == null ? null : vehicle(b),
                "VendorId", mData.getAsJsonObject("vendor").get("Id"), "VendorName", vendor("Name"),
                "VendorPhone", vendor("Phone"), "PickupMessage", b.pickupMessage,
                "PaymentIsSecuredOnline", b.authorised);
    }

    private Booking ownBooking(Req r, User u) {
        Booking b = mBookings.get(r.integer("bookingId", -1));
        return b == null || b.offer.user != u ? null : advance(b);
    }

    private JsonObject bookingList(Req r, User u) {
        List<Booking> mine = new ArrayList<Booking>();
        for (Booking b : mBookings.values()) if (b.offer.user == u) mine.add(advance(b));
        if (r.bool("orderByDate")) mine.sort((a, b) -> Long.compare(b.offer.pickupAt, a.offer.pickupAt));
        int size = Math.max(1, r.integer("pageSize", 10)), page = Math.max(1, r.integer("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) out.add(booking(mine.get(i)));
        return ok(r, out);
    }

    private JsonObject bookingById(Req r, User u) {
        Booking b = ownBooking(r, u);
        return b == null ? error(r, "Err022", "No such booking", null) : ok(r, booking(b));
    }

    private JsonObject cancel(Req r, User u) {
        int id = r.integer("bookingId", -1);
        Booking b = ownBooking(r, u);
        if (b == null) return error(r, "Err022", "No such booking", o("Success", false, "BookingId", id));
        if (!isUpcoming(b) || "PASSENGERONBOARD".equals(b.status)) {
            return error(r, "Err023", "This booking can no longer be cancelled", o("Success", false, "BookingId", id));
        }
        setStatus(b, "CANCELLED", now(), "BookingCancelled", "Your booking " + b.id + " has been cancelled");
        if (b.offer.loyalty) transaction(u, b.offer.price, "Refund for journey " + b.id, "Refund");
        return ok(r, o("Success", true, "BookingId", id));
    }

    /** A held booking (a pickup message: the passenger says when to come) is released and the car sent. */
    private JsonObject release(Req r, User u) {
        Booking b = ownBooking(r, u);
        if (b == null || !"CONFIRMED".equals(b.status)) return error(r, "Err024", "This booking is not waiting for release", false);
        b.released = true;
        b.offer.asap = true;
        schedule(b, now());
        return ok(r, true);
    }

    private JsonObject rate(Req r, User u) {
        Booking b = ownBooking(r, u);
        List<String> stars = Arrays.asList("ZeroStar", "OneStar", "TwoStar", "ThreeStar", "FourStar", "FiveStar");
        int rating = stars.indexOf(r.str("rating", ""));
        if (b == null || !"COMPLETED".equals(b.status)) return error(r, "Err025", "Only a completed journey can be rated", false);
        if (rating < 1) return error(r, "Err025", "Please choose from one to five stars", false);
        if (b.rated) return error(r, "Err025", "This journey has already been rated", false);
        b.rated = true;
        outbox("Rating for journey " + b.id, rating + " stars: " + r.str("feedback", ""));
        return ok(r, true);
    }

    // ---- vehicles

    private JsonObject markers(Req r) {
        double[] at = {r.num("latitude", 0), r.num("longitude", 0)};
        int spec = r.integer("vehicleSpecification", -1), max = r.integer("number", 5);
        List<Car> free = freeCars(spec, at, r.num("radius", timing("searchRadiusMetres", 10000)));
        JsonArray list = new JsonArray();
        int sum = 0, min = Integer.MAX_VALUE, maxEta = 0;
        for (Car c : free.subList(0, Math.min(max, free.size()))) {
            int eta = eta(c, at);
            sum += eta;
            min = Math.min(min, eta);
            maxEta = Math.max(maxEta, eta);
            list.add(o("Callsign", str(c.data, "Callsign"), "VehicleType", spec, "VehicleCategory", str(spec(spec), "Name"),
                    "Latitude", c.lat, "Longitude", c.lng, "Heading", c.heading, "Registration", str(c.data, "Registration"),
                    "Speed", "0", "UpdateTime", date(now()), "VendorId", vendor("Id"),
                    "PlateNumber", str(c.data, "Registration")));
        }
        int average = list.size() == 0 ? -1 : sum / list.size();
        return ok(r, o("VehicleMarkers", list, "AverageEta", average, "ETA", o("AverageETAInSeconds", average,
                "MinimumAsapETAInSeconds", list.size() == 0 ? -1 : min, "MaximumAsapETAInSeconds", list.size() == 0 ? -1 : maxEta,
                "SpecificBookingAllowed", list.size() > 0)));
    }

    private JsonObject vehicle(Booking b) {
        JsonObject c = b.car.data;
        double[] at = carPosition(b);
        double left = remaining(b, at);
        return o("AuthorizationReference", b.authorised ? "AUTH" + b.id : null, "BookingId", b.id,
                "BookingReference", "ZD" + b.id, "CarDetailsId", b.id, "Distance", Math.round(left),
                "DriverCallSign", str(c, "Callsign"), "DriverForename", str(c, "DriverForename"),
                "DriverSurname", str(c, "DriverSurname"), "DriverTelephoneNumber", str(c, "DriverPhone"),
                "EtaSeconds", etaLeft(b), "LocationDateTime", date(now()), "Heading", at[2], "LocationLatitude", at[0],
                "LocationLongitude", at[1], "TaxiLicenceNumber", str(c, "Licence"), "VehicleCallSign", str(c, "Callsign"),
                "VehicleColour", str(c, "Colour"), "VehicleMake", str(c, "Make"), "VehicleModel", str(c, "Model"),
                "VehicleRegistrationNumber", str(c, "Registration"), "ImageFormat", "png", "ImageWidth", 96, "ImageHeight", 96,
                "ImageEncoded", java.util.Base64.getEncoder().encodeToString(Geo.png(96, 96, str(c, "DriverColour"), true)));
    }

    /** Metres the car still has to drive to the pickup (or, with the passenger on board, to the destination). */
    private double remaining(Booking b, double[] at) {
        double[] to = "DISPATCHED".equals(b.status) ? latLng(b.offer.from) : "PASSENGERONBOARD".equals(b.status) ? latLng(b.offer.to) : null;
        return to == null ? 0 : Geo.road(at[0], at[1], to[0], to[1]);
    }

    private long etaLeft(Booking b) {
        long until = "DISPATCHED".equals(b.status) ? b.arriveAt : "PASSENGERONBOARD".equals(b.status) ? b.completeAt : now();
        return Math.max(0, (long) ((until - now()) * mTimeScale / 1000));
    }

    private JsonObject carDetails(Req r, User u) {
        Booking b = ownBooking(r, u);
        return b == null || b.car == null ? error(r, "Err026", "No car has been sent for this booking", null) : ok(r, vehicle(b));
    }

    private JsonObject carLocation(Req r, User u) {
        Booking b = ownBooking(r, u);
        if (b == null || b.car == null) return error(r, "Err026", "No car has been sent for this booking", null);
        double[] at = carPosition(b);
        boolean moving = "DISPATCHED".equals(b.status) || "PASSENGERONBOARD".equals(b.status);
        return ok(r, o("LocationLatitude", at[0], "LocationLongitude", at[1], "EtaSeconds", etaLeft(b),
                "Distance", (float) remaining(b, at), "Speed", moving ? (int) Math.round(speed() * 3.6) : 0,
                "Heading", at[2], "LocationDateTime", date(now()), "VehicleCallSign", str(b.car.data, "Callsign")));
    }

    // ---- addresses, places and routes

    /** Metres from the data file object (Latitude, Longitude) to the point. */
    private static double dist(JsonObject a, double[] at) {
        return Geo.distance(num(a, "Latitude", 0), num(a, "Longitude", 0), at[0], at[1]);
    }

    /** The known addresses, nearest to the point first. */
    private List<JsonObject> byDistance(List<JsonObject> list, double[] at) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(list);
        sorted.sort(Comparator.comparingDouble(a -> dist(a, at)));
        return sorted;
    }

    /** An address as POIAddress / AppAddressContent read it. */
    private JsonObject poi(JsonObject a, String source) {
        int index = a.get("Index").getAsInt();
        return o("Area", str(a, "Locality"), "BusinessName", str(a, "BusinessName"), "Postcode", str(a, "Postcode"),
                "AdministrativeArea", str(a, "AdministrativeArea"), "SubLocality", str(a, "SubLocality"),
                "Locality", str(a, "Locality"), "Thoroughfare", str(a, "Thoroughfare"), "Feature", str(a, "BusinessName"),
                "FirstLine", str(a, "FirstLine"), "OriginalFirstLine", str(a, "FirstLine"), "SecondLine", secondLine(a),
                "DisplaySecondLine", secondLine(a), "Source", source, "Latitude", num(a, "Latitude", 0),
                "Longitude", num(a, "Longitude", 0), "SearchId", index, "AddressId", index, "RecentId", 0, "RecentType", 0,
                "RequiresData", false, "Country", str(mData, "country"));
    }

    private static String secondLine(JsonObject a) {
        return (str(a, "Postcode") == null ? "" : str(a, "Postcode") + " ") + str(a, "Locality");
    }

    private JsonObject nearest(Req r) {
        double[] at = {r.num("latitude", 0), r.num("longitude", 0)};
        JsonArray out = new JsonArray();
        for (JsonObject a : byDistance(mAddresses, at)) {
            if (out.size() < r.integer("maximum", 5) && dist(a, at) <= timing("nearestRadiusMetres", 2000)) out.add(poi(a, "NEAREST"));
        }
        return ok(r, out);
    }

    /** Addresses holding every word of the text, nearest first. */
    private List<JsonObject> matching(String text, double[] at) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        String[] words = String.valueOf(text).toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        for (JsonObject a : mAddresses) {
            String all = (str(a, "FirstLine") + " " + str(a, "BusinessName") + " " + secondLine(a)).toLowerCase(Locale.ROOT);
            boolean match = words.length > 0 && !words[0].isEmpty();
            for (String w : words) match &= all.contains(w);
            if (match) found.add(a);
        }
        return byDistance(found, at);
    }

    private JsonObject byQuery(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : matching(r.str("query"), new double[] {r.num("latitude", 0), r.num("longitude", 0)})) {
            if (out.size() < 20) out.add(poi(a, "QUERY"));
        }
        return ok(r, out);
    }

    private JsonObject popular(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : mAddresses) if (a.has("Popular") && a.get("Popular").getAsBoolean()) out.add(poi(a, "POPULAR"));
        return ok(r, out);
    }

    /** The user's latest distinct destinations, newest first. */
    private JsonObject recents(Req r, User u) {
        List<Booking> mine = new ArrayList<Booking>();
        for (Booking b : mBookings.values()) if (b.offer.user == u && b.offer.to != null) mine.add(0, b);
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<String>();
        for (Booking b : mine) {
            JsonObject to = b.offer.to;
            if (out.size() >= r.integer("count", 5) || !seen.add(str(to, "FirstLine"))) continue;
            JsonObject p = poi(nearestAddress(latLng(to)), "RECENT");
            p.add("FirstLine", to.get("FirstLine"));
            p.add("OriginalFirstLine", to.get("FirstLine"));
            p.add("Latitude", to.get("Latitude"));
            p.add("Longitude", to.get("Longitude"));
            p.addProperty("RecentId", b.id);
            p.addProperty("RecentType", 1);
            out.add(p);
        }
        return ok(r, out);
    }

    private JsonObject nearestAddress(double[] at) {
        return byDistance(mAddresses, at).get(0);
    }

    private String formatted(JsonObject a) {
        return str(a, "FirstLine") + ", " + secondLine(a) + ", " + str(mData, "country");
    }

    private static double[] pair(String latLng) {
        try {
            String[] p = latLng.split(",");
            return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject components(JsonObject a) {
        JsonArray c = new JsonArray();
        String[][] parts = {{"BusinessName", "point_of_interest"}, {"Thoroughfare", "route"}, {"Locality", "locality"},
                {"Postcode", "postal_code"}};
        for (String[] p : parts) {
            if (str(a, p[0]) != null) c.add(o("long_name", str(a, p[0]), "short_name", str(a, p[0]), "types", Arrays.asList(p[1])));
        }
        c.add(o("long_name", str(mData, "country"), "short_name", str(mData, "countryIso"), "types", Arrays.asList("country")));
        JsonObject at = o("lat", num(a, "Latitude", 0), "lng", num(a, "Longitude", 0));
        return o("address_components", c, "formatted_address", formatted(a), "place_id", placeId(a),
                "geometry", o("location", at, "location_type", "ROOFTOP", "viewport", o("northeast", at, "southwest", at)),
                "types", Arrays.asList(a.has("BusinessName") ? "point_of_interest" : "street_address"));
    }

    private static String placeId(JsonObject a) {
        return "standin-" + a.get("Index").getAsInt();
    }

    /** Reverse geocode: the nearest known address, when one is near enough. */
    private JsonObject geocode(Req r) {
        double[] at = pair(r.str("latlng", ""));
        if (at == null) at = latLng(r.obj("latlng"));
        if (at == null) return o("status", "INVALID_REQUEST", "results", new JsonArray());
        JsonObject a = nearestAddress(at);
        if (dist(a, at) > timing("geocodeRadiusMetres", 3000)) return o("status", "ZERO_RESULTS", "results", new JsonArray());
        JsonArray results = new JsonArray();
        results.add(components(a));
        return o("status", "OK", "results", results);
    }

    private JsonObject autocomplete(Req r) {
        String input = r.str("input", r.str("search_term", ""));
        double[] bias = pair(r.str("location", ""));
        if (bias == null) bias = latLng(r.obj("latlng"));
        if (bias == null) bias = new double[] {0, 0};
        JsonArray predictions = new JsonArray();
        for (JsonObject a : matching(input, bias)) {
            if (dist(a, bias) > r.num("radius", 50000) || predictions.size() >= 5) continue;
            String main = str(a, "BusinessName") != null ? str(a, "BusinessName") : str(a, "FirstLine");
            String second = (str(a, "BusinessName") != null ? str(a, "FirstLine") + ", " : "") + str(a, "Locality");
            int at = main.toLowerCase(Locale.ROOT).indexOf(input.trim().toLowerCase(Locale.ROOT));
            JsonArray matched = new JsonArray();
            if (at >= 0) matched.add(o("offset", at, "length", input.trim().length()));
            predictions.add(o("description", main + ", " + second, "id", placeId(a), "place_id", placeId(a),
                    "reference", placeId(a), "matched_substrings", matched, "terms", new JsonArray(),
                    "structured_formatting", o("main_text", main, "main_text_matched_substrings", matched, "secondary_text", second),
                    "types", Arrays.asList("geocode")));
        }
        return o("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    private JsonObject placeDetail(Req r) {
        String id = r.str("placeid");
        if (id == null && r.obj("place_id") != null) id = str(r.obj("place_id"), "mPlacesId");
        for (JsonObject a : mAddresses) {
            if (placeId(a).equals(id)) {
                JsonObject result = components(a);
                result.addProperty("name", str(a, "BusinessName") != null ? str(a, "BusinessName") : str(a, "FirstLine"));
                result.addProperty("id", placeId(a));
                result.addProperty("reference", placeId(a));
                result.addProperty("utc_offset", TimeZone.getDefault().getOffset(now()) / 60000);
                return o("status", "OK", "result", result);
            }
        }
        return o("status", "NOT_FOUND");
    }

    /** Directions: the road path between the two points as one leg, with its polyline, distance and duration. */
    private JsonObject route(Req r) {
        double[] from = pair(r.str("origin", "")), to = pair(r.str("destination", ""));
        if (from == null) from = latLng(r.obj("origin"));
        if (to == null) to = latLng(r.obj("destination"));
        if (from == null || to == null) return o("status", "INVALID_REQUEST", "routes", new JsonArray());
        List<double[]> path = Geo.path(from[0], from[1], to[0], to[1]);
        long metres = Math.round(Geo.length(path));
        long secs = Math.round(metres / speed());
        long traffic = Math.round(secs * timing("trafficFactor", 1));
        String line = Geo.encode(path);
        JsonObject start = o("lat", from[0], "lng", from[1]), end = o("lat", to[0], "lng", to[1]);
        JsonObject leg = o("distance", value(metres, "m"), "duration", value(secs, "s"), "start_location", start,
                "end_location", end, "start_address", formatted(nearestAddress(from)),
                "end_address", formatted(nearestAddress(to)));
        if (r.str("departure_time") != null) leg.add("duration_in_traffic", value(traffic, "s"));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject bounds = o("northeast", o("lat", Math.max(from[0], to[0]), "lng", Math.max(from[1], to[1])),
                "southwest", o("lat", Math.min(from[0], to[0]), "lng", Math.min(from[1], to[1])));
        JsonArray routes = new JsonArray();
        routes.add(o("bounds", bounds, "legs", legs, "overview_polyline", o("points", line), "summary", "standin"));
        return o("routes", routes, "status", "OK");
    }

    private static JsonObject value(long v, String unit) {
        String text = unit.equals("m") ? (v >= 1000 ? String.format(Locale.UK, "%.1f km", v / 1000.0) : v + " m")
                : Math.max(1, Math.round(v / 60.0)) + " mins";
        return o("text", text, "value", v);
    }

    // ---- flights

    /** The airport a search text names, by code or by a word of its name or city. */
    private JsonObject airportFor(String text) {
        String t = String.valueOf(text).trim().toLowerCase(Locale.ROOT);
        for (JsonObject a : list("airports")) {
            if (str(a, "Code").equalsIgnoreCase(t) || (!t.isEmpty() && (str(a, "Name").toLowerCase(Locale.ROOT).contains(t)
                    || t.contains(str(a, "CityName").toLowerCase(Locale.ROOT))))) {
                return a;
            }
        }
        return null;
    }

    /** Airlines that have arrivals at the airport on that day (flights in the data run daily). */
    private JsonObject airlines(Req r) {
        JsonObject airport = airportFor(r.str("searchText"));
        if (airport == null) return error(r, "Err027", "No airport matches " + r.str("searchText"), new JsonArray());
        Set<String> codes = new HashSet<String>();
        for (JsonObject f : list("flights")) if (str(f, "To").equals(str(airport, "Code"))) codes.add(str(f, "Airline"));
        JsonArray out = new JsonArray();
        for (JsonObject a : list("airlines")) if (codes.contains(str(a, "Code"))) out.add(a);
        return ok(r, out);
    }

    private JsonObject flights(Req r) {
        String day = r.str("dateTime", new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date()));
        JsonArray out = new JsonArray();
        for (JsonObject f : list("flights")) {
            if (!str(f, "To").equalsIgnoreCase(r.str("airportCode", "")) || !str(f, "Airline").equalsIgnoreCase(r.str("airlineCode", ""))) {
                continue;
            }
            JsonObject from = find("airports", "Code", str(f, "From")), to = find("airports", "Code", str(f, "To"));
            String dep = day + " " + str(f, "Departs") + ":00", arr = day + " " + str(f, "Arrives") + ":00";
            out.add(o("Airline", find("airlines", "Code", str(f, "Airline")), "ArrivalAirport", to, "ArrivalAirportCode", str(f, "To"), "ArrivalDate", arr,
                    "ArrivalDateLocal", arr, "ArrivalDateUtc", arr, "ArrivalGate", str(f, "Gate"),
                    "ArrivalTerminal", str(f, "Terminal"), "DepartureAirport", from, "DepartureAirportCode", str(f, "From"),
                    "DepartureDate", dep, "DepartureDateLocal", dep, "DepartureDateUtc", dep, "DepartureGate", null,
                    "DepartureTerminal", null, "FlightDirection", "Arrival", "FlightId", str(f, "FlightNumber") + day,
                    "FlightNumber", str(f, "FlightNumber").replaceFirst("^" + str(f, "Airline") + " ", ""), "ReferenceCode", str(f, "FlightNumber").replace(" ", ""),
                    "Status", "Scheduled"));
        }
        return ok(r, out);
    }

    // ---- events

    private JsonObject events(Req r, User u) {
        for (Booking b : mBookings.values()) if (b.offer.user == u) advance(b);
        long last = (long) r.num("lastUpdate", 0);
        JsonArray out = new JsonArray();
        for (JsonObject e : u.events) {
            if (e.get("EventId").getAsLong() > last) {
                out.add(e);
                last = e.get("EventId").getAsLong();
            }
        }
        return ok(r, o("Events", out, "LastEvent", last));
    }

    // ---- small helpers

    long now() {
        return System.currentTimeMillis();
    }

    static String date(long at) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.UK).format(new Date(at));
    }

    static String utc(long at) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.UK);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(at));
    }

    /** A date as the app sends it: epoch milliseconds, or one of the text forms; the fallback when there is none. */
    static long parseDate(String s, long fallback) {
        if (s == null || s.trim().isEmpty()) return fallback;
        if (s.trim().matches("\\d{10,}")) return Long.parseLong(s.trim());
        for (String f : new String[] {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss.SSS", DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f, Locale.UK).parse(s.trim()).getTime();
            } catch (ParseException e) {
                // next form
            }
        }
        return fallback;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key, double fallback) {
        try {
            String s = str(o, key);
            return s == null ? fallback : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String digits(String s) {
        return String.valueOf(s).replaceAll("[^0-9]", "");
    }

    static boolean isEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("[+0-9 ()-]+") && digits(s).length() >= 8 && digits(s).length() <= 15;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted version numbers ("32.0.9.0") part by part. */
    static int compareVersions(String a, String b) {
        String[] x = (a + ".0.0.0.0").split("\\."), y = (b + ".0.0.0.0").split("\\.");
        for (int i = 0, c; i < 4; i++) if ((c = Long.compare(Long.parseLong("0" + digits(x[i])), Long.parseLong("0" + digits(y[i])))) != 0) return c;
        return 0;
    }
}
