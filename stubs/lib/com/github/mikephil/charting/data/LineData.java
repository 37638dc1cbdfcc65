// Stand-in for MPAndroidChart's LineData (MPAndroidChart 3.0.x, not served): the lines of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
    }

    /** Sets the value label formatter of every line. */
    public void setValueFormatter(IValueFormatter formatter) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setValueFormatter(formatter);
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
