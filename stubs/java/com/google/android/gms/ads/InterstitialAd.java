/* Stand-in for Google Mobile Ads, which no registry here serves and which is not rebuilt: every load answers "no ad". */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Every load answers "no ad". */
    public void loadAd(AdRequest request) {
        // Unlike the SDK, which throws when no ad unit ID is set, this loads without one.
        AdRequest.answerNoFill(() -> listener);
    }

    /** There is never an ad to show. */
    public void show() {
    }
}
