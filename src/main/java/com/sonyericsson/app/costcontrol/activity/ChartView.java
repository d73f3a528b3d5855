/*
 * Draws a traffic history line chart on a custom Android view: a white grid with ten value bands
 * and one vertical line per time slot, then up to three polylines for sent, received and total
 * data read from CostControlApplication.getAmountData(). initIndex fits the grid rectangle and the
 * sample spacing to the view size and sample count. onDraw draws the grid first, which sets the
 * vertical scale, and then the series, which reads it. zoomIn, zoomOut and the series toggles all
 * go through updateChart, which recomputes positions and invalidates the view.
 */
package com.sonyericsson.app.costcontrol.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.CostControlApplication;
import com.sonyericsson.app.costcontrol.model.TrafficDataVO;
import com.sonyericsson.app.costcontrol.util.ContentProvider;
import com.sonyericsson.app.costcontrol.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * This class manages the basic view of the data usage historics chart.
 */
public class ChartView extends View {

    /**
     * The three series colours; each is applied to its stroke paint in the constructor.
     */
    public static final int SENT_DATA_COLOR = Color.GREEN;

    public static final int RECEIVED_DATA_COLOR = Color.BLUE;

    public static final int TOTAL_DATA_COLOR = Color.RED;

    /**
     * Smallest x the left end of a segment may take; drawChart clamps the previous-point x to it,
     * so no segment starts inside the label margin.
     */
    private static final float paddingLeft = 20;

    /**
     * Pixels added to or removed from the sample spacing per zoom step; the zoom limits are
     * multiples of it: 75 pixels for zoom in and 20 for zoom out.
     */
    public static final float zoomFactor = 5;

    /**
     * Formats the value-axis labels with no decimals, so 900.0 prints as 900.
     */
    DecimalFormat df = new DecimalFormat("#0");
    Paint borderGridStyle;

    private Paint lineStyle;

    private Paint labelStyle;

    private Paint lineStyleSent;

    private Paint lineStyleReceived;

    private Paint lineStyleTotal;

    /**
     * Pixels per data unit on the vertical axis, set by drawHorizontalLines on every draw and read
     * afterwards by drawChart.
     */
    private float vscale;

    /**
     * Pixel distance between consecutive samples: the floored fitted spacing, or the zoomed
     * spacing once a zoom step has run.
     */
    private float hscale;

    /** The spacing that the last zoom step chose, or 0 while the chart is not zoomed. */
    private float zoomedScale;

    /**
     * Unrounded spacing of the vertical grid lines, so they fill the grid exactly even though
     * hscale is floored.
     */
    private float verticalHscale;

    /**
     * X of the first sample, chosen so the last sample lands on finalIndex at the fitted spacing.
     */
    private float startIndex;

    /**
     * Rightmost x a sample may be drawn at; samples stepped beyond it are skipped.
     */
    private float finalIndex;

    private boolean flag;

    private float width;

    private float height;

    /**
     * Plotting rectangle; its left inset leaves room for the value labels.
     */
    private RectF grid;

    private boolean enableSentData = true;

    private boolean enableReceivedData = true;

    private boolean enableTotalData = true;

    /**
     * Set on extra-high density displays, where text sizes, strokes and label offsets are roughly
     * doubled.
     */
    private boolean isXhdpi = false;

    private DisplayMetrics metrics;

