package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.utils.PermissionsHandler;

/**
 * Broadcast event
 *
 * This object is used by Otto to inform any receiving methods that a particular permission must be
 * asked from this user.
 */
public class EVENT_PERMISSION_ACTION_REQUEST {

    /**
     * Posted on construction, naming the module whose permission should be requested from the
     * user.
     */
    private final PermissionsHandler.Modules mModule;

    public EVENT_PERMISSION_ACTION_REQUEST(PermissionsHandler.Modules module){

        mModule = module;
        ApplicationInstance.mBus.post(this);

    }

    public PermissionsHandler.Modules getModuleId(){
        return mModule;
    }

}
