// Stand-in for MPAndroidChart's Description (MPAndroidChart 3.0.x, not served): the small text in the
// bottom right corner of a chart.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;
    private final String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
