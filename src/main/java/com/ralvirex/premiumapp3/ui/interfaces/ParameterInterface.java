/*
 * Contract for supplying a fragment tag plus a transaction and a removal transaction built from a
 * given FragmentManager.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public interface ParameterInterface {

    String getFragmentTag();

    FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager);

    FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager);

}
