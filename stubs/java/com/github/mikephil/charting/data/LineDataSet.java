/* Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls. */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * One line's entries and style. Values, circles and the cubic mode, which the app turns off or
 * that don't change what the stand-in shows, are accepted and not drawn.
 */
public class LineDataSet {
    public enum Mode { CUBIC_BEZIER }

    List<Entry> entries;
    int color = 0xFF000000;
    float lineWidth = 1f;
    boolean drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        // The label is dropped, where the library keeps it for the legend.
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setValueTextColor(int color) {
    }

    public void setMode(Mode mode) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setDrawCircles(boolean enabled) {
    }
}
