/*
 * Draws a horizontal selector with one nub and label per vehicle specification name, plus a
 * draggable thumb child that shows the current vehicle's icon and passenger count. The constructor
 * reads styled attributes, builds the label list, adds the thumb container and starts loading
 * icons into a shared index-to-bitmap map. onMeasure derives the bar geometry (start, length, nub
 * spacing, top) that onLayout, onDraw, touch handling and index lookups all read, and these fields
 * are zero until a measure pass has run. Dragging, animation and setSelectedIndex all move the
 * thumb through moveThumb, which repositions it, refreshes its icon and text, and redraws the
 * labels. Lifting the finger animates the thumb to the nearest nub and reports that index to the
 * listener.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Slider extends ViewGroup {

    /**
     * Bar width, nub size and thumb sizes are in dp and the text size is in sp; the constructor
     * converts each to pixels with the display metrics when its attribute is absent.
     */
    private static final float SLIDER_BAR_DEFAULT_WIDTH = 2f;
    private static final float SLIDER_BAR_DEFAULT_NUB_RADIUS = 25f;
    private static final float DEFAULT_THUMB_WIDTH = 48;
    private static final float DEFAULT_THUMB_HEIGHT = 48;
    private static final float SLIDER_BAR_DEFAULT_TEXT_SIZE = 12f;
    /**
     * Sentinel for an absent max-spacing attribute; onMeasure applies a spacing cap only when the
     * value differs from it.
     */
    private static final float SLIDER_BAR_NO_MAX_SPACING = -1f;
    /**
     * Single child of this view; onLayout places it on the bar, moveThumb shifts it with setX, and
     * setThumbLayout inflates the thumb's content into it.
     */
    ViewGroup thumbContainer;
    private List<String> items;
    private ColorStateList sliderBar;
    private float sliderBarWidth;
    private ColorStateList sliderNub;
    private float sliderNubRadius;
    private float sliderBarMaxSpacing;

    private float thumbWidth;
    private float thumbHeight;
    private int sliderBarStartX;
    private int sliderBarLength;
    private int sliderBarTop;
    /**
     * Pixel distance between neighbouring nubs, from integer division in onMeasure; also the
     * divisor for index lookup and label lifting.
     */
    private int nubSpacing;
    /**
     * Left edge of the thumb in this view's coordinates, not its centre; at rest for index i it
     * sits half a thumb width left of nub i.
     */
    private float thumbPosition = 0;
    private float thumbPaddingLeft;
    private float thumbPaddingRight;
    private float thumbPaddingTop;
    private float thumbPaddingBottom;
    private ColorStateList selectedLabelColour;
    private ColorStateList labelColour;
    private float textSize;
    private ItemSelectedListener itemSelectedListener;
    /**
     * Starts at 0, so the first item counts as selected until selectItem is called.
     */
    private int selectedIndex;
    private Paint textPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint nubPaint = new Paint();
    private Rect bounds = new Rect();
    private RectF nubRect = new RectF();
    private boolean dragging = false;
    /**
     * Set by the first touch and never cleared; once set, onMeasure stops resetting the thumb to
     * selectedIndex.
     */
    private boolean interaction = false;
    private static final int ANIMATION_DURATION_MS = 250;
    private boolean measured = false;
    private ImageView thumbImage;
    private TextView thumbText;
    /**
     * Icons keyed by their position in the icon list and filled as downloads succeed; a missing
     * key leaves the thumb image empty.
     */
    private SparseArray<Bitmap> bitmaps;
    /**
     * Read when the view is built; its order sets the label order and the index used for passenger
     * counts.
     */
    private List<TranslatedSettings.VehicleSpecifications> mVehicleSpecs = Settings.getInstance().getVehicleSpecifications();

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw unless told otherwise, and onDraw paints the bar, nubs and labels.
        setWillNotDraw(false);
        // Every attribute below is read by its position in the SliderStyle array rather than by
        // name, so the order of that styleable decides which value each index picks up.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SliderStyle, 0, 0);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        try {
            items = new ArrayList<>();
            // One label per vehicle specification, in the same order, so item i, nub i and spec i
            // share an index.
            for (int i = 0; i < mVehicleSpecs.size(); i++) {
                items.add(mVehicleSpecs.get(i).getName());
            }

            //Configure the view based on the attributes specified
            thumbWidth = a.getDimension(17, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_THUMB_WIDTH, displayMetrics));
            thumbHeight = a.getDimension(9, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_THUMB_HEIGHT, displayMetrics));
            // Each side's padding falls back first to the attribute at index 10, used as a shared
            // padding value, and then to 0.
            thumbPaddingTop = a.getDimension(16, a.getDimension(10, 0));
            thumbPaddingRight = a.getDimension(14, a.getDimension(10, 0));
            thumbPaddingBottom = a.getDimension(11, a.getDimension(10, 0));
            thumbPaddingLeft = a.getDimension(13, a.getDimension(10, 0));
            this.sliderBar = a.getColorStateList(3);
            this.sliderNub = a.getColorStateList(6);

            //Default as required
            if (this.sliderBar == null) {
                // Both states get the same colour, and drawing reads only getDefaultColor, so the
                // enabled state never changes how the bar looks.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                };

                int[] colors = new int[]{Color.GRAY, Color.GRAY};
                this.sliderBar = new ColorStateList(states, colors);
            }
            if (this.sliderNub == null) {
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                };

                int[] colors = new int[]{Color.GRAY, Color.GRAY};
                this.sliderNub = new ColorStateList(states, colors);
            }
            // Used in onDraw as the full width and height of each nub oval.
            this.sliderNubRadius = a.getDimension(7, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SLIDER_BAR_DEFAULT_NUB_RADIUS, displayMetrics));
            this.sliderBarWidth = a.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SLIDER_BAR_DEFAULT_WIDTH, displayMetrics));
            this.sliderBarMaxSpacing = a.getDimension(4, SLIDER_BAR_NO_MAX_SPACING); //If no value specified, don't limit the maximum spacing

            //Get the data for the thumb
            thumbContainer = new FrameLayout(context);
            Drawable thumbBg = a.getDrawable(8);
            thumbContainer.setBackground(thumbBg);
            // The thumb's box is fixed at thumbWidth by thumbHeight pixels; onLayout uses the same
            // sizes when placing it.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(thumbWidth), Math.round(thumbHeight));
            thumbContainer.setLayoutParams(lp);
            addView(thumbContainer);

            //Get labels data
            this.labelColour = a.getColorStateList(0);
            //Default as required
            if (labelColour == null) {
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                };
                int[] colors = new int[]{Color.BLACK, Color.BLACK};
                labelColour = new ColorStateList(states, colors);
            }

            //Default as required
            this.selectedLabelColour = a.getColorStateList(2);
            // Without a separate selected colour, the selected label is drawn like the rest.
            if (selectedLabelColour == null) {
                selectedLabelColour = labelColour;
            }

            textSize = a.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SLIDER_BAR_DEFAULT_TEXT_SIZE, displayMetrics));

            // Starts the icon downloads now; thumbImage is still null here, so results are only
            // stored until setThumbLayout supplies an image view.
            loadVehicleIconIntoImageView();
        } finally {
            a.recycle();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Slider(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Determines how large the view needs to be, and does internal layout as this is where we must establish our size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxLabelWidth = 0;
        float maxLabelHeight = 0;
        if (items != null && items.size() > 0) {
            //Work out the measure of the longest element in width and height
            textPaint.setTextSize(textSize);
            for (String item : items) {
                textPaint.getTextBounds(item, 0, item.length(), bounds);
                maxLabelWidth = Math.max(bounds.width(), maxLabelWidth);
                maxLabelHeight = Math.max(bounds.height(), maxLabelHeight);
            }
        }

        //Calculate the total width and height required for thumbs
        float totalThumbWidth = thumbWidth + thumbPaddingLeft + thumbPaddingRight;
        // Example: labels at most 60 px wide and a 48 px thumb with no padding give 60 per item,
        // so four items ask for 240 px of width, and the height asks for 48 plus the tallest
        // label.
        float totalThumbHeight = thumbHeight + thumbPaddingBottom + thumbPaddingTop;
        //Will initially be wide enough to cover all thumbs
        int w = items == null ? 0 : Math.round(Math.max(totalThumbWidth, maxLabelWidth) * items.size());
        //And the height will be sufficient to accomodate the thumb
        int h = items == null ? 0 : Math.round(totalThumbHeight + maxLabelHeight);

        // Reconcile our calculated size with the widthMeasureSpec and heightMeasureSpec
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY takes the parent's size as given, AT_MOST caps the wanted size, and UNSPECIFIED
        // keeps it.
        if (widthMode == MeasureSpec.EXACTLY) {
            w = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            w = Math.min(w, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            h = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            h = Math.min(h, heightSize);
        }

        //Calculate size of the slider bar and position it vertical center in the view. This is still okay if the size is 0
        sliderBarLength = w - Math.round(thumbWidth + thumbPaddingLeft + thumbPaddingRight);
        // The bar's length leaves out one padded thumb width so the thumb can centre over both end
        // nubs. The bar sits below the vertical middle by the tallest label's height, leaving room
        // for the labels above it.
        sliderBarTop = Math.round((h / 2) + maxLabelHeight);
        if (items.size() > 1) {
            // Example: w 400, thumb 48 and no padding give length 352; four items give start 200 -
            // 176 = 24 and spacing 352 / 3 = 117, with integer division dropping the remainder.
            sliderBarStartX = (w / 2) - (sliderBarLength / 2);
            nubSpacing = sliderBarLength / (items.size() - 1);
            // With a max spacing of 80, the same case becomes spacing 80, length 240 and start 200
            // - 120 = 80, so the shorter bar stays centred.
            if (sliderBarMaxSpacing != SLIDER_BAR_NO_MAX_SPACING && nubSpacing > sliderBarMaxSpacing) {
                nubSpacing = Math.round(sliderBarMaxSpacing);
                sliderBarStartX = (w / 2) - ((nubSpacing * (items.size() - 1)) / 2);
                sliderBarLength = nubSpacing * (items.size() - 1);
            }
            //Starting position of the thumb is either the same as previous, or represent the default selection item
            if (!interaction || thumbPosition <= -2 * thumbWidth) {
                Log.i("THUMB_POSITION_BEFORE", String.valueOf(thumbPosition));
                thumbPosition = getPositionFromIndex(selectedIndex);
                Log.i("THUMB_POSITION_AFTER", String.valueOf(thumbPosition));
            }
        } else {
            // With one item or none there is no bar: the thumb is centred, and nubSpacing takes
            // the whole width, giving index lookup and label lifting a non-zero divisor whenever w
            // is positive.
            nubSpacing = 0;
            sliderBarStartX = w / 2;
            sliderBarLength = 0;
            nubSpacing = w;
            thumbPosition = (w / 2) - (thumbWidth / 2);
        }

        //Measure/lay out child views at this point - this will call onMeasure on them
        if (!measured) {
            measureChildren(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
            measured = true;
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //Position the thumb
        int halfThumbHeight = Math.round(thumbHeight / 2);
        // Horizontally the thumb starts at thumbPosition and vertically it is centred on the bar
        // line; later moves use setX, which shifts the translation without a new layout.
        thumbContainer.layout(
                Math.round(thumbPosition),
                sliderBarTop - halfThumbHeight,
                Math.round(thumbWidth + thumbPosition),
                sliderBarTop + halfThumbHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //Draw the slider background and each nub
        super.onDraw(canvas);

        if (items != null && items.size() > 0) {
            //Draw the slider line, starting half way in horizontally
            linePaint.setStrokeWidth(sliderBarWidth);
            // Only the default colour of each list is used, so view state never affects the
            // drawing.
            linePaint.setColor(sliderBar.getDefaultColor());
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(sliderBarStartX, sliderBarTop, sliderBarStartX + sliderBarLength, sliderBarTop, linePaint);

            //Draw each of the marker nubs, centered within the view on the line
            nubPaint.setColor(sliderNub.getDefaultColor());
            nubPaint.setStyle(Paint.Style.FILL);
            // Example: start 24 and nub size 25 give round(12.5) = 13, so the first oval spans 11
            // to 36 with its centre near 23.5; each loop step moves it right by nubSpacing.
            int centerX = sliderBarStartX - Math.round(sliderNubRadius / 2);
            int centerY = sliderBarTop - Math.round(sliderNubRadius / 2);
            int endY = sliderBarTop + Math.round(sliderNubRadius / 2);

            //Lay out each as required
            for (int i = 0; i < items.size(); i++) {
                //Draw the center text and the nub
                nubRect.set(centerX, centerY, centerX + sliderNubRadius, endY);
                canvas.drawOval(nubRect, nubPaint);

                //Write text next to the ovals - center on the middle of the slider bar for the time being
                String item = items.get(i);
                textPaint.getTextBounds(item, 0, item.length(), bounds);
                // Only the label at selectedIndex takes the selected colour, and selectedIndex
                // changes only through selectItem, so labels do not recolour during a drag.
                textPaint.setColor((i == selectedIndex
                        ? selectedLabelColour.getDefaultColor()
                        : labelColour.getDefaultColor()));
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                float textYOffset = 0;
                //Need to move text up above nubs as thumb comes over
                float differenceFromThumb = Math.abs((centerX - sliderNubRadius) - thumbPosition);
                if (differenceFromThumb < nubSpacing) {
                    float fraction =  1 - (differenceFromThumb / nubSpacing);
                    textYOffset = fraction;

                }
                // Centres the label on the nub by subtracting half its measured width; the text
                // size was set on textPaint in onMeasure.
                float textXOffset = (centerX + (sliderNubRadius / 2)) - (bounds.width() / 2);
                canvas.drawText(item, 0, item.length(), textXOffset, sliderBarTop - bounds.height() - (textYOffset * (this.thumbHeight / 2)), textPaint);

                //Increment positions ready for next run
                centerX += nubSpacing;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Single pointer implementation only
        float currentX = event.getX(0);
        // Any touch marks the slider as used, which stops onMeasure from snapping the thumb back
        // to selectedIndex.
        interaction = true;
        if ((event.getActionIndex() == 0) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
            //The first touch event for one finger
            if (currentX < thumbPosition + thumbWidth && currentX > thumbPosition) {
                moveThumb(currentX - (thumbWidth / 2));
                dragging = true;
            }
        } else if ((event.getActionIndex() == 0) && (event.getAction() == MotionEvent.ACTION_UP)) {
            // Runs on every lift, dragged or not, so a tap anywhere selects the nub nearest the
            // finger and animates the thumb there.
            setSelectedIndexWithAnimation(findIndexAtPosition(currentX));
            dragging = false;
        } else if ((event.getActionIndex() == 0) && event.getAction() == MotionEvent.ACTION_MOVE) {
            //Only actually move if we're in "dragging" mode
            if (dragging) {
                // Moves follow the finger only after a press that began on the thumb.
                moveThumb(currentX - (thumbWidth / 2));
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes the position where the thumb stands and works out which index of the list of items it's closest to
     */
    private int findIndexAtPosition(float currentX) {
        // Example: start 24, spacing 117 and x 200 give 176 / 117 = 1.50, which rounds to 2.
        int index = Math.round((currentX - sliderBarStartX) / nubSpacing);
        // Clamps to the first and last item. With an empty list, a result of 0 or more becomes -1,
        // which updateThumb treats as no item.
        if (index < 0) {
            index = 0;
        } else if (index > items.size() - 1) {
            index = items.size() - 1;
        }
        return index;
    }

    public ViewGroup getThumbContainer() {
        // Builds a bare container only if none exists; the three-argument constructor has already
        // created and added one, and one built here is not added as a child.
        if (thumbContainer == null) {
            thumbContainer = new FrameLayout(getContext());
        }
        return thumbContainer;
    }

    public void setThumbLayout(@LayoutRes int resource) {
        View thumbChild = View.inflate(getContext(), resource, null);
        // Either view may be absent from the inflated layout; updateThumb checks both for null.
        thumbImage = (ImageView) thumbChild.findViewById(R.id.testImage);
        thumbText = (TextView) thumbChild.findViewById(R.id.txtPassengerCapability);
        // The content fills the fixed-size container and is centred in it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        getThumbContainer().addView(thumbChild, lp);
        this.requestLayout();
    }

    /**
     * Stores the index and calls the listener at once, on each call even if the index is
     * unchanged. It does not move the thumb; callers do that afterwards.
     */
    protected void selectItem(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(this, selectedIndex);
        }
        EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP event = new EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP(selectedIndex);
    }

    public void setSelectedIndex(int selectedIndex) {
        selectItem(selectedIndex);
        // Jumps without animation, using the same formula as getPositionFromIndex. Before the
        // first measure the geometry is zero and the thumb lands at minus half a thumb width; the
        // next onMeasure then places it from selectedIndex as long as no touch has happened.
        moveThumb(sliderBarStartX - (thumbWidth / 2) + (nubSpacing * selectedIndex));
    }

    public void setSelectedIndexWithAnimation(int selectedIndex) {
        selectItem(selectedIndex);
        animateThumb(selectedIndex);
    }

    private void animateThumb(int selectedIndex) {
        final float position = getPositionFromIndex(selectedIndex);
        // Animates from wherever the thumb is now, so a release mid-drag glides to the nub over
        // 250 ms, slowing near the end; each frame goes through moveThumb.
        ValueAnimator animator = ValueAnimator.ofFloat(thumbPosition, position);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveThumb((Float) animation.getAnimatedValue());
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private float getPositionFromIndex(int selectedIndex) {
        // Puts the thumb's centre on nub i. Example: start 24, thumb 48, spacing 117 and index 2
        // give 24 - 24 + 234 = 234.
        return sliderBarStartX - (thumbWidth / 2) + (nubSpacing * selectedIndex);
    }

    private void moveThumb(float currentX) {
        // Every thumb move passes here; invalidate is needed because the label lift in onDraw
        // depends on thumbPosition.
        thumbPosition = currentX;
        thumbContainer.setX(thumbPosition);
        updateThumb();
        invalidate();
    }

    private void updateThumb() {
        // Looks up by the thumb's left edge. At rest for index i that edge is half a thumb width
        // left of nub i, which still rounds to i while half the thumb is narrower than half the
        // spacing; for example, 234 gives (234 - 24) / 117 = 1.79, which rounds to 2.
        int index = findIndexAtPosition(thumbPosition);
        if (index > -1) {
            if (thumbImage != null && bitmaps != null && bitmaps.get(index) != null) {
                Bitmap bm = bitmaps.get(index);
                thumbImage.setImageBitmap(bm);
            } else if (thumbImage != null) {
                thumbImage.setImageBitmap(null);
            }

            // The icon comes from the icon list and the count from the spec list, both by the same
            // index; the fixed UK locale keeps %d in the same digits whatever the device locale.
            if (thumbText != null && mVehicleSpecs != null && mVehicleSpecs.size() > index) {
                thumbText.setText(String.format(Locale.UK, "%d", mVehicleSpecs.get(index).getPassengerCount()));
            } else if (thumbText != null) {
                thumbText.setText("");
            }
        }

    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public int getSelectedLabelColour() {
        return selectedLabelColour.getDefaultColor();
    }

    public void setSelectedLabelColour(int selectedLabelColour) {
        // Wraps one colour for both states, the same way the constructor builds its defaults;
        // onDraw reads only the default colour.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };
        int[] colors = new int[]{selectedLabelColour, selectedLabelColour};
        this.selectedLabelColour = new ColorStateList(states, colors);
    }

    public int getLabelColour() {
        return labelColour.getDefaultColor();
    }

    public void setLabelColour(int labelColour) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };
        int[] colors = new int[]{labelColour, labelColour};
        this.labelColour = new ColorStateList(states, colors);
    }

    private void loadVehicleIconIntoImageView() {

        // Called from the constructor; starts one load per icon and returns without waiting for
        // any of them.
        List<ImagePreference> vehicleIconList = Settings.getInstance().getVehicleIcons();
        bitmaps = new SparseArray<>();

        // Each icon is requested as a square of this dimension in pixels.
        final float imageSize = getResources().getDimensionPixelSize(R.dimen.vehicle_selector_thumb_radius);

        for (int i = 0; i < vehicleIconList.size(); i++) {
            // A final copy of i lets each callback store its bitmap in its own slot.
            final int index = i;
            Utility.LoadImageFromWeb(ApplicationInstance.getContext(), vehicleIconList.get(index), Math.round(imageSize), Math.round(imageSize), Color.BLACK ,Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Each result is stored by its slot, so the order in which callbacks return
                    // does not matter; the refresh shows it only if the thumb currently sits on
                    // that index.
                    bitmaps.put(index, bitmap);
                    updateThumb();
                }

                @Override
                public void onFailure() {
                    //Do nothing
                }
            });
        }
    }

    /**
     * Listener for item selected events
     */
    public interface ItemSelectedListener {
        /**
         * Called synchronously from selectItem with this slider and the new index.
         */
        void onItemSelected(View slider, int index);
    }
}
