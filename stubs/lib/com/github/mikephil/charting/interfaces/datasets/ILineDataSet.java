// Stand-in for MPAndroidChart's ILineDataSet (MPAndroidChart 3.0.x, not served): the type LineData keeps its
// data sets as. LineDataSet is the one kind there is.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {

    /** The largest x of the set's entries. */
    float getXMax();
}
