package com.ralvirex.premiumapp3.jobs;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** J10: once signed in, the app fetches its Firebase token and registers the device with the server for pushes. */
public class J10PushRegistrationTest extends AppDriver {
    @Test
    public void signInRegistersTheDevice() throws Exception {
        final List<Object> registered = new ArrayList<Object>();
        // The subscriber is registered before launch so an event posted during start-up is not
        // missed.
        ApplicationInstance.mBus.register(new Object() {
            @Subscribe public void registered(EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS event) {
                registered.add(event);
            }
        });
        signedIn("ana@example.com", "secret1");
        launch();
        // Registration follows sign-in and the token fetch, so it is waited for.
        runUntil("the device registered for pushes", () -> !registered.isEmpty());
    }
}
