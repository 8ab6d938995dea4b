// Stand-in for the chart library's easing options: nothing is animated.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInCubic
    }
}
