/*
 * One void, no-argument method whose handling is left to implementers.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

public interface PopBackStackInterface {
    void handleRemoveFragmentFromBackStack();
}
