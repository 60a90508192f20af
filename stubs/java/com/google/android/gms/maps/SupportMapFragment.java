// Stand-in for the Google Maps SDK's SupportMapFragment (the SDK needs Google Play services, which can't run
// here, and it is a renderer). Its view is a plain FrameLayout that takes the map's place in the layout; nothing
// is drawn on it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private GoogleMap mMap;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            if (mMap == null) {
                return;
            }
            List<OnMapReadyCallback> callbacks = new ArrayList<>(mPending);
            mPending.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(mMap);
            }
        }
    };

    /** Each view gets a new, empty map; callbacks waiting for a map are answered once the view exists. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMap = new GoogleMap(view);
        if (!mPending.isEmpty()) {
            mHandler.post(mDeliver);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacks(mDeliver);
        mMap = null;
    }

    /** The callback runs on the main thread after the current message, once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        mPending.add(callback);
        if (mMap != null) {
            mHandler.removeCallbacks(mDeliver);
            mHandler.post(mDeliver);
        }
    }
}
