/*
 * Carries the landing-screen choice the user made, one of five options, and posts itself on the
 * application's event bus as soon as it is built, so subscribers read it through
 * getChosenLandingScreenOption.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_LANDING_SCREEN_OPTION {

    private LandingScreenOption mChoosenLandingScreenOption;

    public enum LandingScreenOption {

        SIGN_UP_WITH_EMAIL,
        SIGN_UP_WITH_GOOGLE,
        SIGN_UP_WITH_FACEBOOK,
        LOGIN,
        SKIP

    }

    public EVENT_LANDING_SCREEN_OPTION(LandingScreenOption choosenLandingScreenOption){

        mChoosenLandingScreenOption = choosenLandingScreenOption;
        ApplicationInstance.mBus.post(this);

    }

    public LandingScreenOption getChosenLandingScreenOption(){ return mChoosenLandingScreenOption; }



}
