// Stand-in for MPAndroidChart's ViewPortHandler (MPAndroidChart 3.0.x, not served). The app only meets it
// as a parameter of IValueFormatter; each chart passes its own instance when it asks for a value label.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
