/*
 * Turns pinch scale gestures into camera zoom steps on a GoogleMap; returning true makes the
 * detector report each step relative to the last one.
 */
package com.ralvirex.premiumapp3.utils;

import android.view.ScaleGestureDetector;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public class MapScaleGestureDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	GoogleMap mMap;

	public MapScaleGestureDetector(GoogleMap map)
	{
		this.mMap = map;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		if (mMap != null)
		{
			// A scale factor of 1.1 gives 0.4 zoom levels, and 0.9 gives -0.4; the animation lasts
			// 1 ms.
			float currScale = (detector.getScaleFactor() - 1) * 4;
			mMap.animateCamera(CameraUpdateFactory.zoomBy(currScale), 1, null);
		}

		return true;
	}
}
