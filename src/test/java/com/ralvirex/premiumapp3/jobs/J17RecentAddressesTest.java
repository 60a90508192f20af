package com.ralvirex.premiumapp3.jobs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * J17/J14 rule: the search lists the user's recent destinations from the server; once they are known, a map centre
 * within 30 m of one takes that recent address as the pickup instead of the reverse-geocoded one.
 */
public class J17RecentAddressesTest extends AppDriver {
    @Test
    public void recentsAreListedAndSnappedTo() throws Exception {
        signedIn("ana@example.com", "secret1");
        // Done before launch, so the recent destination already exists on the server when the app
        // asks for it.
        bookedBefore("ana@example.com", "secret1", "Main station taxi rank", 45.8046, 15.9784);
        launch();
        openAddressSearch();
        waitForText("Recent");
        waitForText("Main station taxi rank");
        // Back to the map with the recents now loaded; the snap below needs them known.
        activity.onBackPressed();
        screen(CurrentLocationFragment.class);

        // 0.00002° of latitude is about 2.2 m, and 0.00002° of longitude at 45.8° is about 1.6 m,
        // so this point is well within 30 m.
        deviceAt(45.80462, 15.97842);   // a few metres from it; the geocoder would name Trg kralja Tomislava 12
        waitForText("Main station taxi rank");
    }

    /**
     * The user (known to the server) booked a journey for tomorrow from another device, from Kaptol 31 to the given
     * place: the server then lists that destination among the user's recent addresses.
     */
    private static void bookedBefore(String email, String password, String destination, double lat, double lng)
            throws Exception {
        // One map serves every call: each post sends all the keys put so far, so the login fields
        // go with the offer search and the confirm.
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("userName", email);
        body.put("password", Utility.getMD5String(password));
        body.put("appVersion", BuildConfig.VERSION_NAME);
        // The token must be in the body before the offer search, which runs as the signed-in user.
        body.put("token", post("Login", body).getAsJsonObject("LoginResult").getAsJsonObject("Content").get("Token").getAsString());
        body.put("pickupAddress", place("Kaptol 31", 45.8146, 15.9799));
        body.put("destinationAddress", place(destination, lat, lng));
        body.put("vehicleSpecification", 1);
        body.put("bookingType", 4);   // neither ASAP nor Now: booked ahead
        // 24 * 3600 * 1000L = 86,400,000 ms, so the pickup is one day from now.
        body.put("pickUpDate", System.currentTimeMillis() + 24 * 3600 * 1000L);
        // The offer id from the search must be in the body before AppConfirmOffer, which confirms
        // that offer.
        body.put("offerId", post("SearchBestOfferPapp3", body).getAsJsonObject("SearchBestOfferPapp3Result")
                .getAsJsonObject("Content").get("OfferId").getAsInt());
        post("AppConfirmOffer", body);
    }

    /**
     * Builds one address in the server's JSON shape: FirstLine, Latitude, Longitude.
     */
    private static Map<String, Object> place(String firstLine, double lat, double lng) {
        Map<String, Object> place = new HashMap<String, Object>();
        place.put("FirstLine", firstLine);
        place.put("Latitude", lat);
        place.put("Longitude", lng);
        return place;
    }

    /**
     * Synchronous post of the map as JSON to the named service; a reply without the expected
     * objects makes the callers' chained lookups throw.
     */
    private static JsonObject post(String name, Map<String, Object> body) throws Exception {
        String json = new OkHttpClient().newCall(new Request.Builder().url(Utility.getUri(name))
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)))
                .build()).execute().body().string();
        return new Gson().fromJson(json, JsonObject.class);
    }
}
