/* Stand-in for Google Mobile Ads, which no registry here serves and which is not rebuilt: every load answers "no ad". */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to set up. */
    public static void initialize(Context context, String applicationCode) {
    }
}
