/* Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    /**
     * Defaults to 0xFF808080 here, where MPAndroidChart's AxisBase starts from Color.GRAY.
     */
    int axisLineColor = 0xFF808080;
    boolean drawAxisLine = true;
    IAxisValueFormatter valueFormatter;

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** The stand-in draws no grid. */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String format(float value) {
        // With no formatter set, this stub always shows one decimal, where the library's default
        // formatter picks the number of decimals from the axis range.
        return valueFormatter == null ? String.format("%.1f", value) : valueFormatter.getFormattedValue(value, this);
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public int getTextColor() {
        return textColor;
    }
}
