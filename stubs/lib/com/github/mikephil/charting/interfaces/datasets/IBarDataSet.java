// Stand-in for MPAndroidChart's IBarDataSet (MPAndroidChart 3.0.x, not served): the type BarData keeps its
// data sets as. BarDataSet is the one kind there is.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
