// Stand-in for the chart library's set of pie slices: it keeps the entries; styling is not drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setSliceSpace(float space) {
    }

    public void setValueTextColor(int color) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setColors(int... colors) {
    }
}
