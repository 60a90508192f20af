/*
 * A toggle button that draws all of its own content: a percentage label from an XML attribute, a
 * "tip" caption beneath it, a rounded border, and, when selected, a coloured corner wedge with a
 * white tick. init formats the label once; onDraw rebuilds the paints on each frame, which
 * re-reads the emphasis colour from Settings and re-measures both strings, then paints white over
 * the parent's drawing before drawing text, border and corner.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.utils.Settings;

/**
 * A toggle button that represents the different percentage tip options the user has to chose from
 */
public class GratuityButton extends ToggleButton {

    /**
     * Left empty when attrs is null or in the layout editor, in which case only the caption and
     * border are drawn.
     */
    private String tipPercentageString = "";
    private Rect textBounds = new Rect();
    private Rect tipBounds = new Rect();
    private Paint textPaint = new Paint();
    private Paint tipPaint = new Paint();
    private Paint tickPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint cornerPaint = new Paint();
    /**
     * These initialisers run after the super constructor and before init, when getContext() is
     * already available; the dimensions are in pixels.
     */
    private String tip = getContext().getResources().getString(R.string.tip);
    private final float CORNER_RADIUS = getContext().getResources().getDimension(R.dimen.gratuity_button_corner_radius);
    private final float BORDER_STROKE_WIDTH = getContext().getResources().getDimension(R.dimen.gratuity_button_border_stroke_width);
    /**
     * The stroke is centred on the path, so insetting by half its width keeps the border inside
     * the view, e.g. a 4 px stroke gives a 2 px inset.
     */
    private final float BORDER_STROKE_BUFFER = getContext().getResources().getDimension(R.dimen.gratuity_button_border_stroke_width) / 2;
    private final float CORNER_WIDTH = getContext().getResources().getDimension(R.dimen.gratuity_button_tick_background_width);
    private final float CORNER_HEIGHT = getContext().getResources().getDimension(R.dimen.gratuity_button_tick_background_height);
    private final float TICK_STROKE_WIDTH = getContext().getResources().getDimension(R.dimen.gratuity_button_tick_stroke_width);

    public GratuityButton(Context context) {
        super(context);
        init(null);
    }

