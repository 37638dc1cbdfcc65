// Stand-in for MPAndroidChart's Entry (MPAndroidChart 3.0.x, not served): one point of a chart, x and y.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** An entry that carries data of the caller's own, such as a unit for a value formatter. */
    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    /** Moves the entry along x (BarChart.groupBars lays grouped bars out this way). */
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
