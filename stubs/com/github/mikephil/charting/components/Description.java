// Stand-in for the chart library's chart description: nothing is drawn.
package com.github.mikephil.charting.components;

public class Description {
    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setText(String text) {
    }

    public void setEnabled(boolean enabled) {
    }
}
