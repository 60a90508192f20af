/*
 * Runs a pickup-time picker built from three scrolling lists (day, hour, minute) plus quick
 * buttons, and hands the chosen time on as an EVENT_PICKUP_DATE. show packs the starting time and
 * the 15-minute flag into the arguments, onCreate turns them into selectedDate, and onViewCreated
 * builds the three lists and then positions them with setDate. Each list has three blank rows
 * ahead of its labels, so the value of the first visible row matches the label three rows below
 * it. onScrollStopped snaps a row to the top, and sendPickupDateEvent reads the first visible row
 * of each list. The ASAP, 15 and 30 buttons only scroll the lists to a time counted from now,
 * while Set Date sends the event and then animates the screen out.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_DATE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.ui.interfaces.ListViewStateHandler;
import com.ralvirex.premiumapp3.ui.interfaces.OnScrollStateChangedListener;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@InjectLayout(R.layout.select_pickup_date_screen)
public class SelectPickupDateFragment extends BaseFragment implements OnScrollStateChangedListener {


    private static final int ANIMATION_DURATION_MS = 300;
    private static final int TIME_15_MINUTES = 15;        //15 mins
    private static final int TIME_30_MINUTES = 30;        //30 mins
    /**
     * Minimum lead time: sendPickupDateEvent replaces any chosen time earlier than now plus this
     * many minutes with null.
     */
    private static final int ASAP_OFFSET = 4;            //4 mins
    private static final String FRAGMENT_TAG = SelectPickupDateFragment.class.getSimpleName();
    private static final String SCREEN_NAME = PresentationController.ScreenSets.SELECT_PICKUP_DATE.toString();
    /**
     * Argument keys written by show and read back in onCreate.
     */
    private static String ALLOW_15_MINUTES = "ALLOW_15_MINUTES";
    private static String SELECTED_DATE = "SELECTED_DATE";

    @BindView(R.id.btn15Mins)
    public CustomButton mBtn15Mins;
    @BindView(R.id.btn30Mins)
    public CustomButton mBtn30Mins;
    @BindView(R.id.btnASAP)
    public CustomButton mBtnASAP;
    @BindView(R.id.btnSetDate)
    public CustomButton mBtnSetDate;
    @BindView(R.id.listDates)
    public ListView mListDates;
    @BindView(R.id.listHours)
    public ListView mListHours;
    @BindView(R.id.listMinutes)
    public ListView mListMinutes;
    @BindView(R.id.select_pickup_date_screen)
    public View mSelectPickupDateScreen;
    @BindView(R.id.topBitmap)
    public ImageView mTopScreenSegment;
    @BindView(R.id.bottomBitmap)
    public ImageView mBottomScreenSegment;
    @BindString(R.string.select_pickup_date_screen_title)
    public String SCREEN_TITLE;
    /**
     * Backing rows for the three lists; a row's index equals the offset used to build it, so hour
     * row h holds value h and minute row k holds value 5 * k.
     */
    private List<CalendarEntity<Calendar>> dates = new ArrayList<>();
    private List<CalendarEntity<Integer>> hours = new ArrayList<>();
    private List<CalendarEntity<Integer>> minutes = new ArrayList<>();
    /**
     * onCreate always replaces this with a Calendar, so it is non-null by the time the view is
     * built.
     */
    private Calendar selectedDate = null;
    private boolean allow15Minutes;
    /**
     * Each handler is built with its list and with this fragment as the
     * OnScrollStateChangedListener.
     */
    private ListViewStateHandler mMinutesHandler;
    private ListViewStateHandler mHoursHandler;
    private ListViewStateHandler mDatesListHandler;

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Replaces whatever is in fragment_container and records the step on the back stack under
        // FRAGMENT_TAG, the same tag animateAway passes to remotePopBackstack.
        return fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Removal goes through the presentation controller's back stack, so no transaction is
        // returned.
        Debug.info("popping the backstack...");
        mPresentationController.popBackstack();
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // show stores -1 when no time was given, and the check below then keeps the current time.
        long selectedDateTime = args.getLong(SELECTED_DATE);
        allow15Minutes = args.getBoolean(ALLOW_15_MINUTES);
        selectedDate = Calendar.getInstance();
        if (selectedDateTime >= 0) {
            selectedDate.setTimeInMillis(selectedDateTime);
        }
    }

    /**
     * The quick buttons move the lists to now, now + 15 or now + 30 minutes without sending
     * anything; only Set Date sends the event and closes the screen.
     */
    @OnClick({R.id.btnASAP, R.id.btn15Mins, R.id.btn30Mins, R.id.btnSetDate})
    protected void onClickHandler(View v) {
        Calendar dateTime = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.btnASAP:
                break;
            case R.id.btn15Mins:
                dateTime.add(Calendar.MINUTE, TIME_15_MINUTES);
                break;
            case R.id.btn30Mins:
                dateTime.add(Calendar.MINUTE, TIME_30_MINUTES);
                break;
            case R.id.btnSetDate:
                sendPickupDateEvent();
                onBackKeyPressed();
                // Returns early so Set Date does not also scroll the lists.
                return;
            default:
                return;
        }
        scrollToDate(dateTime);
    }

    private void sendPickupDateEvent() {
        // Example: at 10:02 earliestPickup is 10:06, so a selection of 10:05 becomes null, while
        // 10:10 is sent unchanged.
        Calendar earliestPickup = Calendar.getInstance();
        earliestPickup.add(Calendar.MINUTE, ASAP_OFFSET);
        Calendar selectedDate = null;
        // The first visible row holds the value whose label sits three rows lower. The date value
        // is the list's own Calendar object, built with the time the list was made, so only hour
        // and minute are overwritten and its seconds carry over.
        selectedDate = ((Calendar) ((CalendarEntity<?>) mListDates.getAdapter().getItem(mListDates.getFirstVisiblePosition())).getValue());
        int selectedHour = (int) ((CalendarEntity<?>) mListHours.getAdapter().getItem(mListHours.getFirstVisiblePosition())).getValue();
        int selectedMinute = (int) ((CalendarEntity<?>) mListMinutes.getAdapter().getItem(mListMinutes.getFirstVisiblePosition())).getValue();
        selectedDate.set(Calendar.HOUR_OF_DAY, selectedHour);
        selectedDate.set(Calendar.MINUTE, selectedMinute);
        if (selectedDate.before(earliestPickup)) {
            selectedDate = null;
        }
        // The event object is created and discarded, so any delivery is done by its constructor.
        new EVENT_PICKUP_DATE(selectedDate);
    }

    public static void show(PresentationController presentationController, Calendar selectedDateTime, boolean allow15Minutes) {
        SelectPickupDateFragment selectPickupDateFragment = new SelectPickupDateFragment();
        Bundle bundle = new Bundle();
        // -1 marks a missing time; onCreate then starts from the current time.
        bundle.putLong(SELECTED_DATE, selectedDateTime == null ? -1 : selectedDateTime.getTimeInMillis());
        bundle.putBoolean(ALLOW_15_MINUTES, allow15Minutes);
        selectPickupDateFragment.setArguments(bundle);
        presentationController.showFragment(selectPickupDateFragment);
    }

    private void animateIn() {
        Debug.info();
        new AnimatorBuilder().with(mSelectPickupDateScreen).animateFromRight(ANIMATION_DURATION_MS, mSelectPickupDateScreen).withAlpha().perform();
    }

    /**
     * Slides the screen out to the right; the end listener pops this fragment only when
     * onBackKeyPressed has flagged a manual pop.
     */
    private void animateAway() {
        Debug.info();
        AnimatorListener topAnimatorListener = new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Debug.info();
                if (mPresentationController.isManualPopBackStack()) {
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                }
            }
        };
        new AnimatorBuilder().with(mSelectPickupDateScreen).animateToRight(ANIMATION_DURATION_MS, mSelectPickupDateScreen).withAlpha().setTopAnimatorListener(topAnimatorListener).perform();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onActivityCreated(savedInstanceState);
        // The title is handed over by constructing the title event; the instance is not kept.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists must exist before setDate, because setDate looks the day up in dates and
        // selects rows by index in all three lists. It also replaces the minute selection made in
        // createMinutesList with the rounded five-minute index.
        createDatesList();
        createHoursList();
        createMinutesList();
        setDate(selectedDate);
        // Without the 15-minute option its button is removed from the layout, not just made
        // invisible.
        if (!allow15Minutes) {
            mBtn15Mins.setVisibility(View.GONE);
        }
        // Posted to the view's queue so the entry animation starts after onViewCreated has
        // returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        });
    }


    /**
     * Builds 365 day rows starting today, each holding today plus its index, at the current time
     * of day. Labels lag values by three rows: rows 0 to 2 are blank, row 3 shows the today
     * string, and row i shows the date of today + (i - 3).
     */
    private void createDatesList() {
        Calendar tomorrowDay = null;
        Calendar today;
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd");
        for (int dayOffset = 0; dayOffset < 365; dayOffset++) {
            today = Calendar.getInstance();
            tomorrowDay = (Calendar) today.clone();
            today.add(Calendar.DATE, dayOffset);
            // Shifted three days back to produce the label, not the value.
            tomorrowDay.add(Calendar.DATE, dayOffset - 3);
            String friendlyDateText = "";
            friendlyDateText = dayOffset < 3 ? "" : dayOffset == 3 ? getString(R.string.select_pickup_date_screen_today) : sdf.format(tomorrowDay.getTime());

            dates.add(new CalendarEntity<>(friendlyDateText, today, dayOffset == 0));
        }
        // Trailing row with a null value and a single-space label; findDate skips it because its
        // value is null.
        dates.add(new CalendarEntity<Calendar>());
        CalendarAdapter<Calendar> dateAdapter = new CalendarAdapter(getActivity(), dates, true);
        mListDates.setAdapter(dateAdapter);
        // selectedDate is non-null after onCreate, so the index comes from findDate, which gives
        // -1 for a day outside the 365 rows.
        int selectedDateIdx = 0;
        if (selectedDate != null) {
            selectedDateIdx = findDate(selectedDate);
        }
        mListDates.setSelection(selectedDateIdx);
        mDatesListHandler = new ListViewStateHandler(mListDates, this);
    }

    /**
     * Builds 30 rows whose value equals their index; rows 3 to 26 are labelled 00 to 23 (row h + 3
     * shows h), and the rest are blank padding.
     */
    private void createHoursList() {
        for (int hourOffset = 0; hourOffset < 30; hourOffset++) {
            String hourDisplayFormat = "";
            hourDisplayFormat = (hourOffset >= 3) && (hourOffset <= 26) ? String.format("%02d", hourOffset - 3) : "";

            hours.add(new CalendarEntity<>(hourDisplayFormat, hourOffset, hourOffset == 0));
        }
        CalendarAdapter<Integer> hoursAdapter = new CalendarAdapter<>(getActivity(), hours, true);
        mListHours.setAdapter(hoursAdapter);
        // Because a row's index equals its hour, selecting the hour puts that hour's row first and
        // its label three rows below.
        mListHours.setSelection(selectedDate != null ? selectedDate.get(Calendar.HOUR_OF_DAY) : 0);
        mHoursHandler = new ListViewStateHandler(mListHours, this);
    }

    /**
     * Steps of five give 18 rows, with offsets 0 to 85. Offsets 15 to 70 are labelled 00 to 55; 74
     * is not a multiple of five, so 70 is the last labelled offset. Row k holds value 5 * k, and
     * row k + 3 shows its label.
     */
    private void createMinutesList() {
        for (int minOffset = 0; minOffset < 90; minOffset += 5) {
            String displayString = "";
            displayString = (minOffset >= 15) && (minOffset <= 74) ? String.format("%02d", minOffset - 15) : "";

            minutes.add(new CalendarEntity<>(displayString, minOffset, minOffset == 0));
        }
        CalendarAdapter<Integer> minutesAdapter = new CalendarAdapter<>(getActivity(), minutes, true);
        mListMinutes.setAdapter(minutesAdapter);
        // Selects by the raw minute; setDate, called next from onViewCreated, reselects by
        // five-minute index.
        mListMinutes.setSelection(selectedDate != null ? selectedDate.get(Calendar.MINUTE) : 0);
        mMinutesHandler = new ListViewStateHandler(mListMinutes, this);
    }

    @Override
    public void onBackKeyPressed() {
        // Only a visible fragment animates out. The manual-pop flag is set first so the
        // animation's end listener pops the back stack.
        if (isVisible()) {
            mPresentationController.setManualPopBackStack();
            animateAway();
        }
    }


    /**
     * Snaps the list after a scroll. Of the first two child rows, the one whose reported vertical
     * offset is smaller in size wins, with the top row winning a tie. The list then scrolls by
     * that offset over 1000 ms, so a row lines up with the top, which is the row
     * sendPickupDateEvent reads.
     */
    @Override
    public void onScrollStopped(final AbsListView view) {
        Point childOffsetPointTop = new Point();
        Rect childRectTop = new Rect();
        Point childOffsetPointBottom = new Point();
        Rect childRectBottom = new Rect();
        view.getChildVisibleRect(view.getChildAt(0), childRectTop, childOffsetPointTop);
        view.getChildVisibleRect(view.getChildAt(1), childRectBottom, childOffsetPointBottom);
        int offset = childOffsetPointBottom.y;
        if(Math.abs(childOffsetPointTop.y) <= Math.abs(childOffsetPointBottom.y)) {
            offset = childOffsetPointTop.y;
        }
        final int finalOffset = offset;
        // Posted so the corrective scroll starts after this callback has returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollBy(finalOffset, 1000);
            }
        });
   }


    /**
     * Shared adapter for the three lists; it keeps its own reference to the rows so getView can
     * read each row's label and flag.
     */
    private class CalendarAdapter<T> extends ArrayAdapter<CalendarEntity<T>> {
        private List<CalendarEntity<T>> list;

        public CalendarAdapter(Context context, List<CalendarEntity<T>> itemList, boolean autoSkip) {
            super(context, android.R.layout.simple_list_item_1, itemList);
            list = itemList;
        }

        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {

            // Rows are reused when possible and otherwise inflated from
            // select_pickup_date_list_item, not the simple_list_item_1 layout given to the
            // superclass.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.select_pickup_date_list_item, null);
            }
            TextView result = (TextView) convertView.findViewById(R.id.txtText);
            // selected is true only for row 0 of each list, and that row carries a blank label.
            result.setTextColor(list.get(position).isSelected() ? Color.BLUE : Color.BLACK);
            result.setText(list.get(position).getDescription());
            return convertView;
        }
    }

    /**
     * Row model holding a label, a value and a highlight flag; the no-argument form leaves the
     * value null and selected false.
     */
    private static class CalendarEntity<T> {
        public String description;
        public T value;
        public boolean selected;

        public CalendarEntity() {
            this.description = " ";
            this.value = null;
        }

        public CalendarEntity(String description, T value, boolean selected) {
            this.description = description;
            this.value = value;
            this.selected = selected;
        }

        public String getDescription() {
            return description;
        }

        public T getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Linear scan that matches year, month and day only, so the time of day is ignored. Rows with
     * a null value are skipped, and -1 means no match.
     */
    private int findDate(Calendar date) {

        for (int i = 0; i < dates.size(); i++) {
            Calendar current = dates.get(i).getValue();
            if (current != null && current.get(Calendar.YEAR) == date.get(Calendar.YEAR) && current.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                    && current.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Jumps straight to the rows for date, without animation or rollover. The minute index is min
     * / 5 rounded to nearest: 10:23 gives round(4.6) = 5, the row whose value is 25.
     */
    private void setDate(Calendar date) {

        int dateIdx = findDate(date);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int min = date.get(Calendar.MINUTE);
        int minuteIdx = Math.round(((float) min) / 5);
        mListDates.setSelection(dateIdx);
        mListHours.setSelection(hour);
        mListMinutes.setSelection(minuteIdx);
    }

    /**
     * Animated counterpart of setDate that rolls over when rounding reaches the next hour.
     * Example: 23:58 rounds to index 12, so the minute becomes row 0, the hour goes to 24 and
     * wraps to 0, and the day moves forward one, giving 00:00 on the next day.
     * smoothScrollToPositionFromTop puts each target row at the top, where sendPickupDateEvent
     * reads it.
     */
    private void scrollToDate(Calendar date) {

        int hour = date.get(Calendar.HOUR_OF_DAY);
        int min = date.get(Calendar.MINUTE);
        int minuteIdx = Math.round(((float) min) / 5);
        if (minuteIdx > 11) {
            minuteIdx = 0;
            hour++;
            if (hour > 23) {
                hour = 0;
                // Changes the passed Calendar, so findDate below looks up the next day.
                date.add(Calendar.DATE, 1);
            }
        }
        int dateIdx = findDate(date);
        mListHours.smoothScrollToPositionFromTop(hour, 0, 500);
        mListMinutes.smoothScrollToPositionFromTop(minuteIdx, 0, 500);
        mListDates.smoothScrollToPositionFromTop(dateIdx, 0, 500);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
