// Stand-in for MPAndroidChart's LineChart (MPAndroidChart 3.0.x, not served): a plain View that keeps its
// LineData and draws it with Canvas calls: grid background, left-axis grid lines and labels, x-axis labels,
// each line (straight or as a smooth curve), its filled area, circles and value labels, the legend and the
// description. It shows at most the visible x range (dragging moves along the x axis), animateX reveals the
// lines from left to right, and a tap selects the nearest entry for the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws and scrolls a line chart with Canvas calls on each frame. Unlike the library's LineChart,
 * it has no pinch or double-tap zoom, draws no mark on a selected entry, and gives the right axis
 * no scale of its own.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    private float[] customOffsets;
    private OnChartValueSelectedListener selectedListener;
    private float visibleXRangeMaximum = -1f;
    private float viewX = Float.NaN;
    private float phaseX = 1f;
    private ValueAnimator animator;
    private float touchStartX, lastTouchX;
    private boolean dragging;
    // Content area and visible x window of the last draw, used to map a touch to an entry.
    private float contentLeft, contentRight, windowStart, windowWidth;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the chart area is filled light grey behind the lines. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** The data set with setData, or null before. */
    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    /** Fixed space (px) between the view's edges and the chart area, instead of room for the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** The widest x range shown at once; a longer range is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Moves the visible window so that it starts at x. */
    public void moveViewToX(float xValue) {
        this.viewX = xValue;
        invalidate();
    }

    /** Reveals the lines from left to right over the given time, following the easing curve. */
    public void animateX(int durationMillis, final Easing.EasingOption easing) {
        if (animator != null) {
            animator.cancel();
        }
        phaseX = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = easing.ease(animation.getAnimatedFraction());
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private LineDataSet set(int index) {
        return (LineDataSet) data.getDataSetByIndex(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
        paint.setTypeface(null);
        if (data == null) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        // Ranges of the data
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        for (int j = 0; j < data.getDataSetCount(); j++) {
            for (Entry e : set(j).getValues()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        if (dataXMin > dataXMax) {
            dataXMin = dataXMax = dataYMin = dataYMax = 0f;
        }
        float ySpace = (dataYMax - dataYMin) * 0.1f;
        xAxis.calculate(dataXMin, dataXMax);
        axisLeft.calculate(dataYMin - ySpace, dataYMax + ySpace);
        axisRight.calculate(dataYMin - ySpace, dataYMax + ySpace);

        // Chart area
        boolean leftOutside = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()
                && axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        boolean rightOutside = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()
                && axisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float left, top, right, bottom;
        if (customOffsets != null) {
            left = customOffsets[0];
            top = customOffsets[1];
            right = getWidth() - customOffsets[2];
            bottom = getHeight() - customOffsets[3];
        } else {
            left = dp(8) + (leftOutside ? dp(32) : 0f);
            right = getWidth() - dp(8) - (rightOutside ? dp(32) : 0f);
            top = dp(8) + (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? dp(16) : 0f);
            bottom = getHeight() - dp(8) - (legend.isEnabled() ? dp(20) : 0f);
        }
        if (right <= left || bottom <= top) {
            return;
        }

        // Visible x window
        float xMin = xAxis.getAxisMinimum();
        float xRange = Math.max(xAxis.getAxisMaximum() - xMin, 0f);
        float visible = visibleXRangeMaximum > 0f ? Math.min(xRange, visibleXRangeMaximum) : xRange;
        if (Float.isNaN(viewX)) {
            viewX = xMin;
        }
        viewX = Math.max(xMin, Math.min(viewX, xMin + xRange - visible));
        if (visible <= 0f) {
            visible = 1f;
        }
        contentLeft = left;
        contentRight = right;
        windowStart = viewX;
        windowWidth = visible;
        float vMin = axisLeft.getAxisMinimum();
        float vRange = axisLeft.getAxisMaximum() - vMin;
        if (vRange <= 0f) {
            vRange = 1f;
        }

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Left axis: six grid lines and their labels
        paint.setTextSize(dp(10));
        for (int k = 0; k <= 5; k++) {
            float value = vMin + k * vRange / 5f;
            float y = bottom - (value - vMin) / vRange * (bottom - top);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTypeface(axisLeft.getTypeface());
                boolean inside = axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
                paint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(value), inside ? left + dp(4) : left - dp(4), y - dp(2), paint);
            }
            // The right axis labels the left axis's values at the left axis's grid rows, and its
            // own computed range goes unused. It draws no grid lines or axis line of its own. In
            // the library, the right axis has its own range, grid and line.
            if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
                paint.setColor(axisRight.getTextColor());
                paint.setTypeface(axisRight.getTypeface());
                boolean inside = axisRight.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
                paint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axisRight.getFormattedLabel(value), inside ? right - dp(4) : right + dp(4), y - dp(2), paint);
            }
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, paint);
        }

        // X axis: grid lines and labels, one per step inside the window
        if (xAxis.isEnabled()) {
            // About six labels, at a whole multiple of the granularity apart.
            float step = xAxis.getGranularity() * Math.max(1f, (float) Math.ceil(visible / 6f / xAxis.getGranularity()));
            float first = (float) Math.ceil(viewX / step) * step;
            paint.setTypeface(xAxis.getTypeface());
            paint.setTextAlign(Paint.Align.CENTER);
            for (float p = first; p <= viewX + visible + 0.0001f; p += step) {
                float value = xAxis.isCenterAxisLabelsEnabled() ? p + step / 2f : p;
                float x = left + (value - viewX) / visible * (right - left);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(xAxis.getGridColor());
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                if (xLabels) {
                    String label = xAxis.getFormattedLabel(value);
                    if (xAxis.isAvoidFirstLastClippingEnabled()) {
                        float half = paint.measureText(label) / 2f;
                        x = Math.max(left + half, Math.min(x, right - half));
                    }
                    paint.setColor(xAxis.getTextColor());
                    float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - dp(4) : bottom - dp(4);
                    canvas.drawText(label, x, y, paint);
                }
            }
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
        }

        // Lines, filled areas, circles and value labels
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int j = 0; j < data.getDataSetCount(); j++) {
            LineDataSet set = set(j);
            List<Entry> values = set.getValues();
            int shown = (int) Math.ceil(values.size() * phaseX);
            if (shown == 0) {
                continue;
            }
            float[] xs = new float[shown];
            float[] ys = new float[shown];
            for (int i = 0; i < shown; i++) {
                xs[i] = left + (values.get(i).getX() - viewX) / visible * (right - left);
                ys[i] = bottom - (values.get(i).getY() - vMin) / vRange * (bottom - top);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < shown; i++) {
                // The control points sit halfway between the two points and ignore the set's cubic
                // intensity, which the library's smooth curve uses.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (xs[i - 1] + xs[i]) / 2f;
                    path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            // The area is always filled in the line's colour down to the bottom edge. The library
            // fills with the set's separate fill colour, down to a level chosen by its fill
            // formatter.
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xs[shown - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0f);
            for (int i = 0; i < shown; i++) {
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()) / 2f, paint);
                    }
                }
                // A value label is drawn for every shown entry. The library skips value labels
                // when the set has value drawing turned off, or when more entries are visible than
                // the chart's maximum visible count, which is 100 by default.
                Entry e = values.get(i);
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, j, viewPortHandler)
                        : new DecimalFormat("###,###,##0.0").format(e.getY());
                paint.setColor(set.getValueTextColor());
                paint.setTypeface(set.getValueTypeface());
                paint.setTextSize(dp(set.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, xs[i], ys[i] - dp(set.getCircleRadius()) - dp(3), paint);
            }
        }
        canvas.restore();

        // Legend: one mark and name per line
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(dp(11));
            paint.setTypeface(legend.getTypeface());
            float x = dp(8);
            float y = getHeight() - dp(6);
            for (int j = 0; j < data.getDataSetCount(); j++) {
                paint.setColor(set(j).getColor());
                if (legend.getForm() == Legend.LegendForm.LINE) {
                    canvas.drawRect(x, y - dp(5), x + dp(8), y - dp(4), paint);
                } else {
                    canvas.drawRect(x, y - dp(8), x + dp(8), y, paint);
                }
                x += dp(12);
                String label = set(j).getLabel() == null ? "" : set(j).getLabel();
                paint.setColor(legend.getTextColor());
                canvas.drawText(label, x, y, paint);
                x += paint.measureText(label) + dp(12);
            }
        }

        if (description.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(dp(8));
            paint.setTypeface(null);
            paint.setColor(Color.BLACK);
            canvas.drawText(description.getText(), getWidth() - dp(5), getHeight() - dp(5), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = lastTouchX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - touchStartX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && contentRight > contentLeft) {
                    viewX -= (event.getX() - lastTouchX) / (contentRight - contentLeft) * windowWidth;
                    invalidate();
                }
                lastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap only reports the entry to the listener. The library also draws
                    // highlight lines through the selected entry.
                    selectNearest(event.getX());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Tells the listener which entry lies nearest (along x) to the touched point, or that there is none. */
    private void selectNearest(float touchX) {
        if (selectedListener == null) {
            return;
        }
        Entry nearest = null;
        int nearestSet = -1;
        float nearestDistance = Float.MAX_VALUE;
        for (int j = 0; j < data.getDataSetCount(); j++) {
            for (Entry e : set(j).getValues()) {
                if (e.getX() < windowStart || e.getX() > windowStart + windowWidth) {
                    continue;
                }
                float x = contentLeft + (e.getX() - windowStart) / windowWidth * (contentRight - contentLeft);
                float distance = Math.abs(x - touchX);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = e;
                    nearestSet = j;
                }
            }
        }
        if (nearest != null && nearestDistance <= dp(500)) {
            selectedListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
        } else {
            selectedListener.onNothingSelected();
        }
    }
}
