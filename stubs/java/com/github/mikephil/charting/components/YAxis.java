/* Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
