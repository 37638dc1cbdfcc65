// Stand-in for MPAndroidChart's IAxisValueFormatter (MPAndroidChart 3.0.x, not served): turns a position on
// an axis into the label drawn there.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