    public GratuityButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GratuityButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.GratuityButton);

            // Index 0 of the GratuityButton styleable, default 0.0; the fraction maps to a label,
            // e.g. 0.5 gives "50%" and 0.125 gives "12%" because the cast truncates, anything from
            // 1.0 up gives "100%", and 0 or below gives the "none" string.
            float percentage = arr.getFloat(0, 0.0f);

            if (percentage >= 1.0f) {
                tipPercentageString = "100%";
            } else if (percentage < 1.0f && percentage > 0.0f) {
                tipPercentageString = String.format("%d%%", (int) (percentage * 100));
            } else {
                //No gratuity so it is up to the user to pay. Show the word "none" instead of 0%
                tipPercentageString = getContext().getString(R.string.none);
            }

            arr.recycle();
        }
    }

    private void initPaints() {
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.gratuity_button_percentage_font_size));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        // textBounds and tipBounds are refreshed here on every draw and feed the centring
        // arithmetic in drawTipText.
        textPaint.getTextBounds(tipPercentageString, 0, tipPercentageString.length(), textBounds);

        tipPaint.setTextSize(getContext().getResources().getDimension(R.dimen.gratuity_button_tip_font_size));
        tipPaint.setTypeface(Typeface.DEFAULT);
        tipPaint.setColor(Color.GRAY);
        tipPaint.setStyle(Paint.Style.FILL);
        tipPaint.getTextBounds(tip, 0, tip.length(), tipBounds);

        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(TICK_STROKE_WIDTH);

        // The corner fill comes from Settings under the key in R.string.emphasisBGColour, the same
        // lookup onDraw uses for the selected border.
        cornerPaint.setColor(Settings.getInstance().getDynamicIntValue(getContext().getResources().getString(R.string.emphasisBGColour)));
        cornerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_STROKE_WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initPaints();

        // Fills the whole clip with white, covering what the parent ToggleButton just drew.
        canvas.drawColor(Color.WHITE);

        drawTipText(canvas);
        // The border and corner follow isSelected(): grey when not selected, emphasis colour when
        // selected.
        drawBorder(canvas, isSelected() ? Settings.getInstance().getDynamicIntValue(getContext().getResources().getString(R.string.emphasisBGColour)) : Color.GRAY);
        if (isSelected()) {
            drawColorCorner(canvas);
        }
    }

    private void drawTipText(Canvas canvas) {
        // Integer halves centre the label horizontally with its baseline on the vertical centre;
        // e.g. a 200 px wide view and 60 px wide label give x = 70. The caption's baseline sits
        // one caption height lower.
        canvas.drawText(tipPercentageString, canvas.getWidth() / 2 - textBounds.width() / 2, canvas.getHeight() / 2, textPaint);
        canvas.drawText(tip, canvas.getWidth() / 2 - tipBounds.width() / 2, canvas.getHeight() / 2 + tipBounds.height(), tipPaint);
    }

    private void drawBorder(Canvas canvas, int colour) {
        borderPaint.setColor(colour);

        // Points are named by edge and end: each straight edge stops CORNER_RADIUS short of the
        // corner, and every point is inset by BORDER_STROKE_BUFFER.
        PointF topLeft = new PointF(CORNER_RADIUS + BORDER_STROKE_BUFFER, BORDER_STROKE_BUFFER);
        PointF topRight = new PointF(canvas.getWidth() - CORNER_RADIUS - BORDER_STROKE_BUFFER, BORDER_STROKE_BUFFER);

        PointF rightTop = new PointF(canvas.getWidth() - BORDER_STROKE_BUFFER, CORNER_RADIUS + BORDER_STROKE_BUFFER);
        PointF rightBottom = new PointF(canvas.getWidth() - BORDER_STROKE_BUFFER, canvas.getHeight() - CORNER_RADIUS - BORDER_STROKE_BUFFER);

        PointF bottomRight = new PointF(CORNER_RADIUS + BORDER_STROKE_BUFFER, canvas.getHeight()  - BORDER_STROKE_BUFFER);
        PointF bottomLeft = new PointF(BORDER_STROKE_BUFFER, canvas.getHeight() - CORNER_RADIUS - BORDER_STROKE_BUFFER);

        PointF leftTop = new PointF(BORDER_STROKE_BUFFER, CORNER_RADIUS + BORDER_STROKE_BUFFER);

        // Traced clockwise from the top edge: each arcTo joins the current point to the arc start
        // with a straight line and sweeps 90 degrees (0 degrees pointing right, 90 pointing down),
        // turning the four corners in order top-right, bottom-right, bottom-left, top-left.
        Path path = new Path();

        path.moveTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        path.arcTo(new RectF(topRight.x - CORNER_RADIUS, topRight.y, rightTop.x, rightTop.y), 270, 90);
        path.lineTo(rightBottom.x, rightBottom.y);
        path.arcTo(new RectF(rightBottom.x - (CORNER_RADIUS * 2), rightBottom.y - CORNER_RADIUS, canvas.getWidth() - BORDER_STROKE_BUFFER, canvas.getHeight() - BORDER_STROKE_BUFFER), 0, 90);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.arcTo(new RectF(bottomLeft.x, bottomLeft.y - CORNER_RADIUS, bottomRight.x + CORNER_RADIUS, bottomRight.y), 90, 90);
        path.lineTo(leftTop.x, leftTop.y);
        path.arcTo(new RectF(BORDER_STROKE_BUFFER, BORDER_STROKE_BUFFER, topLeft.x + CORNER_RADIUS, topLeft.y + CORNER_RADIUS), 180, 90);

        canvas.drawPath(path, borderPaint);
    }

    /**
     * The wedge runs from (CORNER_WIDTH, 0) diagonally to (0, CORNER_HEIGHT), up the left edge to
     * CORNER_RADIUS, round the top-left arc and back, filled in the emphasis colour. The white
     * tick is a two-segment stroke; e.g. width and height 40 with a 2 px buffer go (4, 13.3) to
     * (10, 20) to (20, 4).
     */
    private void drawColorCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(CORNER_WIDTH, 0);
        path.lineTo(0, CORNER_HEIGHT);
        path.lineTo(0, CORNER_RADIUS);
        path.arcTo(new RectF(0, 0, CORNER_RADIUS * 2, CORNER_RADIUS * 2), 180, 90);
        path.lineTo(CORNER_WIDTH, 0);

        canvas.drawPath(path, cornerPaint);
        Path tickPath = new Path();
        tickPath.moveTo(BORDER_STROKE_BUFFER * 2, CORNER_HEIGHT / 3);
        tickPath.lineTo(CORNER_WIDTH / 4, CORNER_HEIGHT / 2);
        tickPath.lineTo(CORNER_WIDTH / 2, BORDER_STROKE_BUFFER * 2);

        canvas.drawPath(tickPath, tickPaint);
    }
}
