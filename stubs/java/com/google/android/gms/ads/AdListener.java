/* Stand-in for Google Mobile Ads, which no registry here serves and which is not rebuilt: every load answers "no ad". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