    /**
     * Creates a new instance of {@link ChartView}.
     * @param context the application context
     * @param width the width of the view
     * @param height the height of the view
     */
    public ChartView(Context context, float width, float height) {
        super(context);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // The density and pixel width of the default display choose the text sizes here and the
        // grid insets in initIndex.
        final Display display = ((WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            isXhdpi = true;
        }

        this.width = width;
        this.height = height;

        borderGridStyle = new Paint();
        borderGridStyle.setColor(Color.WHITE);
        borderGridStyle.setAntiAlias(true);
        borderGridStyle.setStyle(Paint.Style.STROKE);
        borderGridStyle.setStrokeWidth(2);

        lineStyle = new Paint();
        lineStyle.setColor(Color.WHITE);
        lineStyle.setAntiAlias(true);
        lineStyle.setStyle(Paint.Style.STROKE);

        labelStyle = new Paint();
        labelStyle.setColor(Color.WHITE);
        labelStyle.setAntiAlias(true);
        labelStyle.setStyle(Paint.Style.STROKE);

        if (isXhdpi) {
            lineStyle.setTextSize(20);
            lineStyle.setStrokeWidth(1f);
            labelStyle.setTextSize(21);
            labelStyle.setStrokeWidth(1.5f);
        } else {
            lineStyle.setTextSize(10);
            lineStyle.setStrokeWidth(0.5f);
            labelStyle.setTextSize(11);
            labelStyle.setStrokeWidth(0.75f);
        }

        lineStyleSent = new Paint();
        lineStyleSent.setColor(SENT_DATA_COLOR);
        lineStyleSent.setAntiAlias(true);
        lineStyleSent.setStyle(Paint.Style.STROKE);
        lineStyleSent.setStrokeWidth(2);

        lineStyleReceived = new Paint();
        lineStyleReceived.setColor(RECEIVED_DATA_COLOR);
        lineStyleReceived.setAntiAlias(true);
        lineStyleReceived.setStyle(Paint.Style.STROKE);
        lineStyleReceived.setStrokeWidth(2);

        lineStyleTotal = new Paint();
        lineStyleTotal.setColor(TOTAL_DATA_COLOR);
        lineStyleTotal.setAntiAlias(true);
        lineStyleTotal.setStyle(Paint.Style.STROKE);
        lineStyleTotal.setStrokeWidth(2);

        // Positions must exist before the first onDraw, since the drawing methods read grid,
        // hscale and startIndex.
        initIndex();
    }

    /**
     * Returns the smallest power of ten, starting at 10, that exceeds the largest sent, received
     * or total value; this becomes the top of the value axis. For 347 the remainders 7 and 47
     * differ from 347, but 347 % 1000 is 347, so the result is 1000. An empty list or all-zero
     * data gives 10, and exactly 1000 gives 10000.
     */
    private float getMaxNormalizedDataValue() {
        float maxDataValue = 0f;
        final ArrayList<TrafficDataVO> list = CostControlApplication.getAmountData();
        for (TrafficDataVO data : list) {
            if (data.sentData > maxDataValue) {
                maxDataValue = data.sentData;
            }
            if (data.receivedData > maxDataValue) {
                maxDataValue = data.receivedData;
            }
            if (data.getTotalData() > maxDataValue) {
                maxDataValue = data.getTotalData();
            }
        }

        float result = 10;

        while (Math.round(maxDataValue % result) != Math.round(maxDataValue)) {
          result = result * 10;
        }

        Log.i("ChartView", "maxDataValue = " + maxDataValue);
        Log.i("ChartView", "getMaxNormalizedDataValue() = " + result);

        return result;
    }

    /**
     * Recomputes the grid rectangle and the horizontal scale and positions from the current data.
     * This runs again on every updateChart call; a zoomed spacing then replaces the fitted one.
     */
    private void initIndex() {
        // The left inset leaves room for the value labels and is wider at extra-high density; a
        // 540-pixel-wide high-density screen also loses 20 pixels on the right.
        if (isXhdpi) {
            grid = new RectF(40, 0, width, height);
        } else if ((metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) && (metrics.widthPixels == 540)) {
            grid = new RectF(20, 0, width - 20, height);
        } else {
            grid = new RectF(20, 0, width, height);
        }

        final ArrayList<TrafficDataVO> list = CostControlApplication.getAmountData();

        // One slot per history hour plus one, raised to the sample count so every stored sample
        // gets a slot. N slots have N - 1 gaps, and a single slot uses the whole width as one gap.
        int time = ContentProvider.getLastHoursForHistory() + 1;

        if (time < list.size()) {
            time = list.size();
        }

        // Example: a 300-pixel grid with 25 slots gives hscale floor(300 / 24) = 12, while
        // verticalHscale stays 12.5.
        hscale = (float)Math.floor((grid.right - grid.left) / ((time > 1) ? (time - 1) : 1));

        verticalHscale = (grid.right - grid.left) / ((time > 1) ? (time - 1) : 1);

        // Sample i sits at startIndex + i * hscale, so the last of n samples lands at width minus
        // the stroke width. With width 320, hscale 12, 25 samples and stroke 0.5, startIndex is
        // 31.5 and the last sample 319.5.
        startIndex = width + hscale - (hscale * list.size()) - lineStyle.getStrokeWidth();
        finalIndex = width - lineStyle.getStrokeWidth();

        // Shifts the series 20 pixels left, matching the right inset of this screen's grid.
        if ((metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) && (metrics.widthPixels == 540)) {
            startIndex -= 20;
        }

        // The series keeps its first sample at startIndex and steps by the zoomed spacing.
        if (zoomedScale > 0) {
            hscale = zoomedScale;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: drawGridLines computes vscale, which drawChart uses to place every point.
        drawGridLines(canvas);
        drawChart(canvas);
    }

    /**
     * Draws the unit label at the top left and the zero label at the bottom, then the bands and
     * the vertical lines; the offsets are larger at extra-high density to fit the bigger text.
     */
    private void drawGridLines(Canvas canvas) {
        float top = grid.top;
        float bottom = grid.bottom;

        if (isXhdpi) {
            canvas.drawText(getResources().getString(R.string.datamon_megabyte_acronym), 0,
                    top + 20, labelStyle);
            canvas.drawText("0", 45, bottom - 5, labelStyle);
        } else {
            canvas.drawText(getResources().getString(R.string.datamon_megabyte_acronym), 0,
                    top + 10, labelStyle);
            canvas.drawText("0", 25, bottom - 5, labelStyle);
        }
        drawHorizontalLines(canvas);
        drawVerticalLines(canvas);
    }

    /**
     * Draws the bottom border and ten equal bands from the top down, labelling every band line
     * except the top one with its value.
     */
    private void drawHorizontalLines(Canvas canvas) {
        float left = grid.left;
        float top = grid.top;
        float right = grid.right;
        float bottom = grid.bottom;

        // the start of drawing is bottom and not top to get a swapped
        // chart (like a viewport on screen)
        canvas.drawLine(left, bottom, right, bottom, borderGridStyle);

        final float maxValue = getMaxNormalizedDataValue();
        // Maps the normalized maximum onto the full grid height, so the largest sample stays below
        // the top line.
        vscale = (bottom - top) / (maxValue);

        float ypos = top;

        final float numberStrips = 10;

        final float height = (bottom - top) / numberStrips;

        for (int l = 0; l < numberStrips; l++) {
            if (l > 0) {
                // Band line l stands for max - l * max / 10; with a maximum of 1000 the labels
                // read 900 down to 100, each drawn 5 pixels above its line.
                canvas.drawText("" + df.format(maxValue - ((l * maxValue) / numberStrips)),
                        left + 5, ypos - 5, lineStyle);
            }

            canvas.drawLine(left, ypos, right, ypos, lineStyle);
            ypos += height;
        }

    }

    /**
     * Draws the left border, then vertical lines every verticalHscale pixels, starting one spacing
     * to the right of it.
     */
    private void drawVerticalLines(Canvas canvas) {
        float left = grid.left;
        float top = grid.top;
        float right = grid.right;
        float bottom = grid.bottom;

        canvas.drawLine(left, top, left, bottom, borderGridStyle);

        float xpos = left + verticalHscale;

        // Equals the slot count minus one, e.g. 24 lines for 25 slots, the last of them on the
        // right edge.
        final float numberStrips = (right - left) / verticalHscale;

        for (int l = 0; l < numberStrips; l++) {

            Log.i("ChartView", "linha = " + l);
            canvas.drawLine(xpos, top, xpos, bottom, lineStyle);
            xpos += verticalHscale;
        }
    }

    /**
     * Walks the samples in list order, placing each at x = firstIndex and y = grid.bottom minus
     * value times vscale. Each sample is joined to the previous one with a segment for every
     * enabled series. The first point only records its y values, unless it is the only sample;
     * then it is joined to the grid bottom one spacing to its left. firstIndex advances only
     * inside the range test, so once a zoomed spacing pushes it past finalIndex, every later
     * sample is skipped.
     */
    public void drawChart(Canvas canvas) {
        final ArrayList<TrafficDataVO> amountData = CostControlApplication.getAmountData();

        Log.i("ChartView", "Historico size = " + amountData.size());

        while (startIndex < 0) {
            initIndex();
        }

        // -1 marks that no previous point exists yet.
        float beforeSent = -1;
        float lastValueSent;

        float beforeReceived = -1;
        float lastValueReceived;

        float beforeTotal = -1;
        float lastValueTotal;

        float firstIndex = startIndex;

        for (final TrafficDataVO data : amountData) {
            if ((firstIndex >= startIndex) && (firstIndex <= finalIndex)) {
                lastValueSent = (grid.bottom - (data.sentData * vscale));
                lastValueReceived = (grid.bottom - (data.receivedData * vscale));
                lastValueTotal = (grid.bottom - (data.getTotalData() * vscale));

                if ((beforeSent != -1) && (beforeReceived != -1) && (lastValueTotal != -1)) {
                    // The previous point lies one spacing to the left, clamped to paddingLeft.
                    float tempBefore = firstIndex - hscale;
                    if (tempBefore < paddingLeft) {
                        tempBefore = paddingLeft;
                    }

                    if (enableSentData) {
                        canvas.drawLine(firstIndex, lastValueSent, tempBefore, beforeSent,
                                lineStyleSent);
                    }

                    if (enableReceivedData) {
                        canvas.drawLine(firstIndex, lastValueReceived, tempBefore, beforeReceived,
                                lineStyleReceived);
                    }

                    if (enableTotalData) {
                        canvas.drawLine(firstIndex, lastValueTotal, tempBefore, beforeTotal,
                                lineStyleTotal);
                    }

                    Log.i("ChartView" , "before= " + tempBefore + " ---> last= " + firstIndex);

                } else {

                    if (amountData.size() == 1) {

                        float tempBefore = firstIndex - hscale;
                        if (tempBefore < paddingLeft) {
                            tempBefore = paddingLeft;
                        }

                        if (enableSentData) {
                            canvas.drawLine(firstIndex, lastValueSent, tempBefore, grid.bottom,
                                    lineStyleSent);
                        }

                        if (enableReceivedData) {
                            canvas.drawLine(firstIndex, lastValueReceived, tempBefore, grid.bottom,
                                    lineStyleReceived);
                        }

                        if (enableTotalData) {
                            canvas.drawLine(firstIndex, lastValueTotal, tempBefore, grid.bottom,
                                    lineStyleTotal);
                        }
                        Log.i("ChartView" , "before= " + tempBefore + " ---> last= " + firstIndex);
                    }

                }

                beforeSent = lastValueSent;
                beforeReceived = lastValueReceived;
                beforeTotal = lastValueTotal;

                firstIndex += hscale;

            }
        }

    }

    /**
     * Recomputes the chart indexes and redraws the chart.
     * @param enableEvent when false, the internal flag is toggled before redrawing.
     */
    public void updateChart(boolean enableEvent) {
        // invalidate only schedules onDraw, so initIndex runs first to give that draw the current
        // sample count and spacing.
        initIndex();

        if (!enableEvent) {
            flag = !flag;
        }

        invalidate();
    }

    /**
     * Each series toggle redraws at once; drawChart checks the flag again for every segment.
     */
    public void enableSentData(boolean isChecked) {
        enableSentData = isChecked;
        updateChart(true);
    }

    public void enableReceivedData(boolean isChecked) {
        enableReceivedData = isChecked;
        updateChart(true);
    }

    public void enableTotalData(boolean isChecked) {
        enableTotalData = isChecked;
        updateChart(true);
    }

    public boolean isEnableSentData() {
        return enableSentData;
    }

    public boolean isEnableReceivedData() {
        return enableReceivedData;
    }

    public boolean isEnableTotalData() {
        return enableTotalData;
    }

    /**
     * Gets if the chart is maximum zoomed in or not. It enables the UI to update the UI
     * status depending if the chart is maximum zoomed in or not.
     * @return a boolean value holding if the chart is maximum zoomed in or not.
     */
    public boolean isMaxZoomIn() {
        // With zoomFactor 5 the limit is 75 pixels: a fitted spacing of 12 zooms in as 17, 22 and
        // on up to 72, then 77, and stops there.
        return hscale >= (zoomFactor * 15);
    }

    /**
     * Zooms in the chart.<br>
     * It also updates chart UI, redrawing all the lines in it.
     */
    public void zoomIn() {
        if (!isMaxZoomIn()) {
            // The new spacing goes into zoomedScale, which initIndex applies after refitting, so
            // startIndex still comes from the fitted spacing.
            zoomedScale = hscale + zoomFactor;
            updateChart(false);
        }
    }

    /**
     * Gets if the chart is maximum zoomed out or not. It enables the UI to update the UI
     * status depending if the chart is maximum zoomed out or not.
     * @return a boolean value holding if the chart is maximum zoomed out or not.
     */
    public boolean isMaxZoomOut() {
        // The limit is 20 pixels, so a fitted spacing of 20 or less cannot zoom out at all, and
        // zooming out from 27 goes to 22, then 17, and stops.
        return hscale <= (zoomFactor * 4);
    }

    /**
     * Zooms out the chart.<br>
     * It also updates chart UI, redrawing all the lines in it.
     */
    public void zoomOut() {
        if (!isMaxZoomOut()) {
            zoomedScale = hscale - zoomFactor;
            updateChart(false);
        }
    }

    /**
     * @return the horizontal scale of the chart.
     */
    public float getScale() {
        return hscale;
    }
}
