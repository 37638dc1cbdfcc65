// Stand-in for MPAndroidChart's YAxis (MPAndroidChart 3.0.x, not served): a vertical axis (left or right),
// with its labels outside or inside the chart area.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Where the labels are drawn: beside the chart area, or inside it. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART,
        INSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }
}
