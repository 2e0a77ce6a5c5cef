/* Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls. */
package com.github.mikephil.charting.data;

public class LineData {
    LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
