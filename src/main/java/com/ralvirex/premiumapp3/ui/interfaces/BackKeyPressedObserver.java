/*
 * Registers a fragment as a back-key listener with the application's presentation controller when
 * constructed, and unregisters it on cleanup. The overloads treat BaseFragment and
 * BaseDialogFragment alike. The observer keeps no reference to the fragment, so cleanup must be
 * passed the same fragment that was registered.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.ui.fragments.BaseDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment;

public class BackKeyPressedObserver {

    public BackKeyPressedObserver(BaseFragment fragment) {
        ApplicationInstance.getPresentationController().addBackKeyPressedListener(fragment);
    }

    public void cleanup(BaseFragment fragment) {
        ApplicationInstance.getPresentationController().removeBackKeyPressedListener(fragment);
    }

    public BackKeyPressedObserver(BaseDialogFragment fragment) {
        ApplicationInstance.getPresentationController().addBackKeyPressedListener(fragment);
    }

    public void cleanup(BaseDialogFragment fragment) {
        ApplicationInstance.getPresentationController().removeBackKeyPressedListener(fragment);
    }

}
