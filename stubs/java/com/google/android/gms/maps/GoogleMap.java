// Stand-in for the Google Maps SDK's GoogleMap (the SDK needs Google Play services, which can't run here,
// and it is a renderer). Nothing is drawn: the map keeps its shapes, camera, padding, settings and listeners,
// moves the camera as asked and tells the listeners, and turns drags, pinches and taps on its view into
// camera moves and clicks.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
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

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_ANIMATION_MS = 500;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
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
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private int mNextId;

    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private final int[] mPadding = new int[4];
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;

    private OnCameraMoveStartedListener mMoveStartedListener;
    private OnCameraMoveListener mMoveListener;
    private OnCameraIdleListener mIdleListener;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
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
        Marker marker = new Marker(mMarkers, "m" + mNextId++, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(mPolylines, "pl" + mNextId++, options);
        mPolylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(mPolygons, "pg" + mNextId++, options);
        mPolygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(mCircles, "ci" + mNextId++, options);
        mCircles.add(circle);
        return circle;
    }

    /** Removes every marker, polyline, polygon and circle. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mPolygons.clear();
        mCircles.clear();
    }

    // ---------------------------------------------------------------- camera

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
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
        animate(update.apply(this), durationMs, callback, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void stopAnimation() {
        cancelAnimation();
        postIdle();
    }

    private void animate(final CameraPosition target, int durationMs, CancelableCallback callback, int reason) {
        cancelAnimation();
        fireMoveStarted(reason);
        mAnimationCallback = callback;
        mAnimation = new Runnable() {
            @Override
            public void run() {
                mAnimation = null;
                CancelableCallback finished = mAnimationCallback;
                mAnimationCallback = null;
                setCamera(target);
                if (finished != null) {
                    finished.onFinish();
                }
                mIdle.run();
            }
        };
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

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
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

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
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
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger makes this no tap; pan on from the finger that stays down.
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
                if (!mDragged) {
                    click(new Point((int) event.getX(), (int) event.getY()));
                }
                endGesture();
                break;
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

    /** A tap on a marker (the top-most first) goes to the marker listener; if it does not take it, the
     *  camera centres on the marker and its info window opens. A tap elsewhere goes to the map listener. */
    private void click(Point tap) {
        Projection projection = getProjection();
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            if (marker.hitTest(projection, tap, density())) {
                if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
                    animate(new CameraPosition(marker.getPosition(), mCamera.zoom, mCamera.tilt, mCamera.bearing),
                            DEFAULT_ANIMATION_MS, null, OnCameraMoveStartedListener.REASON_API_ANIMATION);
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(projection.fromScreenLocation(tap));
        }
    }
}
