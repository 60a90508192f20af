/*
 * Returns 0.0 for every input fraction, so any animation that uses it holds its start value.
 */
package com.ralvirex.premiumapp3.ui.animationInterpolators;

import android.view.animation.Interpolator;

public class CustomAccelerationInterpolator implements Interpolator
{
    public float getInterpolation(float input)
    {
        return (float)0.0;
    }
}
