/* Stand-in for Google Maps, which no registry here serves. */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    /** There is nothing to set up. */
    public static void initialize(Context context) {
    }
}
