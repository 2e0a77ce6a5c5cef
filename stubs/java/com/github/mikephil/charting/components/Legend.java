/* Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls. */
package com.github.mikephil.charting.components;

/** Not drawn by the stand-in. */
public class Legend extends ComponentBase {
}
