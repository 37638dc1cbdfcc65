// Stand-in for MPAndroidChart's Easing (MPAndroidChart 3.0.x, not served): the easing curves a chart
// animation can follow. Only the curve the app asks for is here.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart;

        /** The eased progress (0..1) for the plain time progress t (0..1). */
        public float ease(float t) {
            t *= 2f;
            if (t < 1f) {
                return 0.5f * t * t * t * t;
            }
            t -= 2f;
            return -0.5f * (t * t * t * t - 2f);
        }
    }
}
