// Stand-in for MPAndroidChart's BarChart (MPAndroidChart 3.0.x, not served): a plain View that keeps its
// BarData and draws it with Canvas calls: left-axis grid lines and labels, x-axis labels, one bar per entry
// in its series' colour with its value label above, the legend and the description. groupBars lays the
// series out side by side as the library does. This stand-in always shows the whole range (it has no zoom
// gestures, so the zoom switches only record the caller's choice).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A plain View here, while the library's Chart base class is a ViewGroup that handles touch
 * gestures itself.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean pinchZoom = false;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoom = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** The data set with setData, or null before. */
    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    /** Takes changed entries into account and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /**
     * Only stored: this stub has no touch handling, so these three switches change nothing on
     * screen, unlike the library.
     */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    /**
     * Lays the series out side by side: group i (the i-th entry of every series) starts at
     * fromX + i * (seriesCount * (barWidth + barSpace) + groupSpace), each bar taking the bar width plus
     * the bar space, with half the group space before and after the group.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Returns quietly without data, where the library throws. A single series is also laid out
        // here, while the library's BarData refuses to group fewer than two.
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        int count = data.getDataSetCount();
        float barWidth = data.getBarWidth();
        float interval = count * (barWidth + barSpace) + groupSpace;
        int maxEntries = 0;
        for (int j = 0; j < count; j++) {
            maxEntries = Math.max(maxEntries, ((BarDataSet) data.getDataSetByIndex(j)).getValues().size());
        }
        for (int i = 0; i < maxEntries; i++) {
            float start = fromX;
            fromX += groupSpace / 2f;
            for (int j = 0; j < count; j++) {
                List<BarEntry> values = ((BarDataSet) data.getDataSetByIndex(j)).getValues();
                fromX += barSpace / 2f + barWidth / 2f;
                if (i < values.size()) {
                    values.get(i).setX(fromX);
                }
                fromX += barWidth / 2f + barSpace / 2f;
            }
            fromX += groupSpace / 2f;
            float diff = interval - (fromX - start);
            if (diff > 0f) {
                fromX += diff;
            }
        }
        notifyDataSetChanged();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No axis lines are drawn here, though the library draws them by default.
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(null);
        if (data == null) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float barWidth = data.getBarWidth();
        xAxis.calculate(data.getXMin() - barWidth / 2f, data.getXMax() + barWidth / 2f);
        float yMin = Math.min(0f, data.getYMin());
        float yMax = Math.max(0f, data.getYMax());
        axisLeft.calculate(yMin, yMax + (yMax - yMin) * 0.1f);
        axisRight.calculate(yMin, yMax + (yMax - yMin) * 0.1f);

        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        // Fixed margins take the place of the library's offsets, which it measures from label
        // widths and legend size.
        float left = dp(8) + (leftLabels ? dp(32) : 0f);
        float right = getWidth() - dp(8) - (rightLabels ? dp(32) : 0f);
        float top = dp(8) + (xLabels ? dp(16) : 0f);
        float bottom = getHeight() - dp(8) - (legend.isEnabled() ? dp(20) : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        float xMin = xAxis.getAxisMinimum(), xRange = xAxis.getAxisMaximum() - xMin;
        float vMin = axisLeft.getAxisMinimum(), vRange = axisLeft.getAxisMaximum() - vMin;

        // Left axis: six grid lines and their labels
        paint.setTextSize(dp(10));
        // Splits the raw range into five equal steps. The library instead rounds the interval to a
        // readable value and follows the axis label count.
        for (int k = 0; k <= 5; k++) {
            float value = vMin + k * vRange / 5f;
            float y = bottom - (value - vMin) / vRange * (bottom - top);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            if (leftLabels) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTypeface(axisLeft.getTypeface());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - dp(4), y, paint);
            }
            if (rightLabels) {
                paint.setColor(axisRight.getTextColor());
                paint.setTypeface(axisRight.getTypeface());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getFormattedLabel(value), right + dp(4), y, paint);
            }
        }

        // X axis labels, one per step (in the middle of the step when labels are centred)
        if (xLabels) {
            // About six labels, at a whole multiple of the granularity apart.
            float step = xAxis.getGranularity() * Math.max(1f, (float) Math.ceil(xRange / 6f / xAxis.getGranularity()));
            float first = (float) Math.ceil(xMin / step) * step;
            paint.setColor(xAxis.getTextColor());
            paint.setTypeface(xAxis.getTypeface());
            paint.setTextAlign(Paint.Align.CENTER);
            for (float p = first; p <= xAxis.getAxisMaximum() + 0.0001f; p += step) {
                float value = xAxis.isCenterAxisLabelsEnabled() ? p + step / 2f : p;
                if (value > xAxis.getAxisMaximum()) {
                    break;
                }
                float x = left + (value - xMin) / xRange * (right - left);
                canvas.drawText(xAxis.getFormattedLabel(value), x, top - dp(4), paint);
            }
        }

        // Bars and their value labels
        for (int j = 0; j < data.getDataSetCount(); j++) {
            BarDataSet set = (BarDataSet) data.getDataSetByIndex(j);
            for (BarEntry e : set.getValues()) {
                float x1 = left + (e.getX() - barWidth / 2f - xMin) / xRange * (right - left);
                float x2 = left + (e.getX() + barWidth / 2f - xMin) / xRange * (right - left);
                float yTop = bottom - (Math.max(e.getY(), 0f) - vMin) / vRange * (bottom - top);
                float yBottom = bottom - (Math.min(e.getY(), 0f) - vMin) / vRange * (bottom - top);
                paint.setColor(set.getColor());
                canvas.drawRect(x1, yTop, x2, yBottom, paint);
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, j, viewPortHandler)
                        : new DecimalFormat("###,###,##0.0").format(e.getY());
                paint.setColor(set.getValueTextColor());
                paint.setTypeface(set.getValueTypeface());
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(dp(9));
                canvas.drawText(text, (x1 + x2) / 2f, yTop - dp(2), paint);
            }
        }

        // Legend: one square and name per series
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(dp(11));
            paint.setTypeface(legend.getTypeface());
            float x = dp(8);
            float y = getHeight() - dp(6);
            for (int j = 0; j < data.getDataSetCount(); j++) {
                BarDataSet set = (BarDataSet) data.getDataSetByIndex(j);
                paint.setColor(set.getColor());
                if (legend.getForm() == Legend.LegendForm.LINE) {
                    canvas.drawRect(x, y - dp(5), x + dp(8), y - dp(4), paint);
                } else {
                    canvas.drawRect(x, y - dp(8), x + dp(8), y, paint);
                }
                x += dp(12);
                String label = set.getLabel() == null ? "" : set.getLabel();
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
}
