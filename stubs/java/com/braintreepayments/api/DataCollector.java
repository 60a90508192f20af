// Stand-in for Braintree's com.braintreepayments.api.DataCollector (a payment gateway that can't be
// had here): the device data is made here, a JSON object with a device session id generated on this
// device, and handed to the listener on the main thread.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DataCollector {

    public static void collectDeviceData(BraintreeFragment fragment, final BraintreeResponseListener<String> listener) {
        final String deviceData;
        try {
            deviceData = new JSONObject()
                    .put("device_session_id", UUID.randomUUID().toString().replace("-", ""))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(deviceData);
            }
        });
    }
}
