package com.ralvirex.premiumapp3.jobs;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** For the jobs after booking: a booking made by another client of the same user, and the side menu. */
public abstract class BookingDriver extends AppDriver {
    static final String EMAIL = "ana@example.com", PASSWORD = "secret1";

    /** Signs the user in (as the app will at launch) and gives the session of another client of the user. */
    protected String otherClient() throws Exception {
        signedIn(EMAIL, PASSWORD);
        return post("Login", "userName", EMAIL, "password", Utility.getMD5String(PASSWORD), "appVersion", "32.0.9.0")
                .getAsJsonObject("Content").get("Token").getAsString();
    }

    /** Books a saloon to the main station: now, or (pickUpDate "yyyy-MM-dd HH:mm:ss") for later. */
    protected int book(String token, double lat, double lng, String firstLine, String pickUpDate) throws Exception {
        JsonObject offer = post("SearchBestOfferPapp3", "token", token, "vehicleSpecification", 1, "bookingType", pickUpDate == null ? 1 : 0,
                "pickUpDate", pickUpDate, "pickupAddress", address(lat, lng, firstLine),
                "destinationAddress", address(45.8046, 15.9784, "Trg kralja Tomislava 12"));
        return post("AppConfirmOffer", "token", token, "offerId", offer.getAsJsonObject("Content").get("OfferId").getAsInt())
                .getAsJsonObject("Content").get("BookingId").getAsInt();
    }

    /** A booking for now from the device's position, by another client of the signed-in user. */
    protected int booked() throws Exception {
        return book(otherClient(), 45.8150, 15.9819, "Jurišićeva ulica 1", null);
    }

    private static Map<String, Object> address(double lat, double lng, String firstLine) {
        Map<String, Object> a = new HashMap<String, Object>();
        a.put("Latitude", lat);
        a.put("Longitude", lng);
        a.put("FirstLine", firstLine);
        return a;
    }

    /** A call to the booking server; returns the "<Name>Result" object. */
    private static JsonObject post(String name, Object... keysAndValues) throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        String json = new OkHttpClient().newCall(new Request.Builder().url(Utility.getUri(name))
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build())
                .execute().body().string();
        return new Gson().fromJson(json, JsonObject.class).getAsJsonObject(name + "Result");
    }

    /** Taps the side menu's item with the text. */
    protected void menu(String item) {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.lstLeftDrawer);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (item.equals(((TextView) row.findViewById(R.id.menuItemTextView)).getText().toString())) {
                row.findViewById(R.id.rootView).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }
}
