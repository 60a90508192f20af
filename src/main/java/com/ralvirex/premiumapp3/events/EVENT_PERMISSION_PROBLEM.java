package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.utils.PermissionsHandler;

/**
 * Broadcast event
 *
 * This object is used with the Otto event bus to inform the subscribed actions that a particular
 * permission is required by this user.
 */
public class EVENT_PERMISSION_PROBLEM {

    private final PermissionsHandler.Modules mModule;

    public EVENT_PERMISSION_PROBLEM(PermissionsHandler.Modules module){

        mModule = module;
        ApplicationInstance.mBus.post(this);

    }

    /**
     * Turns the module's permission collection into an array for Android permission request calls.
     */
    public String[] getRequiredPermission(){

        return (String[]) PermissionsHandler.getModulePermissions(mModule).toArray(new String[0]);

    }

    /**
     * The id is the enum ordinal, so reordering PermissionsHandler.Modules changes the ids.
     */
    public int getModuleId(){

        return mModule.ordinal();

    }


}
