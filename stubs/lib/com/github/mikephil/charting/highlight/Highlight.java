// Stand-in for MPAndroidChart's Highlight (MPAndroidChart 3.0.x, not served): the point a touch selected,
// handed to OnChartValueSelectedListener next to its Entry.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
