/* Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls. */
package com.github.mikephil.charting.highlight;

/** The touched point, in chart values. */
public class Highlight {
    public final float x;
    public final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
