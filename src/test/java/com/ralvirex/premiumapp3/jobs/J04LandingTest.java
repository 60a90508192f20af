/*
 * Waits for the landing screen's city image, then uses the login button, the back key and the
 * register button, with screen() checking which fragment shows after each step.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.RegisterFragment;

import org.junit.Test;

/** J4: the landing screen shows the city image from the server and leads to sign-in, and back, and to registration. */
public class J04LandingTest extends AppDriver {
    @Test
    public void landingShowsTheCityAndBothWaysIn() throws Exception {
        launch();
        screen(LandingPageFragment.class);
        final ImageView city = (ImageView) activity.findViewById(R.id.cityImage);
        // The drawable arrives only after the server answers, so it is polled for rather than
        // asserted straight away.
        runUntil("the city image", () -> city.getDrawable() != null);
        click(R.id.bttLogin);
        screen(LoginFragment.class);
        activity.onBackPressed();
        screen(LandingPageFragment.class);
        click(R.id.bttRegister);
        assertNotNull(screen(RegisterFragment.class));
    }
}
