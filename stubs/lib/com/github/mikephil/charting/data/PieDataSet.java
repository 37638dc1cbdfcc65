// Stand-in for MPAndroidChart's PieDataSet (MPAndroidChart 3.0.x, not served): the slices of a pie, its
// label and the slice colours (used in turn, starting again when there are more slices than colours).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values == null ? new ArrayList<PieEntry>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    /** The colour of slice index (colours are used in turn). */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
