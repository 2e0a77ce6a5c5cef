/* Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls. */
package com.github.mikephil.charting.data;

public class Entry {
    float x;
    float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
