// Stand-in for MPAndroidChart's XAxis (MPAndroidChart 3.0.x, not served): the horizontal axis, with where
// its labels go and whether the first and last label are kept inside the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the labels are drawn: above the chart, or inside it at the bottom. */
    public enum XAxisPosition {
        TOP,
        BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping = false;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
