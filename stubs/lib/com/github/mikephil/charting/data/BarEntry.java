// Stand-in for MPAndroidChart's BarEntry (MPAndroidChart 3.0.x, not served): one bar, at x with height y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
