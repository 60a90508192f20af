/*
 * Maps app modules to the Android runtime permissions they need, checks those permissions, and
 * requests them. The static block fills modulePermission once, for all three modules.
 * checkModulePermission creates an EVENT_PERMISSION_PROBLEM for the module when a permission is
 * denied, and requestRequiredPermissions turns such an event back into a system permission
 * request.
 */
package com.ralvirex.premiumapp3.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_PROBLEM;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsHandler
{
    public enum Modules
    {
        LocationClient,
        Telephony,MakeCall
    }

    /**
     * Filled only by the static block below; the lists come from Arrays.asList, so they have a
     * fixed size.
     */
    private static Map<Modules, List<String>> modulePermission =  new HashMap<>();
    public static List<String> getModulePermissions(Modules module)
    {
        return modulePermission.get(module);
    }

    static {
        modulePermission.put(Modules.LocationClient
                ,  Arrays.asList(
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}
                )
        );

        modulePermission.put(Modules.Telephony
                ,  Arrays.asList(
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE}
                )
        );

        modulePermission.put(Modules.MakeCall
                ,  Arrays.asList(
                        new String[]{
                                Manifest.permission.CALL_PHONE}
                )
        );


    }

    public static void checkModulePermission(Modules module)
    {
        List<String> module_permissions = modulePermission.get(module);
        // Each denied permission creates its own event, so LocationClient with both location
        // permissions denied creates two.
        for(String permission: module_permissions)
        {
            if(ContextCompat.checkSelfPermission(ApplicationInstance.getContext(), permission) == PackageManager.PERMISSION_DENIED)
            {
                new EVENT_PERMISSION_PROBLEM(module);
            }
        }
    }

    public static void requestRequiredPermissions(FragmentActivity activity, EVENT_PERMISSION_PROBLEM EVENT_PERMISSION_PROBLEM)
    {
        // The module id doubles as the request code, which lets the result callback tell which
        // module the request was for.
        ActivityCompat.requestPermissions(activity
                ,EVENT_PERMISSION_PROBLEM.getRequiredPermission()
                ,EVENT_PERMISSION_PROBLEM.getModuleId());
    }
}
