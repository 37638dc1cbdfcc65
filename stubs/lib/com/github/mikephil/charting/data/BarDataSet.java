// Stand-in for MPAndroidChart's BarDataSet (MPAndroidChart 3.0.x, not served): the bars of one series, its
// label, colour and how its value labels look.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int valueTextColor = Color.BLACK;
    private Typeface valueTypeface;
    private IValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
        this.label = label;
    }

    /** Replaces the bars; BarData.notifyDataChanged() and the chart's notifyDataSetChanged() show them. */
    public void setValues(List<BarEntry> values) {
        // Unlike MPAndroidChart's setValues, no min and max are worked out again here.
        this.values = values == null ? new ArrayList<BarEntry>() : values;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Null until one is set, whereas MPAndroidChart then gives its default formatter.
     */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
