// Stand-in for the Google Maps SDK's GoogleMap (the SDK needs Google Play services, which can't run here,
// and it is a renderer). Nothing is drawn: the map keeps its camera, padding, settings and listeners, moves the
// camera as asked and tells the listeners, and turns drags and pinches on its view into camera moves.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_ANIMATION_MS = 500;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();

    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private final int[] mPadding = new int[4];

    private OnCameraMoveStartedListener mMoveStartedListener;
    private OnCameraMoveListener mMoveListener;
    private OnCameraIdleListener mIdleListener;
    private OnMapLoadedCallback mMapLoadedCallback;

    private Runnable mAnimation;
    private CancelableCallback mAnimationCallback;
    private final Runnable mIdle = new Runnable() {
        @Override
        public void run() {
            if (mAnimation == null && !mGesture && mIdleListener != null) {
                mIdleListener.onCameraIdle();
            }
        }
    };

    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private boolean mGesture;
    private boolean mDragged;
    private float mDownX, mDownY, mLastX, mLastY;

    /** Made by SupportMapFragment for its view; the view's size and touches are the map's. */
    GoogleMap(View view) {
        mView = view;
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mUiSettings.isZoomGesturesEnabled()) {
                    return false;
                }
                startGesture();
                float zoom = mCamera.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                setCamera(new CameraPosition(mCamera.target, zoom, mCamera.tilt, mCamera.bearing));
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return true;
            }
        });
    }

    // ---------------------------------------------------------------- shapes

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    /**
     * The options are dropped here, as in addPolygon and addCircle; the Maps SDK builds the shape
     * from them.
     */
    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon();
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    /** Nothing is drawn, so there are no shapes to take off. */
    public void clear() {
    }

    // ---------------------------------------------------------------- camera

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * Fixed at 21 here; in the Maps SDK the maximum depends on the map type and the place shown.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** Jumps to the new camera at once; the idle listener hears of it after the current message. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition target = update.apply(this);
        cancelAnimation();
        fireMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        setCamera(target);
        postIdle();
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    /**
     * The target is worked out now; the camera reaches it once durationMs has passed on the main looper,
     * so reads in between still see the old camera. A later move or a gesture cancels it (onCancel).
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animate(update.apply(this), durationMs, callback);
    }

    public void stopAnimation() {
        cancelAnimation();
        postIdle();
    }

    private void animate(final CameraPosition target, int durationMs, CancelableCallback callback) {
        cancelAnimation();
        fireMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        mAnimationCallback = callback;
        mAnimation = new Runnable() {
            @Override
            public void run() {
                mAnimation = null;
                CancelableCallback finished = mAnimationCallback;
                mAnimationCallback = null;
                // The move listener hears of an animation only once, here at its end, where the
                // Maps SDK calls it over and over while the camera moves.
                setCamera(target);
                if (finished != null) {
                    finished.onFinish();
                }
                mIdle.run();
            }
        };
        // A zero or negative duration lands on the next message here, where the Maps SDK throws
        // IllegalArgumentException for it.
        mHandler.postDelayed(mAnimation, Math.max(0, durationMs));
    }

    private void cancelAnimation() {
        if (mAnimation != null) {
            mHandler.removeCallbacks(mAnimation);
            mAnimation = null;
            CancelableCallback cancelled = mAnimationCallback;
            mAnimationCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        mCamera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        if (mMoveListener != null) {
            mMoveListener.onCameraMove();
        }
    }

    private void fireMoveStarted(int reason) {
        if (mMoveStartedListener != null) {
            mMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void postIdle() {
        mHandler.removeCallbacks(mIdle);
        mHandler.post(mIdle);
    }

    /** The camera whose centre is moved by the given pixels at the current zoom. */
    CameraPosition scrolled(float xPixel, float yPixel) {
        double size = Projection.worldSize(mCamera.zoom, density());
        LatLng target = new LatLng(
                Projection.latitude(Projection.y(mCamera.target.latitude) + yPixel / size),
                Projection.longitude(Projection.x(mCamera.target.longitude) + xPixel / size));
        return new CameraPosition(target, mCamera.zoom, mCamera.tilt, mCamera.bearing);
    }

    /** The camera centring the bounds at the largest zoom that fits them in the padded view less padding. */
    CameraPosition fitBounds(LatLngBounds bounds, int padding) {
        if (mView.getWidth() == 0 || mView.getHeight() == 0) {
            throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet.");
        }
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double width = Math.max(1, mView.getWidth() - mPadding[0] - mPadding[2] - 2 * padding);
        double height = Math.max(1, mView.getHeight() - mPadding[1] - mPadding[3] - 2 * padding);
        double unit = Projection.worldSize(0, density());
        double zoom = Math.min(log2(width / ((east - west) * unit)), log2(height / ((south - north) * unit)));
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
        return new CameraPosition(centre, (float) Math.min(zoom, MAX_ZOOM), 0, 0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private float density() {
        return mView.getResources().getDisplayMetrics().density;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(), mPadding, density());
    }

    /** The camera target stays put; it is shown at the centre of the area left inside the padding. */
    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
    }

    // ---------------------------------------------------------------- settings and listeners

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Nothing is drawn, so there is no my-location dot to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mIdleListener = listener;
    }

    /** There are no tiles to wait for, so the callback runs once, after the current message. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mMapLoadedCallback = callback;
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMapLoadedCallback == callback) {
                        callback.onMapLoaded();
                    }
                }
            });
        }
    }

    /** Hands back, after the current message, a bitmap of the map view as it draws (at least 1x1). */
    public void snapshot(final SnapshotReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mView.getWidth()), Math.max(1, mView.getHeight()),
                        Bitmap.Config.ARGB_8888);
                mView.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    // ---------------------------------------------------------------- touch

    private void onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Only one-finger pans and pinch zooms move the camera here; the Maps SDK's double-tap
        // zoom, rotate and tilt gestures do nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Pan on from the finger that stays down.
                mDragged = true;
                int stays = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(stays);
                mLastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragged && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()
                        && mUiSettings.isScrollGesturesEnabled()) {
                    startGesture();
                    // The map follows the finger, so the centre moves the opposite way.
                    setCamera(scrolled(mLastX - event.getX(), mLastY - event.getY()));
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                break;
        }
    }

    private void startGesture() {
        if (!mGesture) {
            cancelAnimation();
            mGesture = true;
            fireMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
    }

    private void endGesture() {
        if (mGesture) {
            mGesture = false;
            mIdle.run();
        }
    }
}
