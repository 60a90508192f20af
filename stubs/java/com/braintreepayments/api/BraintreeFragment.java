// Stand-in for Braintree's com.braintreepayments.api.BraintreeFragment (a payment gateway that
// can't be had here); a plain object, not an android Fragment: it checks the client token and keeps
// the listeners that PayPal and DataCollector answer.
// Well-formed client token: non-empty Base64 whose decoded text is a JSON object, e.g.
// Base64("{\"environment\":\"sandbox\"}"). Anything else throws InvalidArgumentException.
package com.braintreepayments.api;

import android.app.Activity;
import android.util.Base64;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {

    private final List<BraintreeListener> mListeners = new ArrayList<>();

    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(Activity activity, String clientToken) throws InvalidArgumentException {
        if (clientToken == null || clientToken.trim().isEmpty()) {
            throw new InvalidArgumentException("client token is empty");
        }
        try {
            new JSONObject(new String(Base64.decode(clientToken, Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new InvalidArgumentException("client token is not Base64 of a JSON object");
        }
        return new BraintreeFragment();
    }

    public synchronized void addListener(BraintreeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(BraintreeListener listener) {
        mListeners.remove(listener);
    }

    /** A copy: the caller may remove listeners while going over it. */
    public synchronized List<BraintreeListener> getListeners() {
        return new ArrayList<>(mListeners);
    }
}
