// Stand-in for MPAndroidChart's AxisBase (MPAndroidChart 3.0.x, not served): what an axis of a chart shows
// (labels through a formatter, grid lines, axis line) and the range it spans. XAxis and YAxis extend it.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {
    private boolean enabled = true;
    private IAxisValueFormatter valueFormatter;
    private float granularity = 1f;
    private boolean centerAxisLabels = false;
    private int textColor = Color.BLACK;
    private Typeface typeface;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private int gridColor = Color.GRAY;
    private int axisLineColor = Color.GRAY;
    private boolean customAxisMin = false;
    private boolean customAxisMax = false;
    private float axisMinimum = 0f;
    private float axisMaximum = 0f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The label for a position on this axis: the formatter's, else the value with up to one decimal. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("0.#").format(value);
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Whether labels sit in the middle between two steps instead of on them. */
    public void setCenterAxisLabels(boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Grid lines are drawn solid; this stand-in has no dashed grid to switch off. */
    public void disableGridDashedLine() {
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** Limit lines cannot be added to this stand-in, so there are none to remove. */
    public void removeAllLimitLines() {
    }

    /** Old name of setAxisMinimum. */
    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    /** Fixes the start of the axis (otherwise it follows the data). */
    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    /** Fixes the end of the axis (otherwise it follows the data). */
    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    /** Works out the axis range from the data range, keeping a fixed start or end. */
    public void calculate(float dataMin, float dataMax) {
        if (!customAxisMin) {
            axisMinimum = dataMin;
        }
        if (!customAxisMax) {
            axisMaximum = dataMax;
        }
        if (axisMaximum <= axisMinimum) {
            if (!customAxisMax) {
                axisMaximum = axisMinimum + 1f;
            } else if (!customAxisMin) {
                axisMinimum = axisMaximum - 1f;
            }
        }
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
