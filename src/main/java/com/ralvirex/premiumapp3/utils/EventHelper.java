/*
 * Turns incoming booking events into on-screen snackbars and into calls on the app's
 * EventInterface. showEvent appends events to a queue. A Runnable on the main looper wakes every
 * second, collapses the queue to the newest event per booking and, while the interface reports the
 * app in the foreground, processes one event. Processing updates the user's booking cache, then,
 * by event type, shows a snackbar or asks the interface to enter tracking, exit it or run
 * completion logic. newBookingMade marks a booking so that its first event can bring up the
 * vehicle-dispatched snackbar.
 */
package com.ralvirex.premiumapp3.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.TrackingMapViewFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class EventHelper {

    /**
     * Every call goes through a null check in this class, so without an interface events are
     * queued but none is processed.
     */
    public interface EventInterface {
        void performOK();

        void enterTracking();

        void exitTracking();

        boolean isAppInForeground();

        /** High level booking completed logic */
        void bookingCompleted(AppEvent e);
    }

    private EventInterface mEventInterface;

    /**
     * Created lazily by getInstance; the queue, handler and runner all belong to this one
     * instance.
     */
    private static EventHelper mInstance;

    // Queue for app events, especially to collect data before showing the user a popup/snack bar
    private final Queue<AppEvent> mAppEventQueue = new LinkedList<>();

    /**
     * Booking ids from newBookingMade whose first event has not yet been processed; an event of
     * any type clears its id.
     */
    private Set<Integer> mIsFirstEvent = new HashSet<>();

    /**
     * Bound to the main looper, so the runner and the snackbars it builds run on the UI thread.
     */
    private Handler mEventHandler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself a second later in every case, so it keeps running until
     * stopEventProcessing.
     */
    private Runnable mEventRunner = new Runnable() {
        @Override
        public void run() {
            removeAllButLatestEvents();
            synchronized (mAppEventQueue) {
                // Nothing is removed while the app is in the background, so events wait rather
                // than being lost; each tick still collapses them per booking.
                if ((mAppEventQueue.size() > 0) && (isAppInForeground())) {
                    // If we have any items, process the first in the list.
                    processAppEvent(mAppEventQueue.remove());
                }
            }

            mEventHandler.postDelayed(this, 1_000);
        }
    };

    /**
     * Booking ids already shown a cancellation, so a repeated cancelled event for the same id
     * shows no second snackbar.
     */
    private List<Integer> mCancellationShownList = new ArrayList<>();

    private void performOK() {
        if (mEventInterface != null) {
            mEventInterface.performOK();
        }
    }

    private void enterTracking() {
        if (mEventInterface != null) {
            mEventInterface.enterTracking();
        }
    }

    private void exitTracking() {
        if (mEventInterface != null) {
            mEventInterface.exitTracking();
        }
    }

    private void bookingCompleted(AppEvent e) {
        if (mEventInterface != null) {
            mEventInterface.bookingCompleted(e);
        }
    }

    private boolean isAppInForeground() {
        return ((mEventInterface != null) && (mEventInterface.isAppInForeground()));
    }

    private EventHelper() {}

    private void performBookingCompletedLogic(AppEvent e) {
        bookingCompleted(e);
    }

    /**
     * The Close action confirms through performOK, and the Track action opens tracking through the
     * interface.
     */
    private void performVehicleDispatchedLogic() {
        // Show booking dispatched if not on TrackingMapViewFragment or BookingConfirmationFragment
        if(!(TrackingMapViewFragment.isOnBackStack(ApplicationInstance.getPresentationController())
                || BookingConfirmationFragment.isOnBackStack(ApplicationInstance.getPresentationController()))) {

            // -2 is the indefinite snackbar duration
            new EVENT_UI_SHOW_SNACKBAR(R.string.event_booking_vehicle_dispatched, -2)
                    .setMainMessageTextColour(Color.BLACK)
                    .setAction1TextColor(Color.BLACK)
                    .setAction1(R.string.event_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            performOK();
                        }
                    })
                    .setAction2TextColor(Color.WHITE)
                    .setAction2(R.string.event_track, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            enterTracking();
                        }
                    })
                    .build();
        }
    }

    private void processAppEvent(AppEvent appEvent)
    {
        // Update the UserProfile booking list
        UserProfile.getInstance().updateBookingListCache(appEvent);

        boolean showCancelledDialog;

        Debug.info("eventType = " + appEvent.getEventType().toString());

        // Returns true only for the first event of a booking passed to newBookingMade: after
        // newBookingMade(42), booking 42's first event gets true and later ones false.
        boolean showDispatchedDialog = mIsFirstEvent.remove(appEvent.getBookingId());

        switch (appEvent.getEventType())
        {
            case LocationUpdate:
                //if this is the first location update after making the booking then show the vehicle dispatched screen
                if (showDispatchedDialog) {
                    performVehicleDispatchedLogic();
                }
                break;
            case BookingDispatched:
                performVehicleDispatchedLogic();
                break;
            case BookingCancelled:
                showCancelledDialog = appEvent.getDisplayEventToUser();

                if (showCancelledDialog && !mCancellationShownList.contains(appEvent.getBookingId())) {
                    mCancellationShownList.add(appEvent.getBookingId());

                    // Show cancelled snackbar.
                    new EVENT_UI_SHOW_SNACKBAR(R.string.event_booking_cancelled, -2)
                            .setMainMessageTextColour(Color.BLACK)
                            .setAction2TextColor(Color.WHITE)
                            .setAction2(R.string.event_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    performOK();
                                }
                            })
                            .build();
                }
                break;
            case BookingCompleted:
                // Of BookingCompleted and PassengerOnBoard, only the one chosen by
                // isRateOnComplete runs completion logic; both exit tracking.
                exitTracking();

                if (Settings.getInstance().getTranslatedSettings().isRateOnComplete()) {
                        // If the operator has been setup to rate straight away, then we are rating this one, else
                        // we wait until we receive the PassengerOnBoard.
                    performBookingCompletedLogic(appEvent);
                }
                break;
            case PassengerOnBoard:
                exitTracking();

                if (!Settings.getInstance().getTranslatedSettings().isRateOnComplete()) {
                    // If the operator has not been setup to rate on complete, rate on PassengerOnBoard.
                    performBookingCompletedLogic(appEvent);
                }
                break;
            // Shown every time, with no per-booking guard, unlike cancellations.
            case VehicleArrived:
                // Show vehicle arrived snackbar.
                new EVENT_UI_SHOW_SNACKBAR(R.string.event_vehicle_arrived, -2)
                        .setMainMessageTextColour(Color.BLACK)
                        .setAction2TextColor(Color.WHITE)
                        .setAction2(R.string.event_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                performOK();
                            }
                        })
                        .build();
                break;
        }
    }

    public void newBookingMade(int bookingId) {
        mIsFirstEvent.add(bookingId);
    }

    /**
     * Walks the queue from its end, so the first event seen for each booking id is its newest; the
     * map serves only as a set of seen ids. The result is newest first: [A1, B1, A2] for bookings
     * A and B becomes [A2, B1], so A2 is processed next.
     */
    private void removeAllButLatestEvents() {
        if (mAppEventQueue.size() > 0) {
            // Keep only the latest event for each booking id.
            Map<Integer, Object> mFilteredBookingsMap = new LinkedHashMap<>();
            Queue<AppEvent> mFilteredBookingsList = new LinkedList<>();

            synchronized (mAppEventQueue) {
                // get(i) needs the queue to be the LinkedList it is created as.
                for (int i = (mAppEventQueue.size() - 1); i >= 0; i--) {
                    AppEvent appEvent = ((LinkedList<AppEvent>) mAppEventQueue).get(i);

                    if (!mFilteredBookingsMap.containsKey(appEvent.getBookingId())) {
                        mFilteredBookingsMap.put(appEvent.getBookingId(), null);
                        mFilteredBookingsList.add(appEvent);
                    }
                }

                // Recreate the queue
                mAppEventQueue.clear();
                mAppEventQueue.addAll(mFilteredBookingsList);
            }
        }
    }

    public static EventHelper getInstance() {
        if (mInstance == null) {
            mInstance = new EventHelper();
        }

        return mInstance;
    }

    public void setInterface(EventInterface eventInterface) {
        mEventInterface = eventInterface;
    }

    /**
     * Each call posts another self-rescheduling run, so call it once between stops;
     * stopEventProcessing removes every pending post of the runnable.
     */
    public void startEventProcessing() {
        mEventHandler.post(mEventRunner);
    }

    public void stopEventProcessing() {
        mEventHandler.removeCallbacks(mEventRunner);
    }

    private void addToQueue(Collection<AppEvent> events) {
        mAppEventQueue.addAll(events);
    }

    /**
     * Events are only queued here; they are handled on later ticks of the main-looper runnable,
     * one per tick.
     */
    public void showEvent(EVENT_UI_USER_EVENT_MESSAGE eventUIUpdateUserEventMessage)
    {
        // Add raw events to the queue for processing.
        addToQueue(eventUIUpdateUserEventMessage.getEvents());
    }
}
