// Stand-in for MPAndroidChart's BarData (MPAndroidChart 3.0.x, not served): the bar series of a bar chart,
// the bar width (in x units) and the x/y range they cover.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private float xMin, xMax, yMin, yMax;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<IBarDataSet>() : dataSets;
        notifyDataChanged();
    }

    /** Sets the value label colour of every series. */
    public void setValueTextColor(int color) {
        for (IBarDataSet set : dataSets) {
            ((BarDataSet) set).setValueTextColor(color);
        }
    }

    /** Sets the value label typeface of every series. */
    public void setValueTypeface(Typeface typeface) {
        for (IBarDataSet set : dataSets) {
            ((BarDataSet) set).setValueTypeface(typeface);
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Works the x/y range out again after the series' entries changed. */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (IBarDataSet set : dataSets) {
            for (BarEntry e : ((BarDataSet) set).getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    /** Width of each bar, in x units. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
