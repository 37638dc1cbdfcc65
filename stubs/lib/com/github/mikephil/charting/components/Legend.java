// Stand-in for MPAndroidChart's Legend (MPAndroidChart 3.0.x, not served): the row under a chart naming each
// series (or slice) beside a square or line in its colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public class Legend {

    /** The mark drawn before each name. */
    public enum LegendForm {
        SQUARE,
        LINE
    }

    private boolean enabled = true;
    private LegendForm form = LegendForm.SQUARE;
    private int textColor = Color.BLACK;
    private Typeface typeface;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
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
}
