// Stand-in for the chart library's pie data: it holds one data set and the size of its value labels.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;
    private float valueTextSize = 13f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /** The value labels' size in dp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        dataSet.setValueTextColor(color);
    }
}
